/*
 * Tests the settings tab. It covers the three training-mode check boxes, which behave as one
 * choice with fallbacks, and the pause slider. It also checks that both are kept when the activity
 * starts again.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.SeekBar;

import com.bellazo.ivrika.R;
import com.bellazo.settings.GameFlags;
import com.bellazo.widget.SettingsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest extends UserSteps {
    private SettingsView openSettings() {
        start();
        activity.findViewById(R.id.btn2).performClick();
        return (SettingsView) shown().getView();
    }

    /**
     * Taps the bar at the share of its inner width for progress seconds − 1, e.g. 7 seconds gives
     * progress 6 of max.
     */
    private static void slideTo(SeekBar bar, int seconds) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (seconds - 1) / bar.getMax();
        tap(bar, x);
    }

    @Test
    public void modeAndPauseAreTheSameAfterARestart() {
        SettingsView settings = openSettings();
        // Box 1 is Russian then Hebrew.
        findAll(settings, CheckBox.class).get(1).performClick();
        slideTo(findAll(settings, SeekBar.class).get(0), 7);
        assertEquals(7, GameFlags.pauseSeconds);

        // A fresh activity must show the choices made before.
        settings = openSettings();
        List<CheckBox> boxes = findAll(settings, CheckBox.class);
        assertFalse(boxes.get(0).isChecked());
        assertTrue(boxes.get(1).isChecked());
        assertFalse(boxes.get(2).isChecked());
        assertEquals(6, findAll(settings, SeekBar.class).get(0).getProgress());
        assertEquals(7, GameFlags.pauseSeconds);
        assertTrue(GameFlags.russianFirst);
        assertFalse(GameFlags.hebrewFirst);
    }

    @Test
    public void checkingOneModeClearsTheOthersAndUncheckingOneChecksItsFallback() {
        List<CheckBox> boxes = findAll(openSettings(), CheckBox.class);
        CheckBox hebrewRussian = boxes.get(0), russianHebrew = boxes.get(1), hebrewOnly = boxes.get(2);
        assertTrue(hebrewRussian.isChecked());

        // Checking one mode clears the two others.
        hebrewOnly.performClick();
        assertTrue(hebrewOnly.isChecked());
        assertFalse(hebrewRussian.isChecked());
        assertFalse(russianHebrew.isChecked());

        // Unchecking Hebrew only falls back to Hebrew then Russian.
        hebrewOnly.performClick();
        assertTrue(hebrewRussian.isChecked());
        assertFalse(hebrewOnly.isChecked());

        // Unchecking Hebrew then Russian falls back to Russian then Hebrew, and unchecking that
        // falls back to Hebrew then Russian.
        hebrewRussian.performClick();
        assertTrue(russianHebrew.isChecked());
        assertFalse(hebrewRussian.isChecked());

        russianHebrew.performClick();
        assertTrue(hebrewRussian.isChecked());
        assertFalse(russianHebrew.isChecked());
        assertTrue(GameFlags.hebrewFirst);
        assertFalse(GameFlags.russianFirst);
        assertFalse(GameFlags.hebrewOnly);
    }
}
