/*
 * Builds one table row for a single phrase, looked up by section, subsection and phrase index in
 * MainActivity.phraseRepository. It is sized from SubsectionFragment.screenSize, which must
 * already hold the screen size when a row is constructed. A narrow portrait screen gets a
 * two-column Russian/Hebrew row. Otherwise the row adds a speaker icon chosen by the phrase's
 * gender code and a transcription column, with vertical dividers between the columns. The indices
 * are kept and exposed through getters so callers can map the row back to its phrase, and setAlpha
 * fades only the columns the chosen layout created.
 */
package com.bellazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellazo.chapters.Phrase;
import com.bellazo.presenter.MainActivity;
import com.bellazo.presenter.SubsectionFragment;

/**
 * Отображение строки фразы в списке
 */
public class PhraseRow extends TableRow {

    private int sectionNum;

    private int subsectionNum;

    private int phraseNum;

    public TextView russianText;

    public TextView hebrewText;

    public TextView speakerIcon;

    public TextView transcriptionText;

    public PhraseRow (Context context, int sectionNum, int subsectionNum, int phraseNum) {

        super(context);

        this.sectionNum = sectionNum;
        this.subsectionNum = subsectionNum;
        this.phraseNum = phraseNum;

        Phrase phrase = MainActivity.phraseRepository.sections.get(sectionNum).subsections.get(subsectionNum)
            .phrases.get(phraseNum);

        Point size = SubsectionFragment.screenSize;

        // Integer division runs before the float assignment: width 480 gives 17. On a narrow
        // portrait screen such as 480x800 this is scaled by 1.8 to 30.6 pixels.
        float textSize = size.x / 28;

        if (size.x < 700 && size.x < size.y) textSize *= 1.8;

        // The id equals the phrase index, and the background alternates by that index through
        // WordRow.rowColor, so phrase lists share the striping of subsection lists.
        setId(phraseNum);
        setBackgroundColor(WordRow.rowColor(this.phraseNum));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(new HighlightLine(context));

        LinearLayout innerLayout = new LinearLayout(context);

        // This test uses <= while the text-size test uses <, so a square screen narrower than 700
        // pixels gets the two-column layout without the enlarged text. setAlpha relies on exactly
        // this condition to know which views exist.
        if (size.x < 700 && size.x <= size.y) {

            innerLayout.setOrientation(LinearLayout.HORIZONTAL);

            russianText = new TextView(context);
            russianText.setText(phrase.russian);
            russianText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            russianText.setPadding(size.x / 100, size.x / 50, 0, size.x / 50);
            russianText.setTextColor(Color.BLACK);
            // The two columns take 60% and 39% of the screen width, leaving 1% plus the 4-pixel
            // divider.
            russianText.setWidth((int) (size.x * 0.6f));
            innerLayout.addView(russianText);

            addDivider(context, innerLayout);

            hebrewText = new TextView(context);
            hebrewText.setText(phrase.hebrew);
            hebrewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            hebrewText.setPadding(size.x / 100, size.x / 50, size.x / 100, size.x / 50);
            hebrewText.setTextColor(Color.BLACK);
            hebrewText.setWidth((int) (size.x * 0.39f));
            innerLayout.addView(hebrewText);

        } else {

            innerLayout.setOrientation(LinearLayout.HORIZONTAL);

            russianText = new TextView(context);
            russianText.setText(phrase.russian);
            russianText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            russianText.setPadding(size.x / 100, size.x / 100, 0, size.x / 100);
            russianText.setTextColor(Color.BLACK);
            // The wide columns take 38%, 22%, 10% and 30% of the screen width, 100% in all, before
            // the three 4-pixel dividers are added.
            russianText.setWidth((int) (size.x * 0.38f));
            innerLayout.addView(russianText);

            addDivider(context, innerLayout);

            hebrewText = new TextView(context);
            hebrewText.setText(phrase.hebrew);
            hebrewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            hebrewText.setPadding(size.x / 100, size.x / 100, size.x / 100, size.x / 100);
            hebrewText.setTextColor(Color.BLACK);
            hebrewText.setWidth((int) (size.x * 0.22f));
            innerLayout.addView(hebrewText);

            addDivider(context, innerLayout);

            speakerIcon = new TextView(context);
            speakerIcon.setTextColor(Color.BLACK);

            // Both code points lie above the Basic Multilingual Plane, so Character.toChars
            // returns a surrogate pair and each icon is a two-char string.
            String manIcon = new String(Character.toChars(0x1F468));
            String womanIcon = new String(Character.toChars(0x1F467));

            // Gender codes 0 and 1 show one manIcon or womanIcon, and codes 2 and 3 show two of
            // the same icon. Any other code leaves the icon empty with the default text size.
            // Dividing by 1f leaves the size unchanged.
            switch (phrase.gender) {

                case 0:
                    speakerIcon.setText(manIcon);
                    speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;

                case 1:
                    speakerIcon.setText(womanIcon);
                    speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;

                case 2:
                    speakerIcon.setText(manIcon + manIcon);
                    speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1f);
                    break;

                case 3:
                    speakerIcon.setText(womanIcon + womanIcon);
                    speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1f);
                    break;

                default:
                    speakerIcon.setText("");
                    break;
            }

            speakerIcon.setGravity(Gravity.CENTER_HORIZONTAL);
            speakerIcon.setWidth((int) (size.x * 0.1f));
            // Single-line mode keeps a doubled icon from wrapping inside the 10% column.
            speakerIcon.setSingleLine();
            innerLayout.addView(speakerIcon);

            addDivider(context, innerLayout);

            transcriptionText = new TextView(context);
            transcriptionText.setText(phrase.russianTranscription);
            transcriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            transcriptionText.setPadding(size.x / 100, size.x / 100, 0, size.x / 100);
            transcriptionText.setTextColor(Color.BLACK);
            transcriptionText.setWidth((int) (size.x * 0.3f));
            innerLayout.addView(transcriptionText);
        }

        layout.addView(innerLayout);

        layout.addView(new ShadowLine(context));

        addView(layout);

        // Suppresses the system click sound for this row.
        setSoundEffectsEnabled(false);
    }

    /**
     * Adds a vertical groove to the given layout: a 2-pixel translucent white strip followed by a
     * 2-pixel faint black strip, both filling the layout height. Each call therefore adds 4 pixels
     * of width.
     */
    void addDivider (Context context, LinearLayout layout) {

        View highlightLine = new View(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, LinearLayout
            .LayoutParams.MATCH_PARENT);

        highlightLine.setLayoutParams(params);
        highlightLine.setBackgroundColor(Color.argb(100, 255, 255, 255));

        layout.addView(highlightLine);

        View shadowLine = new View(context);

        // Both lines share one LayoutParams object.
        shadowLine.setLayoutParams(params);
        shadowLine.setBackgroundColor(Color.argb(20, 0, 0, 0));

        layout.addView(shadowLine);
    }

    /**
     * This getter and the two below return the indices passed to the constructor; nothing in the
     * class changes them afterwards.
     */
    public int getNumPhrase() {

        return phraseNum;
    }

    public int getNumSection() {

        return sectionNum;
    }

    public int getNumSubsection() {

        return subsectionNum;
    }

    /**
     * Does not call super.setAlpha, so the row background stays opaque and only the text columns
     * fade.
     */
    @Override
    public void setAlpha (float alpha) {

        russianText.setAlpha(alpha);
        hebrewText.setAlpha(alpha);

        // This is the exact negation of the layout test in the constructor; speakerIcon and
        // transcriptionText exist only in the wide layout and would be null otherwise.
        if (SubsectionFragment.screenSize.x >= 700 || SubsectionFragment.screenSize.x >
            SubsectionFragment.screenSize.y) {

            speakerIcon.setAlpha(alpha);
            transcriptionText.setAlpha(alpha);
        }
    }
}
