/*
 * Drives a SwipeTouchListener with synthetic touch sequences under Robolectric and counts the tap
 * and swipe callbacks it fires. Each test feeds gestures through the helper and then checks both
 * counters, which start at zero for each test instance.
 */
package com.bellazo.touch;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeTouchListenerTest {
    private int taps, swipes;
    private final SwipeTouchListener listener = new SwipeTouchListener() {
        @Override
        public void onTap(View view) {
            taps++;
        }

        @Override
        public void onSwipe(View view) {
            swipes++;
        }
    };

    /**
     * Reads the points as x,y pairs, so it expects an even count. The first pair becomes
     * ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE; for example, six values give DOWN,
     * MOVE, UP.
     */
    private void gesture(float... points) {
        View view = new View(RuntimeEnvironment.getApplication());
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            listener.onTouch(view, MotionEvent.obtain(0, 0, action, points[i], points[i + 1], 0));
        }
    }

    @Test
    public void shortTouchIsATapAndAFlatStrokeIsOneSwipe() {
        gesture(50, 50, 55, 52, 55, 52);
        assertEquals(1, taps);
        assertEquals(0, swipes);

        // The counters carry over from the first gesture, so these expected values are cumulative.
        gesture(50, 50, 70, 52, 120, 53, 120, 53);
        assertEquals(1, taps);
        assertEquals(1, swipes);
    }

    @Test
    public void steepStrokeIsNeitherTapNorSwipe() {
        // Moves 30 right and 10 down, a steeper slope than the flat stroke's 70 right and 3 down.
        gesture(50, 50, 80, 60, 80, 60);
        assertEquals(0, taps);
        assertEquals(0, swipes);
    }
}
