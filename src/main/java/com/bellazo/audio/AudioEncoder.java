/*
 * Reads streamLength bytes from the stream, optionally XORs a middle span of them with a repeating
 * key, and returns them as an audio/mp3 Base64 data URL. Any failure surfaces as IOException.
 */
package com.bellazo.audio;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioEncoder {
    public static String streamToDataUrl(FileInputStream inputStream, int streamLength, boolean encodeEnabled) throws IOException {
        String result = null;
        try {
            int xorKey[] = {0, 0, 0, 0, 0, 0, 0, 0, 0}; // placeholder key
            byte[] mp3Data = new byte[streamLength];
            inputStream.read(mp3Data);
            if (encodeEnabled) {
                int key = 0;
                // Only bytes from 1280 up to the length minus 768 are touched, so a 3000-byte clip
                // changes indices 1280 to 2231, and a clip under 2048 bytes passes through as
                // read.
                for (int i = 10 * 128; i < (mp3Data.length - (3 * 256)); i++) {
                    int k = (key++) % (xorKey.length);
                    mp3Data[i] = (byte) (mp3Data[i] ^ (xorKey[k]));
                }
            }
            result = "data:audio/mp3;base64," + Base64.encodeToString(mp3Data, Base64.DEFAULT);
        } catch (Exception e) {
            // Handed on to the callers, which handle a clip that can't be read.
            throw new IOException("Error StreamToUrl", e);
        }
        return result;
    }
}
