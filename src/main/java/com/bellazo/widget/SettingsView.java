/*
 * Builds a full-screen settings card with three check boxes for the speaking order and a slider
 * for the pause length. It loads their starting values from GameFlags and writes changes back both
 * to GameFlags and to MainActivity.preferences. Checking one box clears the other two. Unchecking
 * hebrewOnlyBox or russianFirstBox falls back to hebrewFirstBox, and unchecking hebrewFirstBox
 * falls back to russianFirstBox. The shared syncingChecks flag stops those cascaded updates from
 * cascading again. The slider maps positions 0 to 19 to 1 to 20 seconds.
 */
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

    private CheckBox hebrewFirstBox;

    private CheckBox russianFirstBox;

    private CheckBox hebrewOnlyBox;

    private TextView delayText;

    private String hebrewFirstHint = "Текст произносится на иврите, затем (после паузы) на русском языке";
    private String russianFirstHint = "Текст произносится на русском языке, затем (после паузы) на иврите";
    private String hebrewOnlyHint = "Текст произносится только на иврите (с паузой между фразами)";
    private String pauseLabelText = "Длительность паузы: ";
    private String secondsSuffix = " сек";

    public SettingsView(Context context) {

        super(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point screenSize = new Point();

        display.getSize(screenSize);

        // Text is one twentieth of the shorter side, with integer division first: 1080x1920 gives
        // 54 pixels.
        float textSize = screenSize.x / 20;

        if (screenSize.x > screenSize.y) textSize = screenSize.y / 20;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(180, 154, 127));
        setBaselineAligned(false);

        LinearLayout dialogLayout = new LinearLayout(context);

        // The card takes 90% of each side after 55 pixels are taken off the height, e.g. 972 x
        // 1678 on 1080x1920.
        LinearLayout.LayoutParams dialogLayoutParams = new LayoutParams((int) (screenSize.x * 0.9),
                (int) ((screenSize.y - 55) * 0.9));

        dialogLayout.setLayoutParams(dialogLayoutParams);
        dialogLayout.setBackgroundResource(R.drawable.background);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        hebrewFirstBox = new CheckBox(context);
        hebrewFirstBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hebrewFirstBox.setPadding(10, 10, 10, 10);
        hebrewFirstBox.setMaxWidth((int) (dialogLayoutParams.width * 0.8));
        // Each box gets a quarter of the card height after 12 pixels are set aside, the total of
        // the six 2-pixel lines under the three boxes: (1678 - 12) / 4 = 416.
        hebrewFirstBox.setHeight((dialogLayoutParams.height - 12) / 4);
        hebrewFirstBox.setText(hebrewFirstHint);
        hebrewFirstBox.setTextColor(Color.BLACK);

        dialogLayout.addView(hebrewFirstBox);
        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        russianFirstBox = new CheckBox(context);
        russianFirstBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        russianFirstBox.setPadding(10, 10, 10, 10);
        russianFirstBox.setWidth(dialogLayoutParams.width);
        russianFirstBox.setHeight((dialogLayoutParams.height - 12) / 4);
        russianFirstBox.setText(russianFirstHint);
        russianFirstBox.setTextColor(Color.BLACK);

        dialogLayout.addView(russianFirstBox);
        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        hebrewOnlyBox = new CheckBox(context);
        hebrewOnlyBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hebrewOnlyBox.setPadding(10, 10, 10, 10);
        hebrewOnlyBox.setWidth(dialogLayoutParams.width);
        hebrewOnlyBox.setHeight((dialogLayoutParams.height - 12) / 4);
        hebrewOnlyBox.setText(hebrewOnlyHint);
        hebrewOnlyBox.setTextColor(Color.BLACK);

        dialogLayout.addView(hebrewOnlyBox);
        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        delayText = new TextView(context);
        delayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        delayText.setPadding(10, 10, 10, 0);
        // This label is replaced once the slider has been positioned further down.
        delayText.setText(pauseLabelText+GameFlags.pauseSeconds+secondsSuffix);
        delayText.setTextColor(Color.BLACK);

        dialogLayout.addView(delayText);

        SeekBar seekBar = new SeekBar(context);
        // Positions 0 to 19 stand for 1 to 20 seconds, so every read adds 1 and every write
        // subtracts 1.
        seekBar.setMax(19);

        dialogLayout.addView(seekBar);

        addView(dialogLayout);

        // Initial states are set before any listener is attached, so loading them neither cascades
        // across boxes nor rewrites preferences.
        hebrewFirstBox.setChecked(GameFlags.hebrewFirst);
        russianFirstBox.setChecked(GameFlags.russianFirst);
        hebrewOnlyBox.setChecked(GameFlags.hebrewOnly);

        // If GameFlags.pauseSeconds lies outside 1 to 20, the bar clamps the position. The label
        // is then recomputed from the bar, so it shows the clamped value rather than the stored
        // one.
        seekBar.setProgress(GameFlags.pauseSeconds - 1);

        delayText.setText(pauseLabelText + (seekBar.getProgress() + 1) + secondsSuffix);
        seekBar.setOnSeekBarChangeListener(this);

        hebrewFirstBox.setOnCheckedChangeListener(new HebrewFirstCheckListener());
        russianFirstBox.setOnCheckedChangeListener(new RussianFirstCheckListener());
        hebrewOnlyBox.setOnCheckedChangeListener(new HebrewOnlyCheckListener());
    }

    /**
     * Runs for every position change once attached, including programmatic ones, and updates
     * GameFlags.pauseSeconds at once; the preference is written only when a touch drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        delayText.setText(pauseLabelText + (seekBar.getProgress() + 1) + secondsSuffix);
        GameFlags.pauseSeconds = seekBar.getProgress() + 1;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Saving here writes the preference once per drag rather than once per intermediate
        // position.
        SharedPreferences.Editor editor = MainActivity.preferences.edit();

        // Stores the 1-based seconds that the slider shows, as GameFlags.pauseSeconds holds them.
        editor.putInt("delay", seekBar.getProgress() + 1);
        editor.apply();
    }

    /**
     * True when a listener may adjust the other boxes. A listener clears it while its own
     * setChecked calls fire the other listeners, so those only record their own new state and the
     * cascade stops after one level. Field initializers run before the constructor body, so it is
     * already true when the listeners are attached.
     */
    private boolean syncingChecks = true;

    /**
     * Checking this box clears the other two, and unchecking it turns russianFirstBox on.
     */
    class HebrewFirstCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (syncingChecks) {

                syncingChecks = false;

                if (isChecked) russianFirstBox.setChecked(false);
                else russianFirstBox.setChecked(true);

                hebrewOnlyBox.setChecked(false);

                syncingChecks = true;
            }

            // The flag and the preference record this box's state whether the change came from the
            // user or from another listener's cascade.
            GameFlags.hebrewFirst = isChecked;

            SharedPreferences.Editor editor = MainActivity.preferences.edit();

            // Each listener writes its own key: isEnRu here, isRuEn for russianFirstBox and isEn
            // for hebrewOnlyBox.
            editor.putBoolean("isEnRu", isChecked);
            editor.apply();
        }
    }

    /**
     * Checking this box clears the other two, and unchecking it turns hebrewFirstBox on.
     */
    class RussianFirstCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (syncingChecks) {

                syncingChecks = false;

                if (isChecked) hebrewFirstBox.setChecked(false);
                else hebrewFirstBox.setChecked(true);

                hebrewOnlyBox.setChecked(false);

                syncingChecks = true;
            }

            // As in the Hebrew-first listener, this runs for both user changes and cascaded ones.
            GameFlags.russianFirst = isChecked;

            SharedPreferences.Editor editor = MainActivity.preferences.edit();

            editor.putBoolean("isRuEn", isChecked);
            editor.apply();
        }
    }

    /**
     * Checking this box clears the other two, and unchecking it turns hebrewFirstBox on.
     */
    class HebrewOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            // Example: checking this box calls hebrewFirstBox.setChecked(false) and
            // russianFirstBox.setChecked(false). Their listeners see syncingChecks false and only
            // store false in GameFlags and in their preference keys.
            if (syncingChecks) {

                syncingChecks = false;

                if (isChecked) hebrewFirstBox.setChecked(false);
                else hebrewFirstBox.setChecked(true);

                russianFirstBox.setChecked(false);

                syncingChecks = true;
            }

            // Stored after the cascade, so this box's own state is saved last.
            GameFlags.hebrewOnly = isChecked;

            SharedPreferences.Editor editor = MainActivity.preferences.edit();

            editor.putBoolean("isEn", isChecked);
            editor.apply();
        }
    }
}
