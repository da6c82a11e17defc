/*
 * Draws a full-width strip 2 pixels tall in black at alpha 20 of 255, a faint dark edge that rows
 * put at their bottom and panels put before a HighlightLine.
 */
package com.bellazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Небольшая полоска теневого цвета внизу строки
 */
public class ShadowLine extends View {

    public ShadowLine (Context context) {

        super(context);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        setBackgroundColor(Color.argb(20, 0, 0, 0));
    }
}
