package com.bellazo.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.billing.AdsSettings;
import com.bellazo.ivrika.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and acts on it as a user does. */
public abstract class UserSteps {
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void resetApp() {
        // The app keeps its state in static fields, which outlive one test in the same sandbox.
        MainActivity.phraseRepository = null;
        // A test that leaves a deck, billing, page or fragment tag behind would change what the
        // next test starts with.
        MainActivity.phraseDeck = null;
        MainActivity.billing = null;
        MainActivity.selectedPage = 0;
        MainActivity.selectedLesson = 0;
        MainActivity.currentFragmentTag = "";
        PlaybackFragment.promptNext = true;
        SectionListFragment.savedScrollY = 0;
        SubsectionFragment.savedScrollY = 0;
        com.b.a.a.d.setBought("trainer_sound", false);
        // The ads option is cleared as well, so every test starts unbought.
        AdsSettings.setAdsDisabled(RuntimeEnvironment.getApplication(), AdsSettings.AdsOption.DISABLE_ADS, false);
        // The host's part: the player is told the length of each clip it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    /**
     * setup() takes the activity through create, start and resume, as a launch does.
     */
    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The system ends the app's process in the background, then the user comes back to it. */
    protected void restartAfterTheProcessEnded() {
        Bundle saved = new Bundle();
        // The state is saved as the system would save it, then the static fields are cleared as a
        // process end clears them. Only then is the activity rebuilt from the bundle.
        controller.pause().stop().saveInstanceState(saved).destroy();
        resetApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        activity = controller.get();
    }

    /** The player's data source for an asset clip, as the app hands it on. */
    protected DataSource clip(String path) throws Exception {
        // Equality with the player's source needs the same "data:audio/mp3;base64," prefix and the
        // same Base64.DEFAULT encoding, line breaks included.
        try (InputStream in = activity.getAssets().open(path)) {
            return DataSource.toDataSource("data:audio/mp3;base64," + Base64.encodeToString(in.readAllBytes(), Base64.DEFAULT));
        }
    }

    protected Fragment shown() {
        // Runs pending work first, so a fragment transaction just posted has taken effect.
        idle(0);
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock and runs the posted and delayed work that falls due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void tap(View view, float x) {
        // Down and up at the same point; x chooses which part of the view is hit.
        touch(view, MotionEvent.ACTION_DOWN, x, 5);
        touch(view, MotionEvent.ACTION_UP, x, 5);
        idle(0);
    }

    protected static void swipe(View view) {
        // A 100-pixel horizontal move with 3 pixels of vertical drift, which the rows read as a
        // swipe.
        touch(view, MotionEvent.ACTION_DOWN, 10, 5);
        touch(view, MotionEvent.ACTION_MOVE, 110, 8);
        touch(view, MotionEvent.ACTION_UP, 110, 8);
        idle(0);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event takes the current uptime as both its down time and its event time.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    /**
     * Depth-first and parent before children, so indices follow layout order; the root is included
     * when it matches.
     */
    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
