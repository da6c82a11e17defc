package com.bellazo.presenter;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.bellazo.chapters.PhraseDeck;
import com.bellazo.chapters.Section;
import com.bellazo.chapters.Subsection;
import com.bellazo.touch.SwipeTouchListener;
import com.bellazo.widget.HighlightLine;
import com.bellazo.widget.ShadowLine;
import com.bellazo.widget.WordRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list of all sections and their lessons. The title at the top follows the section
 * currently in view.
 */
public class SectionListFragment extends Fragment {
    private final int layoutMode = 1;
    public static Point screenSize;

    SubsectionSelectListener phraseListener = new SubsectionSelectListener();
    SectionTouchListener rowListener = new SectionTouchListener();
    static int savedScrollY = 0;
    /**
     * Newest section first: each layout callback inserts at index 0, so headers.get(0) is always
     * the last section laid out.
     */
    private ArrayList<SectionAnchor> headers;
    private ScrollView scrollView;
    private TextView titleView;
    // Removed again in onDestroyView, since they are added to the window's observer.
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener, scrollListener;

    // This Fragment comes here to retain its contents when the user rotates the screen.
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        try {
            // This Fragment comes here to retain its contents when the user rotates the screen.
            setRetainInstance(true);
            MainActivity.layoutMode = layoutMode;
            Display display = ((WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            screenSize = new Point();
            display.getSize(screenSize);
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            scrollView = new ScrollView(getActivity());
        }
        catch (java.lang.NullPointerException e) {
            Log.e(Log.class.getName(), "ee -> NullPointerException", e);
        }

        // Same sizing rule as the lesson view: width/28 with integer division, scaled by 1.8 on
        // narrow portrait screens.
        float smallFont = screenSize.x / 28;
        if (screenSize.x < 700 && screenSize.x < screenSize.y)
            smallFont *= 1.8;

        //// Top level layout
        LinearLayout llayout = new LinearLayout(getActivity());
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // List of section headers for navigation.
        // In first run, list is empty, to be populated by the observers below.
        headers = new ArrayList<SectionAnchor>();

        // Set up the observer to track scroll changes for position
        final TableLayout showUnits = new TableLayout(getActivity());
        TableLayout.LayoutParams unitParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        showUnits.setLayoutParams(unitParams);
        showUnits.setStretchAllColumns(true);

        // Because headers run from the last section to the first, the first anchor whose top is
        // within 10 px above the scroll offset is the section in view.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                int text_anchor = scrollView.getScrollY();
                for (SectionAnchor anchor: headers)
                    if (text_anchor > anchor.top - 10){
                        titleView.setText(anchor.title);
                        // The selected page only follows the scroll while this list is the active
                        // view.
                        if (MainActivity.layoutMode == layoutMode)
                            MainActivity.selectedPage = anchor.sectionIndex;
                        break;
                    }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        // Create lessons grids for all sections
        boolean firstRow = true;
        for (int sectionIndex = 0; sectionIndex < MainActivity.phraseRepository.sections.size(); sectionIndex++) {
            final int sectionIdx = sectionIndex;
            Section section = MainActivity.phraseRepository.sections.get(sectionIndex);

            int rowColor = Color.rgb(110, 110, 255);

            // Background for selection buttons, title, and lessons
            final TableRow sectionRow = new TableRow(getActivity());
            sectionRow.setBackgroundColor(rowColor);

            // This layout shows the title and, in the first row, the Start button
            final LinearLayout titleLayout = new LinearLayout(getActivity());
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            titleLayout.setMinimumHeight(44);
            titleLayout.addView(new HighlightLine(getActivity()));

            // Section title
            final TextView titleText = new TextView(getActivity());
            // Only the first section's title becomes the fixed header with the Start button. Later
            // sections become rows inside the scrolling table.
            if (firstRow)
            {
                // The first title gets a header line with the Start button
                LinearLayout headerLayout = new LinearLayout(getActivity());
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                headerLayout.setGravity(Gravity.CENTER);

                titleText.setText(section.title);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont);
                titleText.setPadding(5, 5, 5, 5);
                titleText.setTextColor(Color.WHITE);
                headerLayout.addView(titleText);
                // Leaves 135 px for the 130 px Start button plus a margin.
                titleText.setWidth(screenSize.x - 135);

                final Button startButton = new Button(getActivity());
                startButton.setText("Start");
                // Button text is capped at 30 px so it fits the fixed 130 px button.
                startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont < 30 ? smallFont : 30);
                startButton.setMaxLines(1);
                startButton.setTextColor(Color.WHITE);
                startButton.setBackgroundResource(R.drawable.button);
                startButton.setLayoutParams(new LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.MATCH_PARENT));
                startButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Start the trainer with a new deck built from all sections
                        MainActivity.phraseDeck = new PhraseDeck(MainActivity.phraseRepository);
                        if (MainActivity.phraseDeck.phraseCount() > 0)
                            ((MainActivity)getActivity()).showTrainer();
                    }
                });
                headerLayout.addView(startButton);
                titleLayout.addView(headerLayout);
            }
            else
            {
                titleText.setText(section.title);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont);
                titleText.setPadding(5, 5, 5, 5);
                titleText.setTextColor(Color.WHITE);
                titleText.setLines(1);
                titleLayout.addView(titleText);
            }
            titleLayout.addView(new ShadowLine(getActivity()));

            // This observer allows us to determine the pixel offsets
            // of the start of each section and build a quick-navigation list.
            final ViewTreeObserver titleObserver = titleLayout.getViewTreeObserver();
            // Anchors depend on layout order. Each anchor's top is the previous anchor's top plus
            // its accumulated height. For example, a 44 px title plus lessons of 60 px and 60 px
            // puts the next top at 164.
            if (titleObserver.isAlive()) {
                    titleObserver.addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onGlobalLayout() {
                                    titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int titleHeight = titleLayout.getHeight();
                                    // The first anchor starts at offset 0 and belongs to section
                                    // 0. Its title is fixed above the scroll view, so only its
                                    // lessons count towards the next top.
                                    if (headers.isEmpty())
                                        headers.add(0, new SectionAnchor(titleText.getText().toString(), 0, 0, 0));
                                    else
                                        headers.add(0, new SectionAnchor(titleText.getText().toString(),
                                            headers.get(0).top + headers.get(0).height, titleHeight, sectionIdx));
                                }
                            });
            }

            if (firstRow) {
                // The first title stays fixed above the list
                titleLayout.setBackgroundColor(rowColor);
                // The tag holds the section index that SectionTouchListener reads back on a swipe.
                titleLayout.setTag(new Integer(sectionIndex));
                titleLayout.setOnTouchListener(rowListener);

                titleView = titleText;
                llayout.addView(titleLayout);
                // Only the first title goes into the big box
                firstRow = false;
            }
            else {
                // start with the titles table; add a row
                sectionRow.addView(titleLayout);
                sectionRow.setTag(new Integer(sectionIndex));
                sectionRow.setOnTouchListener(rowListener);
                showUnits.addView(sectionRow);
            }

            //// Add subsections to this section's table of rows
            for (int subsectionIndex = 0; subsectionIndex < section.subsections.size(); subsectionIndex++) {
                // Each subsection's height is added to the latest entry in the ArrayList headers
                // once the subsection has been laid out
                final WordRow wordView = new WordRow(getActivity(), sectionIndex, subsectionIndex);
                final ViewTreeObserver unitObserver = wordView.getViewTreeObserver();
                if (unitObserver.isAlive())
                    unitObserver.addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onGlobalLayout() {
                                    // Adds the lesson's height to the most recent anchor. This is
                                    // only correct if each lesson is laid out after its own
                                    // section title and before the next title.
                                    wordView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int lessonHeight = wordView.getHeight();
                                    SectionAnchor anchorRef = headers.get(0);
                                    anchorRef.height += lessonHeight;
                                }
                            });
                wordView.setOnTouchListener(phraseListener);
                showUnits.addView(wordView);
            }
        }

        scrollView.addView(showUnits);
        final ViewTreeObserver observer = showUnits.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            showUnits.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Restores the position saved before the last rebuild or destruction,
                            // then clears it.
                            scrollView.scrollTo(0, savedScrollY);
                            savedScrollY = 0;
                        }
                    });
        }

        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                // Keeps the offset up to date on every scroll, so returning from a lesson lands in
                // the same place.
                savedScrollY = scrollView.getScrollY();
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        llayout.addView(scrollView);
        return llayout;
    }

    //// The list of lessons within one section
    class SubsectionSelectListener extends SwipeTouchListener {
        @Override
        public void onTap(View view) {
            super.onTap(view);
            // Load section and start page views
            MainActivity.selectedPage = ((WordRow)view).getNumSection();
            MainActivity.selectedLesson = ((WordRow)view).getNumSubsection();
            ((MainActivity)getActivity()).showPhrasesTable();
        }

        //// select for drill
        @Override
        public void onSwipe(View view) {
            super.onSwipe(view);
            int sectionId = ((WordRow)view).getNumSection();
            int unitId = ((WordRow)view).getNumSubsection();
            Subsection unit = MainActivity.phraseRepository.sections.get(sectionId).subsections.get(unitId);
            if (unit.getState() > 0) {
                ((WordRow)view).setSelect(0);
                unit.setState((short) 0);
            }
            else {
                ((WordRow)view).setSelect(2);
                unit.setState((short) 2);
            }
        }
    }

    /**
     * Section title rows: a tap does nothing beyond the base class, and a swipe updates the
     * section's lesson states and rebuilds the list.
     */
    class SectionTouchListener extends SwipeTouchListener {
        @Override
        public void onTap(View view) {
            super.onTap(view);
        }

        //// select for drill
        @Override
        public void onSwipe(View view) {
            super.onSwipe(view);
            // Works only on views tagged with an Integer section index.
            int sectionId = ((Integer) view.getTag()).intValue();

            List<Section> sections = MainActivity.phraseRepository.sections;
            Section section = sections.get(sectionId);
            section.updateUnitStates();
            savedScrollY = scrollView.getScrollY();
            android.app.FragmentManager mFm = getFragmentManager();
            android.app.FragmentTransaction tx = mFm.beginTransaction();
            // The detach runs before the attach is queued: in one batch the two cancel out and
            // the old view stays.
            tx.detach(SectionListFragment.this).commit();
            mFm.executePendingTransactions();
            mFm.beginTransaction().attach(SectionListFragment.this).commit();
        }
    }

    // Each rebuild of the view adds its listeners anew, so the old view's go with it.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    // Remember the scroll position before the fragment is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        savedScrollY = scrollView.getScrollY();
    }
}
