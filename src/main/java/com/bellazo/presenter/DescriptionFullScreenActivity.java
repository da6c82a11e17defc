/*
 * Shows one drawable full screen on a tan background, using the resource id, width and height
 * passed as intent extras. Images narrower than they are tall keep their shape through adjusted
 * view bounds. Other images get explicit layout params scaled to the display width. A tap anywhere
 * on the background layout leaves the activity the same way the back key does.
 */
package com.bellazo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DescriptionFullScreenActivity extends Activity 
{
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The display size is read once here; only its width is used, in the landscape branch
		// below.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
			
    	LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT,
 				LinearLayout.LayoutParams.MATCH_PARENT);  		
   		LinearLayout layout = new LinearLayout(this);
   		layout.setLayoutParams(wrapperParams);
   		layout.setBackgroundColor(Color.rgb(180, 154, 127));
   		layout.setGravity(Gravity.CENTER);
   		
		ImageView fullImage = new ImageView(this);
		fullImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageParams.gravity = Gravity.CENTER;
		fullImage.setLayoutParams(imageParams);
		
		Intent thisIntent = getIntent();
		// Missing extras default to 0. With width and height both 0 the landscape branch runs, the
		// float ratio becomes infinity, and infinity times 0 is NaN, which casts to a 0 by 0 view.
		Integer id = thisIntent.getIntExtra("id", 0);
		Integer width = thisIntent.getIntExtra("width", 0);
		Integer height = thisIntent.getIntExtra("height", 0);
		
		// Square images (width equal to height) also take the landscape branch.
		if (width < height)
		{
			fullImage.setAdjustViewBounds(true);
		}
		else
		{
			// Scales the image so its width equals the display width. Example: display width 1080
			// and image 1280x705 give ratio 0.84375 and a 1080x594 view, since 594.84 is
			// truncated.
			float ratio = ((float) size.x / width);
			// These params replace the centered LinearLayout params set above, so only the
			// computed size applies to landscape images.
			FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int) (ratio * width), (int) (ratio * height));
			fullImage.setLayoutParams(imgParams);
		}

		fullImage.setImageResource(id);
		
   		layout.setOnClickListener(new BackClickListener());
   		layout.addView(fullImage);
    	setContentView(layout);
	}
	
	/**
	 * Calls the superclass back handling directly, which skips the onBackPressed override in this
	 * activity.
	 */
	class BackClickListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View view) {  
        	DescriptionFullScreenActivity.super.onBackPressed();
		}
    }
}
