/*
 * Builds the purchase screen in code: a centered card holding a description, two separator line
 * widgets and a buy button. Sizes come from the longer display side and from the card height. The
 * button starts a purchase through the shared MainActivity.billing only while trainer sound is
 * locked. If the unlock flag is already set when that call returns, it hides the pay tab.
 */
package com.bellazo.presenter;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellazo.settings.GameFlags;
import com.bellazo.billing.PurchaseManager;
import com.bellazo.widget.HighlightLine;
import com.bellazo.widget.ShadowLine;
import com.bellazo.ivrika.R;

public class PayFragment extends Fragment
{
	/**
	 * Holds the longer side of the display in pixels. onCreateView sets it and it is the base for
	 * text size and padding.
	 */
	private int screenSize = 0;
	/**
	 * The text says phrases appear in random order and that the translation appears after a pause
	 * for self-checking. It also says the purchase adds spoken audio.
	 */
	private String descriptionText = "Слова и фразы отображаются в случайном порядке.\n"+
						    "Необходимо самостоятельно вспомнить перевод, который после небольшой паузы " + 
						    "отображается программой автоматически для самоконтроля.\n\n" + 
							"После выполнения покупки слова и фразы на обоих языках будут не только отображаться, но и произноситься программой.\n\n" + 
						    "Предварительно озвучку можно послушать нажав на любое слово в словарике";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
    	Point size = new Point();
    	display.getSize(size);
    	
    	// Example: a 1080x1920 display gives screenSize 1920 in either orientation.
    	if(size.x>size.y)
			screenSize = size.x;
		else
			screenSize = size.y;
    	
    	// The integer division runs before the conversion to float, so 1920/50 gives 38 px rather
    	// than 38.4.
    	float textSize = screenSize/50;

    	LinearLayout layout = new LinearLayout(getActivity());
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setGravity(Gravity.CENTER);
    	layout.setBackgroundColor(Color.rgb(180, 154, 127));
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(textparams);
		
		LinearLayout card = new LinearLayout(getActivity());
		// The card is 90% of the display width and 90% of the height less 80 px. Example:
		// 1080x1920 gives 972x1656.
		LinearLayout.LayoutParams lastslidelayout = new LinearLayout.LayoutParams(
				(int)(size.x*0.9), (int)((size.y-80)*0.9));
		card.setLayoutParams(lastslidelayout);
		card.setBackgroundResource(R.drawable.background);
		card.setOrientation(LinearLayout.VERTICAL);
    	
    	TextView description = new TextView(getActivity());
    	description.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    	description.setGravity(Gravity.CENTER);
    	description.setWidth(lastslidelayout.width);
    	// In portrait the text takes 67% of the card height, for example 1109 px of 1656.
    	// Otherwise it takes 80%, which leaves room for the lines and the button.
    	if (size.x < size.y) description.setHeight((int)(lastslidelayout.height * 0.67));
    	else description.setHeight((int)(lastslidelayout.height * 0.8));
    	description.setText(descriptionText);
    	description.setTextColor(Color.BLACK);
    	// This replaces the centered gravity set above, so the text is drawn left-aligned.
    	description.setGravity(Gravity.LEFT);
    	// The padding scales with the screen, for example 1920/80 gives 24 px on each side.
    	description.setPadding(screenSize/80,screenSize/80,screenSize/80,screenSize/80);
    	
    	card.addView(description);
    	card.addView(new ShadowLine(getActivity()));
		card.addView(new HighlightLine(getActivity()));
		
		LinearLayout btnlayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams paybuttonlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				 LinearLayout.LayoutParams.MATCH_PARENT);
		btnlayout.setLayoutParams(paybuttonlayout);
		btnlayout.setOrientation(LinearLayout.VERTICAL);
		btnlayout.setGravity(Gravity.CENTER);
		
		final Button trainerButton = new Button(getActivity());
		trainerButton.setText("Купить\nза "+PurchaseManager.trainerSoundToken);
		trainerButton.setTextColor(Color.WHITE);
		// Button sizes follow the card height. Example: a card 1656 px high gives 55 px text and a
		// 552x207 button.
		trainerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastslidelayout.height/30);
		trainerButton.setBackgroundResource(R.drawable.button);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(lastslidelayout.height/3,lastslidelayout.height/8);
		trainerButton.setLayoutParams(btnParams);
		trainerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Clicks after unlocking do nothing, so a second purchase is never started from
				// this screen.
				if(!GameFlags.trainerSoundUnlocked)
				{
					try
					{
						// A RuntimeException thrown while starting the purchase is caught, so the
						// click handler returns normally.
						MainActivity.billing.startPurchase(getActivity());
					}
					catch(RuntimeException e)
					{
						
					}
					// The flag is checked as soon as startPurchase returns. The pay tab is hidden
					// here only if the unlock was recorded by then.
					if(GameFlags.trainerSoundUnlocked)
					{
						RadioButton btnPay = (RadioButton)getActivity().findViewById(R.id.btn4);
		    			btnPay.setVisibility(View.GONE);
					}
				}
			}
		});
		
		btnlayout.addView(trainerButton);
		card.addView(btnlayout);
		layout.addView(card);
    	return layout;
	}
}
