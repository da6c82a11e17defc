/*
 * Drives the trainer screen through its timed steps. startTrainer writes the mode and pause into
 * the trainer_settings preferences before the activity starts, then presses start on the list and
 * waits for the first phrase. Each test reads the panel's top and bottom texts and the last
 * created player, and moves time with idle. Steps land just after the clip ends plus the wait, so
 * waitAfterClip stops 20 ms short and a further idle of 40 ms crosses the step.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.Button;

import com.bellazo.chapters.Phrase;
import com.bellazo.chapters.Section;
import com.bellazo.chapters.Subsection;
import com.bellazo.widget.InstructionPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainerTest extends UserSteps {
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private InstructionPanel panel;

    /**
     * Exactly one of the three mode keys is set to true; "delay" holds the pause in seconds.
     */
    private void startTrainer(String mode, int pause) {
        RuntimeEnvironment.getApplication().getSharedPreferences("trainer_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("isEnRu", mode.equals("isEnRu")).putBoolean("isRuEn", mode.equals("isRuEn"))
                .putBoolean("isEn", mode.equals("isEn")).putInt("delay", pause).commit();
        // The listener is set before start so that every player the trainer creates is collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
        findAll(shown().getView(), Button.class).get(0).performClick();
        panel = (InstructionPanel) shown().getView();
        // Waits up to 100 × 10 ms for the first phrase to appear at the top.
        for (int wait = 0; wait < 100 && top().isEmpty(); wait++)
            idle(10);
    }

    /** Waits for the clip to end, then as long as the trainer must wait before its next step. */
    private void waitAfterClip(long pause) {
        for (int wait = 0; wait < 100 && player().getState() != ShadowMediaPlayer.State.PLAYBACK_COMPLETED; wait++)
            idle(10);
        // E.g. a pause of 3000 ms idles 2980 ms, so the step is still ahead and the next idle of
        // 40 ms crosses it.
        idle(pause - 20);
    }

    private String top() {
        return panel.topText.getText().toString();
    }

    private String bottom() {
        return panel.bottomText.getText().toString();
    }

    private ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /**
     * Returns the first phrase in the repository whose Hebrew or Russian text equals the shown
     * text.
     */
    private static Phrase phraseShowing(String text) {
        for (Section section : MainActivity.phraseRepository.sections)
            for (Subsection lesson : section.subsections)
                for (Phrase phrase : lesson.phrases)
                    if (text.equals(phrase.hebrew) || text.equals(phrase.russian))
                        return phrase;
        throw new AssertionError("no phrase shows " + text);
    }

    @Test
    public void hebrewThenRussianWithThePauseClipWhileTheSoundIsLocked() throws Exception {
        startTrainer("isEnRu", 3);
        Phrase first = phraseShowing(top());
        assertEquals(first.hebrew, top());
        assertEquals("", bottom());
        // While the sound is locked, the trainer plays the Pause_2 clip instead of the phrase's
        // own audio.
        assertEquals(clip("MP3/Pause_2.mp3"), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // Three seconds after the clip the Russian answer appears at the bottom, not before.
        waitAfterClip(3000);
        assertEquals("", bottom());
        idle(40);
        assertEquals(first.russian, bottom());
        assertEquals(clip("MP3/Pause_2.mp3"), player().getDataSource());

        // Two seconds after the next clip a new phrase replaces the old one and the bottom clears.
        waitAfterClip(2000);
        assertEquals(first.russian, bottom());
        idle(40);
        assertNotSame(first, phraseShowing(top()));
        assertEquals("", bottom());

        panel.stopButton.performClick();
        assertTrue(shown() instanceof SectionListFragment);
        // Stopping returns to the list, sets promptNext and leaves the deck at its full 10
        // phrases.
        assertTrue(PlaybackFragment.promptNext);
        assertEquals(10, MainActivity.phraseDeck.phraseCount());
    }

    @Test
    public void aSessionLeftByBackAfterItsPromptStartsAgainWithAPrompt() {
        startTrainer("isEnRu", 3);
        activity.onBackPressed();
        findAll(shown().getView(), Button.class).get(0).performClick();
        panel = (InstructionPanel) shown().getView();
        // After back and start again, the 600 ms clip gives time for a phrase to be shown at the
        // top.
        idle(600);
        assertEquals(phraseShowing(top()).hebrew, top());
        assertEquals("", bottom());
    }

    @Test
    public void theTrainerGoesOnWhenTheSystemRestartedTheApp() {
        startTrainer("isEnRu", 3);
        restartAfterTheProcessEnded();
        // The rebuilt activity shows the trainer panel again, and it goes on showing Hebrew at the
        // top.
        panel = (InstructionPanel) shown().getView();
        idle(600);
        assertEquals(phraseShowing(top()).hebrew, top());
    }

    @Test
    public void russianThenHebrewWithThePhrasesOwnClipsOnceBought() throws Exception {
        com.b.a.a.d.setBought("trainer_sound", true);
        startTrainer("isRuEn", 1);
        Phrase first = phraseShowing(top());
        assertEquals(first.russian, top());
        // Once bought, each side plays the phrase's own clip: audio path plus "_ru.mp3", then
        // "_en.mp3".
        assertEquals(clip(first.audioPath + "_ru.mp3"), player().getDataSource());

        waitAfterClip(1000);
        idle(40);
        assertEquals(first.hebrew, bottom());
        assertEquals(clip(first.audioPath + "_en.mp3"), player().getDataSource());
    }

    @Test
    public void hebrewOnlyDrawsANewPhraseAtEveryStep() throws Exception {
        startTrainer("isEn", 2);
        Phrase first = phraseShowing(top());
        assertEquals(first.hebrew, top());
        waitAfterClip(2000);
        // Just before the step the same phrase is shown; just after it a new one is shown and the
        // bottom stays empty.
        assertSame(first, phraseShowing(top()));
        idle(40);
        assertNotSame(first, phraseShowing(top()));
        assertEquals("", bottom());
    }
}
