/*
 * Tests the lesson view opened from the list. It checks the two layouts for narrow and wide
 * screens, a row's tap to play its clip with the colour blink, and swipes that switch a phrase or
 * the whole lesson. It also checks the header's left tap back to the list and the start button
 * limited to this lesson. The clip length of 600 ms set in UserSteps is what the blink timing
 * waits on.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellazo.chapters.Subsection;
import com.bellazo.widget.PhraseRow;
import com.bellazo.widget.WordRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonViewTest extends UserSteps {
    /**
     * Opens the lesson at the given index in the list and returns its phrase rows.
     */
    private List<PhraseRow> openLesson(int index) {
        start();
        tap(findAll(shown().getView(), WordRow.class).get(index), 50);
        return findAll(shown().getView(), PhraseRow.class);
    }

    private Subsection greetings() {
        return MainActivity.phraseRepository.sections.get(0).subsections.get(0);
    }

    /**
     * The header is the parent of the first button; a tap at x 20 lands on its left side and goes
     * back.
     */
    private LinearLayout header() {
        return (LinearLayout) findAll(shown().getView(), Button.class).get(0).getParent();
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void narrowScreenShowsTwoColumns() {
        List<PhraseRow> rows = openLesson(0);
        assertEquals(3, rows.size());
        assertEquals("Привет", rows.get(0).russianText.getText().toString());
        assertEquals("שלום", rows.get(0).hebrewText.getText().toString());
        // On the default narrow screen no speaker icon view is created.
        assertNull(rows.get(0).speakerIcon);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp")
    public void wideScreenShowsSpeakersAndTranscription() {
        // Lesson 3 is the route lesson, whose phrases carry speakers.
        List<PhraseRow> rows = openLesson(3);
        assertEquals(3, rows.size());
        // The icons lie outside the basic plane, so they are built from code points into surrogate
        // pairs.
        String man = new String(Character.toChars(0x1F468));
        String woman = new String(Character.toChars(0x1F467));
        assertEquals(man, rows.get(0).speakerIcon.getText().toString());
        assertEquals(woman, rows.get(1).speakerIcon.getText().toString());
        // A phrase without gender gets an empty icon.
        assertEquals("", rows.get(2).speakerIcon.getText().toString());
        assertEquals("ани мехапес эт hатахана", rows.get(0).transcriptionText.getText().toString());
        // The greetings lesson keeps the transcribed, pointed form as its Hebrew text.
        assertEquals("בֹּקֶר טוֹב", MainActivity.phraseRepository.sections.get(0).subsections.get(0).phrases.get(1).hebrew);
    }

    @Test
    public void tapOnPhrasePlaysItsClipAndTheRowBlinks() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every new player is collected, so the last one is the player the tap created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PhraseRow row = openLesson(0).get(1);
        tap(row, 50);

        ShadowMediaPlayer player = players.get(players.size() - 1);
        // The clip is the phrase's audio path with "_en.mp3" appended, read from the assets.
        assertEquals(clip("MP3/Intro/Greetings/boker_tov_en.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The row stays white while its 600 ms clip plays, then takes back its colour for position
        // 1.
        assertEquals(Color.WHITE, colour(row));
        idle(600);
        assertEquals(WordRow.rowColor(1), colour(row));

        // Leaving mid-blink must still restore the row's colour.
        tap(row, 50);
        tap(header(), 20);
        assertTrue(shown() instanceof SectionListFragment);
        idle(600);
        assertEquals(WordRow.rowColor(1), colour(row));
    }

    @Test
    public void swipeOnPhraseTakesItOutOfTheDrillAndBack() {
        PhraseRow row = openLesson(0).get(2);
        // Switching off one of three phrases dims its texts to 0.4 and puts the lesson into state
        // 1.
        swipe(row);
        assertFalse(greetings().phrases.get(2).enabled);
        assertEquals(0.4f, row.russianText.getAlpha(), 0.001f);
        assertEquals(1, greetings().getState());
        swipe(row);
        assertTrue(greetings().phrases.get(2).enabled);
        assertEquals(1f, row.hebrewText.getAlpha(), 0.001f);
        assertEquals(2, greetings().getState());
    }

    @Test
    public void headerSwipeSwitchesTheLessonAndLeftTapGoesBack() {
        openLesson(0);
        // A header swipe switches the whole lesson and dims every row.
        swipe(header());
        assertEquals(0, greetings().getState());
        for (PhraseRow row : findAll(shown().getView(), PhraseRow.class))
            assertEquals(0.4f, row.russianText.getAlpha(), 0.001f);

        swipe(header());
        assertEquals(2, greetings().getState());
        tap(header(), 20);
        assertTrue(shown() instanceof SectionListFragment);
    }

    @Test
    public void startButtonTrainsThisLessonOnlyWhileItHasPhrasesInTheDrill() {
        openLesson(1);
        Button startButton = findAll(shown().getView(), Button.class).get(0);
        startButton.performClick();
        assertTrue(shown() instanceof PlaybackFragment);
        // The polite lesson has 3 phrases but only 2 with audio.
        assertEquals(2, MainActivity.phraseDeck.phraseCount());
        activity.onBackPressed();
        assertTrue(shown() instanceof SubsectionFragment);
        for (PhraseRow row : findAll(shown().getView(), PhraseRow.class))
            swipe(row);
        findAll(shown().getView(), Button.class).get(0).performClick();
        assertTrue(shown() instanceof SubsectionFragment);
        assertEquals(0, MainActivity.phraseDeck.phraseCount());
    }
}
