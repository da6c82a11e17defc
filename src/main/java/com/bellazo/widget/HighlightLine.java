/*
 * Draws a full-width strip 2 pixels tall in white at alpha 100 of 255, which the row and panel
 * widgets place next to a ShadowLine as a separator.
 */
package com.bellazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Небольшая полоска цвета подсветки, идущая над строкой
 */
public class HighlightLine extends View {

    public HighlightLine (Context context) {

        super(context);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        setBackgroundColor(Color.argb(100, 255, 255, 255));
    }
}
