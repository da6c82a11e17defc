package com.bellazo.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellazo.settings.GameFlags;
import com.bellazo.ivrika.R;
import com.bellazo.presenter.MainActivity;

/**
 * Содержит все элементы управления настройками
 */
public class SettingsView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private CheckBox enRuBox;

    private CheckBox ruEnBox;

    private CheckBox enBox;

    private TextView delayText;

    private String enRuHint = "Текст произносится на иврите, затем (после паузы) на русском языке";
    private String ruEnHint = "Текст произносится на русском языке, затем (после паузы) на иврите";
    private String enHint = "Текст произносится только на иврите (с паузой между фразами)";
    private String pauseLabelText = "Длительность паузы: ";
    private String secondsSuffix = " сек";

    public SettingsView(Context context) {

        super(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point screenSize = new Point();

        display.getSize(screenSize);

        // Text is one twentieth of the shorter screen side, for example 54 pixels on a 1080-pixel
        // width.
        float textSize = screenSize.x / 20;

        if (screenSize.x > screenSize.y) textSize = screenSize.y / 20;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(180, 154, 127));
        setBaselineAligned(false);

        LinearLayout dialogLayout = new LinearLayout(context);

        // The panel takes 90% of the width and 90% of the height minus 55 pixels.
        LinearLayout.LayoutParams dialogLayoutParams = new LayoutParams((int) (screenSize.x * 0.9),
                (int) ((screenSize.y - 55) * 0.9));

        dialogLayout.setLayoutParams(dialogLayoutParams);
        dialogLayout.setBackgroundResource(R.drawable.background);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        enRuBox = new CheckBox(context);
        enRuBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        enRuBox.setPadding(10, 10, 10, 10);
        enRuBox.setMaxWidth((int) (dialogLayoutParams.width * 0.8));
        // Each of the three boxes gets a quarter of the panel height after 12 pixels for the three
        // pairs of 2-pixel lines.
        enRuBox.setHeight((dialogLayoutParams.height - 12) / 4);
        enRuBox.setText(enRuHint);
        enRuBox.setTextColor(Color.BLACK);

        dialogLayout.addView(enRuBox);
        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        ruEnBox = new CheckBox(context);
        ruEnBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ruEnBox.setPadding(10, 10, 10, 10);
        ruEnBox.setWidth(dialogLayoutParams.width);
        ruEnBox.setHeight((dialogLayoutParams.height - 12) / 4);
        ruEnBox.setText(ruEnHint);
        ruEnBox.setTextColor(Color.BLACK);

        dialogLayout.addView(ruEnBox);
        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        enBox = new CheckBox(context);
        enBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        enBox.setPadding(10, 10, 10, 10);
        enBox.setWidth(dialogLayoutParams.width);
        enBox.setHeight((dialogLayoutParams.height - 12) / 4);
        enBox.setText(enHint);
        enBox.setTextColor(Color.BLACK);

        dialogLayout.addView(enBox);
        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        delayText = new TextView(context);
        delayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        delayText.setPadding(10, 10, 10, 0);
        delayText.setText(pauseLabelText+GameFlags.trainerLevel+secondsSuffix);
        delayText.setTextColor(Color.BLACK);

        dialogLayout.addView(delayText);

        SeekBar seekBar = new SeekBar(context);
        // Progress runs from 0 to 19 and is shown as 1 to 20 seconds, always offset by one.
        seekBar.setMax(19);

        dialogLayout.addView(seekBar);

        addView(dialogLayout);

        // Checked states are set before the listeners are attached, so restoring them writes
        // nothing back to preferences.
        enRuBox.setChecked(GameFlags.soundOn);
        ruEnBox.setChecked(GameFlags.debugMode);
        enBox.setChecked(GameFlags.premium);

        seekBar.setProgress(GameFlags.trainerLevel - 1);

        delayText.setText(pauseLabelText + (seekBar.getProgress() + 1) + secondsSuffix);
        seekBar.setOnSeekBarChangeListener(this);

        enRuBox.setOnCheckedChangeListener(new EnRuCheckListener());
        ruEnBox.setOnCheckedChangeListener(new RuEnCheckListener());
        enBox.setOnCheckedChangeListener(new EnCheckListener());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        delayText.setText(pauseLabelText + (seekBar.getProgress() + 1) + secondsSuffix);
        GameFlags.trainerLevel = seekBar.getProgress() + 1;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        SharedPreferences.Editor editor = MainActivity.preferences.edit();

        // Stores the 1-based level that the slider shows, as GameFlags.trainerLevel holds it.
        editor.putInt("delay", seekBar.getProgress() + 1);
        editor.apply();
    }

    /**
     * While this is false, a listener skips changing the other boxes, so the setChecked calls it
     * triggers cannot bounce back and forth.
     */
    private boolean syncingChecks = true;

    /**
     * Checking this box clears the other two, and unchecking it turns ruEnBox on.
     */
    class EnRuCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (syncingChecks) {

                syncingChecks = false;

                if (b) ruEnBox.setChecked(false);
                else ruEnBox.setChecked(true);

                enBox.setChecked(false);

                syncingChecks = true;
            }

            GameFlags.soundOn = b;

            SharedPreferences.Editor editor = MainActivity.preferences.edit();

            editor.putBoolean("isEnRu", b);
            editor.apply();
        }
    }

    /**
     * Checking this box clears the other two, and unchecking it turns enRuBox on.
     */
    class RuEnCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (syncingChecks) {

                syncingChecks = false;

                if (b) enRuBox.setChecked(false);
                else enRuBox.setChecked(true);

                enBox.setChecked(false);

                syncingChecks = true;
            }

            GameFlags.debugMode = b;

            SharedPreferences.Editor editor = MainActivity.preferences.edit();

            editor.putBoolean("isRuEn", b);
            editor.apply();
        }
    }

    /**
     * Checking this box clears the other two, and unchecking it turns enRuBox on.
     */
    class EnCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (syncingChecks) {

                syncingChecks = false;

                if (b) enRuBox.setChecked(false);
                else enRuBox.setChecked(true);

                ruEnBox.setChecked(false);

                syncingChecks = true;
            }

            GameFlags.premium = b;

            SharedPreferences.Editor editor = MainActivity.preferences.edit();

            editor.putBoolean("isEn", b);
            editor.apply();
        }
    }
}
