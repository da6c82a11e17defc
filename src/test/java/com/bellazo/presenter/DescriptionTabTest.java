/*
 * Tests the description tab's screenshots. Tapping a screenshot starts
 * DescriptionFullScreenActivity with the drawable's resource id as the "id" extra. That activity
 * shows the same drawable, and a tap on its image's parent finishes it.
 */
package com.bellazo.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.bellazo.ivrika.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DescriptionTabTest extends UserSteps {
    @Test
    public void tapOnScreenshotOpensItFullScreenAndATapThereGoesBack() {
        start();
        // btn3 opens the tab with two screenshot images.
        activity.findViewById(R.id.btn3).performClick();
        List<ImageView> shots = findAll(shown().getView(), ImageView.class);
        assertEquals(2, shots.size());

        shots.get(1).performClick();
        // Robolectric records started activities without launching them, so the test reads the
        // intent here and builds the activity itself below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.drawable.android_scr_shot2, intent.getIntExtra("id", 0));

        DescriptionFullScreenActivity full = Robolectric.buildActivity(DescriptionFullScreenActivity.class, intent)
                .setup().get();
        ImageView image = findAll(full.getWindow().getDecorView(), ImageView.class).get(0);
        // The full-screen image must be created from the very resource id passed in the intent.
        assertEquals(R.drawable.android_scr_shot2, shadowOf(image.getDrawable()).getCreatedFromResId());
        ((android.view.View) image.getParent()).performClick();
        assertTrue(full.isFinishing());
    }
}
