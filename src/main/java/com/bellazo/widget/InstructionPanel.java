/*
 * Builds a full-screen grey panel holding a centred card sized from the default display: two large
 * empty text views, an optional hint paragraph and a Stop button, divided by ShadowLine and
 * HighlightLine pairs. All geometry is worked out once in the constructor, which also stores the
 * display size in the static screenSize for other code to read after a panel exists. The text
 * views and the button are public and start empty; the panel sets no text into them and attaches
 * no click listener, leaving both to whoever holds the instance.
 */
package com.bellazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.settings.GameFlags;
import com.bellazo.ivrika.R;

/**
 * Панель для сообщений от тренера
 */
public class InstructionPanel extends LinearLayout {

    /**
     * Shared by every instance and overwritten by each constructor call; null until the first
     * panel has been built.
     */
    public static Point screenSize;

    public TextView topText;

    public TextView bottomText;

    public Button stopButton;

    public InstructionPanel(Context context) {

        super(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        screenSize = new Point();

        display.getSize(screenSize);

        // Integer division runs before the float assignment, so fractions are dropped: a 1080x1920
        // portrait screen gives 72. In landscape the shorter side is used, so the text does not
        // grow with the width.
        float textSize = screenSize.x / 15;

        if (screenSize.x > screenSize.y) textSize = screenSize.y / 15;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(119, 119, 119));
        setBaselineAligned(false);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout dialogLayout = new LinearLayout(context);

        // The card takes 90% of each side, with 80 pixels taken off the height first; on 1080x1920
        // that is 972 x 1656.
        LayoutParams dialogLayoutParams = new LayoutParams((int) (screenSize.x * 0.9),
                (int) ((screenSize.y - 80) * 0.9));

        dialogLayout.setLayoutParams(dialogLayoutParams);
        dialogLayout.setBackgroundResource(R.drawable.background);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        topText = new TextView(context);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        topText.setGravity(Gravity.CENTER);
        topText.setWidth(dialogLayoutParams.width);

        // Portrait gives each text view a third of the card height (1656 / 3 = 552), leaving room
        // for the hint paragraph. Landscape has no hint, so each view takes height / 2.5, e.g. 900
        // / 2.5 = 360 on 1920x1080.
        if (screenSize.x < screenSize.y) {

            topText.setHeight(dialogLayoutParams.height / 3);

        } else {

            topText.setHeight((int) (dialogLayoutParams.height / 2.5));
        }

        topText.setText("");
        topText.setTextColor(Color.BLACK);
        dialogLayout.addView(topText);

        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        bottomText = new TextView(context);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        bottomText.setGravity(Gravity.CENTER);
        bottomText.setWidth(dialogLayoutParams.width);

        if (screenSize.x < screenSize.y) {

            bottomText.setHeight(dialogLayoutParams.height / 3);

        } else {

            bottomText.setHeight((int) (dialogLayoutParams.height / 2.5));
        }

        bottomText.setText("");
        bottomText.setTextColor(Color.BLACK);
        dialogLayout.addView(bottomText);

        dialogLayout.addView(new ShadowLine(context));
        dialogLayout.addView(new HighlightLine(context));

        // The explanatory paragraph appears only in portrait. Its wording depends on
        // GameFlags.trainerSoundUnlocked, and the locked variant adds a sentence about what a
        // purchase enables.
        if (screenSize.x < screenSize.y) {

            String text = "";

            if (!GameFlags.trainerSoundUnlocked) {

                text = "Слова и фразы произносятся в случайном порядке.\nНеобходимо самостоятельно " +
                    "вспомнить перевод, который после небольшой паузы произносится программой автоматически" +
                    " для самоконтроля.\nПосле выполнения покупки слова и фразы на обоих языках будут не " +
                    "только отображаться, но и произноситься программой.";
            } else {

                text = "Слова и фразы произносятся в случайном порядке.\nНеобходимо самостоятельно " +
                    "вспомнить перевод, который после небольшой паузы произносится программой автоматически" +
                    " для самоконтроля.";
            }

            TextView smallText = new TextView(context);
            // One 2.8th of the main size, truncated to an int: 72 / 2.8 = 25.7 becomes 25 pixels.
            smallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize / 2.8));
            smallText.setWidth(dialogLayoutParams.width);
            smallText.setText(text);
            smallText.setPadding(10, 10, 10, 10);
            dialogLayout.addView(smallText);
        }

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER);

        stopButton = new Button(context);
        stopButton.setText("Stop");
        stopButton.setTextColor(Color.WHITE);
        // The button scales with the card height, not its width: a 1656-pixel card gives 55-pixel
        // text and a 414 x 207 button.
        stopButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogLayoutParams.height / 30);
        stopButton.setBackgroundResource(R.drawable.button);
        stopButton.setLayoutParams(new LayoutParams(dialogLayoutParams.height / 4, dialogLayoutParams
                .height / 8));
        buttonLayout.addView(stopButton);

        dialogLayout.addView(buttonLayout);

        addView(dialogLayout);
    }
}
