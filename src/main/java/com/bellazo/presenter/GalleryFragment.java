/*
 * Builds a horizontally scrolling strip of screenshot thumbnails from a fixed array. Each
 * thumbnail stores its ScreenShot as the view tag. The shared click listener reads that tag to
 * start DescriptionFullScreenActivity with the id, width and height extras that activity expects.
 * Thumbnail sizing follows the same portrait and landscape split as the full-screen view, but it
 * scales landscape images to the display height instead of the width.
 */
package com.bellazo.presenter;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellazo.ivrika.R;

public class GalleryFragment extends Fragment 
{
	/**
	 * Width and height here are used only for the portrait test and the aspect ratio, so they must
	 * match the drawable's proportions.
	 */
	public ScreenShot[] images = new ScreenShot[] 
	{
 		new ScreenShot(R.drawable.android_scr_shot1, 800, 1186),
 		new ScreenShot(R.drawable.android_scr_shot2, 1280, 705)
	};
		
	/**
	 * Expects the clicked view's tag to be a ScreenShot, which the loop in onCreateView sets on
	 * every thumbnail.
	 */
	class OpenFullScreenListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{  
			Intent intent = new Intent(getActivity(),DescriptionFullScreenActivity.class);
    		ScreenShot img = (ScreenShot)v.getTag();
    		intent.putExtra("id", img.drawableId);
    		intent.putExtra("width", img.width);
    		intent.putExtra("height", img.height);
    		startActivity(intent);  
		}
    }
	
    /**
     * Pairs a drawable resource id with its pixel dimensions; one instance is both the data for a
     * thumbnail and the payload for its click.
     */
    public class ScreenShot
	{		
		public Integer drawableId;
		public int width, height;
		
		public ScreenShot(Integer id, int w, int h)
		{
			drawableId = id;
			width = w;
			height = h;
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		
		HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
    	scroll.setBackgroundColor(Color.rgb(180, 154, 127));
    	
    	LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
 				LinearLayout.LayoutParams.MATCH_PARENT);  		
   		LinearLayout layout = new LinearLayout(getActivity());
   		layout.setLayoutParams(wrapperParams);
		
	    for(ScreenShot img : images)
    	{
	    	ImageView screenshot = new ImageView(getActivity());
	    	screenshot.setScaleType(ImageView.ScaleType.FIT_XY);

    		if (img.width < img.height)
    		{
    			screenshot.setAdjustViewBounds(true);
    		}
    		else
    		{
    			// Makes the view width equal to the display height. Example: display height 1920
    			// and image 1280x705 give ratio 1.5 and a 1920x1057 view, since 1057.5 is
    			// truncated.
    			float ratio = ((float) size.y / img.width);
    			FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int) (ratio * img.width), (int) (ratio * img.height));
    			screenshot.setLayoutParams(imgParams);
    		}
    			
    		// Twenty pixels of padding on each side separate neighbouring thumbnails in the strip.
    		screenshot.setPadding(20, 20, 20, 20);
    		screenshot.setImageResource(img.drawableId);
    		screenshot.setTag(img);
    		screenshot.setOnClickListener(new OpenFullScreenListener());
    		layout.addView(screenshot);
    	}
	    // The scroll view holds a single child. That child is a LinearLayout in its default
	    // horizontal orientation, so the thumbnails sit side by side and scroll sideways.
	    scroll.addView(layout);
    	return scroll;
    }
}
