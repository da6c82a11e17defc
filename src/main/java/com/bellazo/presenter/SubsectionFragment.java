/*
 * Builds the lesson screen for the subsection picked by MainActivity.selectedPage and
 * selectedLesson: a header with back arrow, title and Start button above a scrolling table with
 * one row per phrase. A tap on a phrase row plays that phrase's _en.mp3 asset on the fragment's
 * single MediaPlayer, turns the row white and posts blinkRunnable on a fresh Handler to restore
 * its colour about 500 ms later. Swipes toggle a phrase's enabled flag or the whole lesson's
 * state; the lesson swipe rebuilds the view by detach and attach, carrying the scroll offset in
 * savedScrollY.
 */
package com.bellazo.presenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellazo.ivrika.R;
import com.bellazo.audio.AudioEncoder;
import com.bellazo.chapters.Phrase;
import com.bellazo.chapters.PhraseDeck;
import com.bellazo.chapters.Section;
import com.bellazo.chapters.Subsection;
import com.bellazo.touch.SwipeTouchListener;
import com.bellazo.widget.HighlightLine;
import com.bellazo.widget.PhraseRow;
import com.bellazo.widget.ShadowLine;
import com.bellazo.widget.WordRow;

import java.io.IOException;
import java.util.List;

/**
 * Lesson view: shows one subsection's phrases as rows, plays a phrase's Hebrew audio on tap and
 * toggles it for drill on swipe.
 */
public class SubsectionFragment extends Fragment {
    /**
     * Value 2 tells this screen apart from the section list, which uses 1.
     */
    private final int layoutMode = 2;
    public static Point screenSize;

    PhraseTouchListener phraseListener = new PhraseTouchListener();
    TableLayout phraseTable;
    /**
     * Belongs to the fragment object, not the view, so every rebuilt view plays through this one
     * player until onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Assigned only when a phrase is tapped, a new one each time; blinkRunnable posts to and
     * cancels on whichever was assigned last.
     */
    private Handler handler;
    int selectedId;
    // The row that blinks; selectedId may change, for example to -1, while the blink is pending.
    private int blinkingId;
    /**
     * Static, so it outlives the view: set just before the header swipe rebuilds the view, read
     * once after the new table's first layout, then cleared, so other ways in start at the top.
     */
    static int savedScrollY = 0;
    /**
     * Resolved on each view build; phrase taps and swipes use this reference, while the header
     * swipe looks the lesson up again from MainActivity's indices.
     */
    private Subsection subsection;
    private ScrollView scrollView;

    // Restore the selected row's colour shortly after it was highlighted
    private Runnable blinkRunnable = new Runnable() {
        private boolean blinkOn = false;   // start with blink off

        @Override
        public void run() {
            // Two runs per tap share this flag: the first (flag false) reschedules itself 500 ms
            // on, the second restores the colour and resets the flag for the next tap.
            if (blinkOn) {
                int j = WordRow.rowColor(blinkingId);
                // The blinking id doubles as the table child index, because each phrase row's id
                // is its phrase index.
                TableRow selectedView = (TableRow) phraseTable.getChildAt(blinkingId);
                selectedView.setBackgroundColor(j);
                blinkOn = false;
                // Drops any further queued copy of this runnable on the current handler, so the
                // cycle stops after the restore.
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 500);
                blinkOn = true;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // this Fragment comes here to retain its contents when the user rotates the screen.
        setRetainInstance(true);
        // Tells MainActivity which list is showing; the section list only tracks scroll position
        // while its own mode is set.
        MainActivity.layoutMode = layoutMode;

        float smallFont;

        // If this lookup throws, the error is only logged and screenSize keeps whatever an earlier
        // build stored.
        try {
            Display display = ((WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
        }
        catch (java.lang.NullPointerException e) {
            Log.e(Log.class.getName(), "ee -> NullPointerException", e);
        }

        // Copied into finals so the Start button's deck comes from the lesson shown here even if
        // MainActivity's selection changes before it is pressed.
        final int page = MainActivity.selectedPage;
        final int lesson = MainActivity.selectedLesson;
        // Integer division sets the size: a 1080 px wide screen gives 1080/28 = 38 px; a 480 px
        // portrait screen gives 17 × 1.8 = 30.6 px.
        smallFont = screenSize.x / 28;
        if (screenSize.x < 700 && screenSize.x < screenSize.y)
            smallFont *= 1.8;

        subsection = MainActivity.phraseRepository.sections.get(page).subsections.get(lesson);

        scrollView = new ScrollView(getActivity());

        LinearLayout llayout = new LinearLayout(getActivity());
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Large font title display
        LinearLayout showTitleLayout = new LinearLayout(getActivity());
        showTitleLayout.setOrientation(LinearLayout.VERTICAL);
        showTitleLayout.setMinimumHeight(44);
        showTitleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        showTitleLayout.addView(new HighlightLine(getActivity()));

        // Title area
        LinearLayout headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);

        // Home arrow
        final TextView backArrow = new TextView(getActivity());
        String upArrow = "\u25C0\uFE0E";
        backArrow.setText(upArrow);
        backArrow.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont*1.2f);
        backArrow.setPadding(5, 5, 5, 5);
        backArrow.setTextColor(Color.WHITE);
        backArrow.setAlpha(.4f);
        headerLayout.addView(backArrow);

        // Title
        final TextView titleView = new TextView(getActivity());
        titleView.setText(subsection.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont*1.2f);
        titleView.setPadding(5, 5, 5, 5);
        titleView.setTextColor(Color.WHITE);
        headerLayout.addView(titleView);

        // Start button
        final Button startButton = new Button(getActivity());
        startButton.setText("Start");
        startButton.setMaxLines(1);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundResource(R.drawable.button);
        // Fixed 30 px text and 130 px width, unlike the width-scaled title and arrow; the title
        // gets the remaining width once the button is measured.
        startButton.setLayoutParams(new LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.MATCH_PARENT));
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Start the trainer with a new deck built from this lesson
                MainActivity.phraseDeck = new PhraseDeck(MainActivity.phraseRepository.sections.get(page).subsections.get(lesson));
                if (MainActivity.phraseDeck.phraseCount() > 0)
                    ((MainActivity)getActivity()).showTrainer();
            }
        });
        headerLayout.addView(startButton);
        headerLayout.setOnTouchListener(new SubsectionTouchListener());
        showTitleLayout.addView(headerLayout);
        showTitleLayout.addView(new ShadowLine(getActivity()));
        showTitleLayout.setBackgroundColor(Color.rgb(110, 110, 255));
        llayout.addView(showTitleLayout);

        // The main body of phrase rows
        phraseTable = new TableLayout(getActivity());
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        phraseTable.setLayoutParams(params);
        phraseTable.setStretchAllColumns(true);

        // Fill table with phrase views
        for (int phraseIndex = 0; phraseIndex < subsection.phrases.size(); phraseIndex++) {
            PhraseRow phraseView = new PhraseRow(getActivity(), page, lesson, phraseIndex);
            phraseView.setOnTouchListener(phraseListener);
            // Disabled phrases start at 0.4 alpha, the same faded value the swipe handler sets
            // when disabling one.
            if (subsection.phrases.get(phraseIndex).enabled == false)
                phraseView.setAlpha(.4f);
            phraseTable.addView(phraseView);
        }
        // The outer layout shares the phrase listener; its id is never set, so it reads as
        // View.NO_ID (-1) and the id >= 0 checks ignore it.
        llayout.setOnTouchListener(phraseListener);
        scrollView.addView(phraseTable);

        // Runs once, after the table has been measured: ScrollView clamps scrollTo to its child's
        // height, so restoring the offset earlier would land at 0.
        final ViewTreeObserver observer = phraseTable.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            phraseTable.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollView.scrollTo(0, savedScrollY);
                            savedScrollY = 0;
                            // Widths exist only after layout; e.g. 1080 px minus a 130 px button
                            // and a 60 px arrow leaves 890 px.
                            titleView.setWidth(screenSize.x - startButton.getWidth() - backArrow.getWidth());
                        }
                    });
        }

        llayout.addView(scrollView);
        return llayout;
    }

    //// Header row: a tap on the left goes back, a swipe toggles the lesson for drill
    class SubsectionTouchListener extends SwipeTouchListener {
        @Override
        public void onTap(View view) {
            super.onTap(view);
            selectedId = view.getId();
            int x = (int) getLastEvent().getX();
            // x is compared with a fixed 200 px, not the arrow's measured width; taps further
            // right on the header only record selectedId.
            if (x < 200) {
                FragmentManager mgr = getFragmentManager();
                mgr.popBackStack();
            }
        }

        @Override
        public void onSwipe(View view) {
            super.onSwipe(view);
            selectedId = view.getId();
            List<Section> sections = MainActivity.phraseRepository.sections;
            List<Subsection> subsections = sections.get(MainActivity.selectedPage).subsections;
            Subsection subsection = subsections.get(MainActivity.selectedLesson);
            // Any positive state becomes 0 and 0 or below becomes 2, e.g. 1 → 0 and 0 → 2; this
            // toggle never sets 1.
            if (subsection.getState() > 0)
                subsection.setState((short) 0);
            else
                subsection.setState((short) 2);
            savedScrollY = scrollView.getScrollY();
            android.app.FragmentManager mFm = getFragmentManager();
            android.app.FragmentTransaction tx = mFm.beginTransaction();
            // The detach runs before the attach is queued: in one batch the two cancel out and
            // the old view stays.
            tx.detach(SubsectionFragment.this).commit();
            // Forces the detach to finish now; the later attach then runs onCreateView again,
            // which reads the changed state.
            mFm.executePendingTransactions();
            mFm.beginTransaction().attach(SubsectionFragment.this).commit();
        }
    }

    //// Phrase rows in subsection view
    class PhraseTouchListener extends SwipeTouchListener {
        @Override
        public void onTap(View view) {
            super.onTap(view);

            String pathName;
            try {
                selectedId = view.getId();
                if (selectedId >= 0) {
                    mediaPlayer.reset();
                    Subsection lesson = subsection;
                    Phrase selected = lesson.phrases.get(view.getId());
                    pathName = selected.audioPath + "_en.mp3";
                    AssetFileDescriptor fd;
                    fd = getActivity().getAssets().openFd(pathName);
                    // Passes the asset's bytes and length to AudioEncoder with true; the returned
                    // string is then set as the player's data source.
                    String url = AudioEncoder.streamToDataUrl(fd.createInputStream(), (int) fd.getLength(), true);

                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);

                    fd.close();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // The white highlight comes only after playback starts, so a failed asset open
                    // leaves the row colour unchanged.
                    view.setBackgroundColor(Color.WHITE);
                    handler = new Handler();
                    blinkingId = selectedId;
                    handler.post(blinkRunnable);
                }
            }
            catch (IOException e) {
                // A missing or unreadable asset only prints the stack trace; the player was
                // already reset, so nothing plays.
                e.printStackTrace();
            }
        }

        @Override
        public void onSwipe(View view) {
            super.onSwipe(view);
            selectedId = view.getId();
            if (selectedId >= 0) {
                int numPhrase = ((PhraseRow) view).getNumPhrase();
                Subsection lesson = subsection;
                Phrase phrase = lesson.phrases.get(numPhrase);
                // The phrase's flag and the row's alpha change together: enabled rows show at 1.0,
                // disabled ones at 0.4.
                if (phrase.enabled)
                {
                    ((PhraseRow) view).setAlpha(0.4f);
                    phrase.enabled = false;
                }
                else
                {
                    ((PhraseRow) view).setAlpha(1.0f);
                    phrase.enabled = true;
                }
                subsection.refreshState();
            }
        }
    }

    // Perform any final cleanup before the fragment is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
    }
}
