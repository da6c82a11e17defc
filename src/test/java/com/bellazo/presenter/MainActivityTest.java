/*
 * Tests what the main activity shows at start and its tab and back navigation. It also checks that
 * state kept across a system restart still lets the tabs open their screens.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellazo.ivrika.R;
import com.bellazo.settings.GameFlags;
import com.bellazo.widget.WordRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends UserSteps {
    @Test
    public void startShowsTheLessonListOfTheShippedChapter() {
        start();
        View list = shown().getView();
        assertTrue(shown() instanceof SectionListFragment);
        // The first text view is the fixed title of the first section.
        assertEquals("Знакомство", findAll(list, TextView.class).get(0).getText().toString());
        List<String> lessons = new ArrayList<String>();
        for (WordRow row : findAll(list, WordRow.class))
            lessons.add(row.phraseText.getText().toString());
        assertEquals(List.of("Приветствия", "Вежливость", "В кафе", "Дорога"), lessons);
        // The third table row of the list holds the second section's title.
        TableRow secondTitle = findAll(list, TableRow.class).get(2);
        assertEquals("В городе", findAll(secondTitle, TextView.class).get(0).getText().toString());

        assertTrue(((RadioButton) activity.findViewById(R.id.btn1)).isChecked());
        // The pay tab btn4 is shown while the trainer sound is still locked; the default pause is
        // 5 seconds.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn4).getVisibility());
        assertNotNull(MainActivity.billing);
        assertFalse(GameFlags.trainerSoundUnlocked);
        assertEquals(5, GameFlags.pauseSeconds);
    }

    @Test
    public void tabsStillOpenTheirScreensWhenTheSystemRestartedTheApp() {
        start();
        // The process restart clears static state, and the activity is rebuilt from its saved
        // bundle only.
        restartAfterTheProcessEnded();
        assertTrue(shown() instanceof SectionListFragment);
        activity.findViewById(R.id.btn2).performClick();
        // btn2 opens the settings content.
        assertTrue(shown() instanceof ContentFragment);
    }

    @Test
    public void backReturnsToTheListAndTwoQuickPressesOnTheListClose() {
        start();
        activity.findViewById(R.id.btn3).performClick();
        assertTrue(shown() instanceof GalleryFragment);
        // Back from another tab returns to the list and checks the list tab again.
        activity.onBackPressed();
        assertTrue(shown() instanceof SectionListFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.btn1)).isChecked());

        // The first back on the list only shows a toast; a second press soon after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Нажмите еще раз для выхода из программы!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
