/*
 * Builds one table row showing a subsection title, looked up by section and subsection index in
 * MainActivity.phraseRepository. It is sized from SectionListFragment.screenSize, which must hold
 * the screen size before construction. The title's opacity reflects the subsection's state code:
 * the constructor sets it from getState, and setSelect later sets it with the same mapping. The
 * static rowColor supplies the alternating stripe that PhraseRow also uses.
 */
package com.bellazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellazo.chapters.Subsection;
import com.bellazo.presenter.MainActivity;
import com.bellazo.presenter.SectionListFragment;

/**
 * Отображение строки подраздела в списке
 */
public class WordRow extends TableRow {

    private int sectionNum;

    private int subsectionNum;

    public TextView phraseText;

    public WordRow (Context context, int sectionNum, int subsectionNum) {

        super(context);

        this.sectionNum = sectionNum;
        this.subsectionNum = subsectionNum;

        Point size = SectionListFragment.screenSize;

        float textSize = size.x / 28;

        // Same sizing rule as PhraseRow: width 480 in portrait gives 17 × 1.8 = 30.6 pixels.
        if (size.x < 700 && size.x < size.y) textSize *= 1.8;

        setId(subsectionNum);
        setBackgroundColor(rowColor(this.subsectionNum));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(new HighlightLine(context));

        phraseText = new TextView(context);

        Subsection subsection = MainActivity.phraseRepository.sections.get(sectionNum).subsections.get(subsectionNum);

        phraseText.setText(subsection.title);

        // State 0 dims the title to 0.2, state 1 to 0.5, and any other value shows it fully
        // opaque.
        switch (subsection.getState()) {

            case 0:
                phraseText.setAlpha(0.2f);
                break;

            case 1:
                phraseText.setAlpha(0.5f);
                break;

            default:
                phraseText.setAlpha(1f);
                break;
        }

        phraseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        phraseText.setPadding(10, 10, 10, 10);
        phraseText.setTextColor(Color.BLACK);
        layout.addView(phraseText);

        layout.addView(new ShadowLine(context));

        addView(layout);

        setSoundEffectsEnabled(false);
    }

    /**
     * Цвет строки зависит от позиции
     *
     * @param i - номер строки
     * @return - цвет строки
     */
    public static int rowColor (int i) {

        // Even indices get a warm light tint and odd ones a cool light tint. A negative odd index
        // yields -1 from %, so it also takes the cool tint.
        return (i % 2 == 0) ? Color.rgb(255, 242, 230) : Color.rgb(230, 242, 255);
    }

    public int getNumSection() {

        return sectionNum;
    }

    public int getNumSubsection() {

        return subsectionNum;
    }

    /**
     * Uses the same alpha mapping as the constructor, so passing a state code updates the title as
     * if the row were rebuilt.
     */
    public void setSelect (int type) {

        switch (type) {

            case 0:
                phraseText.setAlpha(0.2f);
                break;

            case 1:
                phraseText.setAlpha(0.5f);
                break;

            default:
                phraseText.setAlpha(1f);
        }
    }

}
