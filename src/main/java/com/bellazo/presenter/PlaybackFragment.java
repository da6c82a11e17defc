package com.bellazo.presenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.settings.GameFlags;
import com.bellazo.audio.AudioEncoder;
import com.bellazo.chapters.Phrase;
import com.bellazo.chapters.PhraseDeck;
import com.bellazo.widget.InstructionPanel;

import java.io.IOException;

/**
 * Trainer screen: plays phrases drawn from MainActivity.phraseDeck, two steps per phrase
 * unless only Hebrew is played.
 */
public class PlaybackFragment extends Fragment {
    private InstructionPanel playbackView;
    /**
     * Static, so it keeps its value between screens. Each new trainer screen and the Stop button
     * reset it, so a session starts with a new phrase.
     */
    public static boolean promptNext = true;
    private Handler handler;
    static int playCount = 0;
    private static Phrase currentPhrase;
    private MediaPlayer mediaPlayer;

    // Play the next step in the selected training mode
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (GameFlags.hebrewFirst)
                playHebrewFirst();
            else if (GameFlags.russianFirst)
                playRussianFirst();
            else if (GameFlags.hebrewOnly)
                playHebrewOnly();
        }
    };

    private void playHebrewFirst() {
        boolean havePrompt = true;
        String pathName;

        // Odd steps draw a new phrase and show the prompt. Even steps reveal the answer for the
        // same phrase and play its Russian audio.
        if (promptNext) {
            currentPhrase = MainActivity.phraseDeck.drawPhrase();
            if (currentPhrase.hebrew.length() > 0)
                playbackView.topText.setText(currentPhrase.hebrew);
            else
                playbackView.topText.setText(currentPhrase.russianTranscription);
            playbackView.bottomText.setText("");
            pathName = currentPhrase.audioPath + "_en.mp3";
            promptNext = false;
        }
        else {
            playbackView.bottomText.setText(currentPhrase.russian);
            pathName = currentPhrase.audioPath + "_ru.mp3";
            promptNext = true;
        }

        String url;
        try {
            AssetFileDescriptor fd;
            // Paths of 7 characters or fewer, or a locked trainer, play the pause clip instead. It
            // passes havePrompt as false.
            if (pathName.length() > 7 && GameFlags.trainerSoundUnlocked)
                fd = getActivity().getAssets().openFd(pathName);
            else {
                fd = getActivity().getAssets().openFd("MP3/Pause_2.mp3");
                havePrompt = false;
            }
            url = AudioEncoder.streamToDataUrl(fd.createInputStream(), (int) fd.getLength(), havePrompt);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);

            fd.close();
            mediaPlayer.prepare();
            // The listener is set after prepare() has already returned, so whether this start runs
            // depends on the player. Keep the two calls in step.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        catch (IOException e) {
            Log.e(Log.class.getName(), "FileName:" + pathName + "   ee -> IOException", e);
        }
    }

    private void playRussianFirst() {
        boolean havePrompt = true;
        String pathName;

        if (promptNext) {
            currentPhrase = MainActivity.phraseDeck.drawPhrase();
            playbackView.topText.setText(currentPhrase.russian);
            playbackView.bottomText.setText("");
            pathName = currentPhrase.audioPath + "_ru.mp3";
            promptNext = false;
        }
        else {
            if (currentPhrase.hebrew.length() > 0)
                playbackView.bottomText.setText(currentPhrase.hebrew);
            else
                playbackView.bottomText.setText(currentPhrase.russianTranscription);
            pathName = currentPhrase.audioPath + "_en.mp3";
            promptNext = true;
        }

        String url;
        try {
            AssetFileDescriptor fd;
            if (pathName.length() > 7 && GameFlags.trainerSoundUnlocked)
                fd = getActivity().getAssets().openFd(pathName);
            else {
                fd = getActivity().getAssets().openFd("MP3/Pause_2.mp3");
                havePrompt = false;
            }
            url = AudioEncoder.streamToDataUrl(fd.createInputStream(), (int) fd.getLength(), havePrompt);

            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);

            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        catch (IOException e) {
            Log.e(Log.class.getName(), "FileName:" + pathName + "   ee -> IOException",  e);
        }
    }

    private void playHebrewOnly() {
        boolean havePrompt = true;
        String pathName;

        // Each call draws a new phrase. promptNext stays false, so the completion delay always
        // uses the pause setting.
        currentPhrase = MainActivity.phraseDeck.drawPhrase();

        if (currentPhrase.hebrew.length() > 0)
            playbackView.topText.setText(currentPhrase.hebrew);
        else {
            playbackView.topText.setText(currentPhrase.russianTranscription);
            // With no primary text, the prompt flag is cleared while the Hebrew file is still
            // requested.
            havePrompt = false;
        }
        playbackView.bottomText.setText("");
        pathName = currentPhrase.audioPath + "_en.mp3";
        promptNext = false;

        String url;
        try {
            AssetFileDescriptor fd;
            if (pathName.length() > 7 && GameFlags.trainerSoundUnlocked)
                fd = getActivity().getAssets().openFd(pathName);
            else {
                fd = getActivity().getAssets().openFd("MP3/Pause_2.mp3");
            }
            url = AudioEncoder.streamToDataUrl(fd.createInputStream(), (int) fd.getLength(), havePrompt);

            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);

            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        catch (IOException e) {
            Log.e(Log.class.getName(), "FileName:" + pathName + "   ee -> IOException", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Setup runs once per instance. A retained instance keeps the same view, handler and
        // player; one that the system recreates, after it ended the process, builds its own.
        if (playbackView == null) {
            // Fragment comes here to retain its contents when the user rotates the screen.
            setRetainInstance(true);
            promptNext = true;
            // The deck is gone too when the process was ended behind the trainer.
            if (MainActivity.phraseDeck == null)
                MainActivity.phraseDeck = new PhraseDeck(MainActivity.phraseRepository);
            playbackView = new InstructionPanel(getActivity());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());

            playbackView.stopButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Rebuild the deck and go back to the list
                    MainActivity.phraseDeck = new PhraseDeck(MainActivity.phraseRepository);
                    promptNext = true;
                    FragmentManager mgr = getFragmentManager();
                    mgr.popBackStack();
                }
            });

            handler = new Handler();
            // The first step starts 500 ms after the view is created.
            handler.postDelayed(playRunnable, 500);
        }
        return playbackView;
    }

    // Stop the playback and the handler from posting
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        // Pending steps are dropped so that playRunnable cannot run against a released player.
        handler.removeCallbacksAndMessages(null);
    }

    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playCount++;
            // After the answer step, when promptNext is true again, there is a fixed 2 s pause.
            // After a prompt the wait is pauseSeconds seconds, as the settings slider shows them.
            long delay = promptNext ? 2000 : GameFlags.pauseSeconds*1000;
            handler.postDelayed(playRunnable, delay);
        }
    }
}
