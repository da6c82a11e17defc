/*
 * Tests the pay tab's buy button. The sound unlocks only once setBought has marked
 * "trainer_sound". The unlock then hides the tab and is saved, so a later start still has it
 * without billing.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bellazo.ivrika.R;
import com.bellazo.settings.GameFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTabTest extends UserSteps {
    /**
     * btn4 opens the pay tab; its first button buys.
     */
    private Button openPayTab() {
        activity.findViewById(R.id.btn4).performClick();
        return findAll(shown().getView(), Button.class).get(0);
    }

    @Test
    public void purchaseUnlocksTheSoundOnlyOnceTheStoreSaysBought() {
        start();
        Button buy = openPayTab();
        assertTrue(buy.getText().toString().startsWith("Купить"));
        // While the product is not marked bought, the click leaves the flag, the toast and the tab
        // unchanged.
        buy.performClick();
        assertFalse(GameFlags.trainerSoundUnlocked);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn4).getVisibility());

        com.b.a.a.d.setBought("trainer_sound", true);
        buy.performClick();
        assertEquals("Purchase for disabling ads done.", ShadowToast.getTextOfLatestToast());
        assertTrue(GameFlags.trainerSoundUnlocked);
        assertEquals(View.GONE, activity.findViewById(R.id.btn4).getVisibility());
        // The unlock is stored as trainerSound in the trainer_settings preferences.
        assertTrue(activity.getSharedPreferences("trainer_settings", Context.MODE_PRIVATE).getBoolean("trainerSound", false));

        // With billing cleared, a new start keeps it null and still reads the unlock, so the pay
        // tab stays hidden.
        MainActivity.billing = null;
        start();
        assertNull(MainActivity.billing);
        assertTrue(GameFlags.trainerSoundUnlocked);
        assertEquals(View.GONE, activity.findViewById(R.id.btn4).getVisibility());
    }
}
