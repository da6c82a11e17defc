/*
 * Tests the lesson list as a user meets it, through UserSteps. Tapping a lesson row opens that
 * lesson, and swiping a lesson or section title row switches it out of the drill or back. The
 * fixed title follows the section scrolled into view, and the start button builds the phrase deck.
 * The shipped list has two sections of two lessons each, so rows 0–1 belong to the first section
 * and rows 2–3 to the second.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellazo.chapters.Section;
import com.bellazo.widget.WordRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonListTest extends UserSteps {
    private List<WordRow> lessonRows() {
        return findAll(shown().getView(), WordRow.class);
    }

    /**
     * The title row of a section carries that section's index as its tag, so tag 1 is the second
     * section.
     */
    private TableRow cityTitle() {
        for (TableRow row : findAll(shown().getView(), TableRow.class))
            if (Integer.valueOf(1).equals(row.getTag()))
                return row;
        throw new AssertionError("no title row of the second section");
    }

    @Test
    public void tapOnLessonOpensItsLessonView() {
        start();
        // Row 3 is the second lesson of the second section, so both selectedPage and
        // selectedLesson become 1.
        tap(lessonRows().get(3), 50);
        assertTrue(shown() instanceof SubsectionFragment);
        assertEquals(1, MainActivity.selectedPage);
        assertEquals(1, MainActivity.selectedLesson);
        // The second text view of the lesson view holds the lesson title.
        assertEquals("Дорога", findAll(shown().getView(), TextView.class).get(1).getText().toString());
    }

    @Test
    public void swipeOnLessonTakesItOutOfTheDrillAndBack() {
        start();
        WordRow row = lessonRows().get(1);
        // A swipe on a lesson row switches every phrase of that lesson off and dims the row to
        // alpha 0.2; a second swipe restores state 2 and full alpha.
        swipe(row);
        assertEquals(0, MainActivity.phraseRepository.sections.get(0).subsections.get(1).getState());
        assertEquals(0.2f, row.phraseText.getAlpha(), 0.001f);
        assertFalse(MainActivity.phraseRepository.sections.get(0).subsections.get(1).phrases.get(0).enabled);
        swipe(row);
        assertEquals(2, MainActivity.phraseRepository.sections.get(0).subsections.get(1).getState());
        assertEquals(1f, row.phraseText.getAlpha(), 0.001f);
    }

    @Test
    public void swipeOnSectionTitleSwitchesAllItsLessonsAndRebuildsTheList() {
        start();
        Section city = MainActivity.phraseRepository.sections.get(1);
        // A title swipe rebuilds the list, so the rows are looked up again instead of reusing the
        // old views.
        swipe(cityTitle());
        assertEquals(0, city.subsections.get(0).getState());
        assertEquals(0, city.subsections.get(1).getState());
        List<WordRow> rebuilt = lessonRows();
        assertEquals(0.2f, rebuilt.get(2).phraseText.getAlpha(), 0.001f);
        assertEquals(0.2f, rebuilt.get(3).phraseText.getAlpha(), 0.001f);
        // Lessons of the first section keep full alpha.
        assertEquals(1f, rebuilt.get(0).phraseText.getAlpha(), 0.001f);

        swipe(cityTitle());
        assertEquals(2, city.subsections.get(0).getState());
        assertEquals(2, city.subsections.get(1).getState());
        assertEquals(1f, lessonRows().get(3).phraseText.getAlpha(), 0.001f);
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void fixedTitleFollowsTheSectionInView() {
        start();
        // Lets pending layout and posted work run before the fixed title is read.
        idle(100);
        View list = shown().getView();
        ScrollView scroll = findAll(list, ScrollView.class).get(0);
        // The first text view is the fixed title over the scrolling list.
        TextView title = findAll(list, TextView.class).get(0);
        assertEquals("Знакомство", title.getText().toString());

        // Scrolling the second section's title to the top switches the fixed title and the
        // selected page to that section.
        scroll.scrollTo(0, cityTitle().getTop());
        // The host's part: the frame that follows a scroll tells the observers of it.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals("В городе", title.getText().toString());
        assertEquals(1, MainActivity.selectedPage);

        scroll.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals("Знакомство", title.getText().toString());
        assertEquals(0, MainActivity.selectedPage);
    }

    @Test
    public void startButtonOpensTrainerOnlyWithPhrasesInTheDrill() {
        start();
        Button startButton = findAll(shown().getView(), Button.class).get(0);
        startButton.performClick();
        assertTrue(shown() instanceof PlaybackFragment);
        // All 10 phrases with audio are in the drill at start.
        assertEquals(10, MainActivity.phraseDeck.phraseCount());
        activity.onBackPressed();

        // Every lesson starts on, so one call per section switches them all off.
        for (Section section : MainActivity.phraseRepository.sections)
            section.updateUnitStates();
        findAll(shown().getView(), Button.class).get(0).performClick();
        // With an empty deck the start button leaves the list shown.
        assertTrue(shown() instanceof SectionListFragment);
        assertEquals(0, MainActivity.phraseDeck.phraseCount());
    }
}
