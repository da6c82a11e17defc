package com.bellazo.audio;

import android.util.Base64;

import java.io.FileInputStream;

public class AudioEncoder {
    public static String streamToDataUrl(FileInputStream inputStream, int streamLength, boolean encodeEnabled) {
        String result = null;
        try {
            int xorKey[] = {0, 0, 0, 0, 0, 0, 0, 0, 0}; // placeholder key
            byte[] mp3Data = new byte[streamLength];
            inputStream.read(mp3Data);
            if (encodeEnabled) {
                int key = 0;
                for (int i = 10 * 128; i < (mp3Data.length - (3 * 256)); i++) {
                    int k = (key++) % (xorKey.length);
                    mp3Data[i] = (byte) (mp3Data[i] ^ (xorKey[k]));
                }
            }
            result = "data:audio/mp3;base64," + Base64.encodeToString(mp3Data, 0);
        } catch (Exception e) {
            try {
                throw new Exception("Error StreamToUrl");
            } catch (Exception e1) {

            }
        }
        return result;
    }
}
