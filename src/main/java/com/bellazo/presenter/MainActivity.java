/*
 * Hosts tab navigation in which radio buttons swap fragments in the container above a base section
 * list fragment. The static currentFragmentTag tracks which fragment is shown. onCreate builds the
 * phrase repository once per process and copies saved preferences into GameFlags. It creates a
 * PurchaseManager only while trainer sound is locked, then adds the list fragment if the fragment
 * manager does not already hold it. The static fields are shared with other screens; for example,
 * PayFragment starts its purchase through billing. The back key either returns from a tab to the
 * list or, on the list, needs two presses within two seconds to exit.
 */
package com.bellazo.presenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bellazo.settings.GameFlags;
import com.bellazo.billing.PurchaseManager;
import com.bellazo.chapters.ChapterParser;
import com.bellazo.chapters.PhraseDeck;
import com.bellazo.ivrika.R;

import org.json.JSONException;

public class MainActivity extends Activity
{
    /**
     * Static, so the parser survives activity recreation; the null check in onCreate builds it
     * only once per process.
     */
    public static ChapterParser phraseRepository = null;
    public static SharedPreferences preferences; 
    public static PurchaseManager billing;
    public static PhraseDeck phraseDeck;
    
    public static int selectedPage = 0;
	public static int selectedLesson = 0;
	public static int layoutMode = 0;
	
	/**
	 * The show methods act only while a fragment with this tag exists, so this must name the
	 * fragment currently in the container.
	 */
	static String currentFragmentTag = "";
			
    Fragment fragment1;
	
	/**
	 * True while onBackPressed runs. When that method checks btn1, the radio listener calls
	 * popBackStackIfNeeded, and this flag stops that call from popping a second entry.
	 */
	private boolean backPressHandled = false;
	/**
	 * Static and starting at 0, so the first back press on the list after process start always
	 * shows the toast.
	 */
	private static long lastBackPressTime;
    
	/**
	 * Stores the unlock both in GameFlags and in preferences, then hides the pay tab. It uses
	 * findViewById, so the content view must already be set.
	 */
	public void enableTrainerSound()
	{
		GameFlags.trainerSoundUnlocked = true;
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("trainerSound", true);
		ed.apply();
		RadioButton btnPay = (RadioButton)findViewById(R.id.btn4);
    	btnPay.setVisibility(View.GONE);
	}

	/**
	 * Pops are queued rather than run at once, so a replace committed right after this call is
	 * applied after the pop.
	 */
	public void popBackStackIfNeeded() 
    {
    	android.app.FragmentManager fm = getFragmentManager();
    	if(fm.getBackStackEntryCount() > 0 && !backPressHandled)
    		fm.popBackStack();
    }

    public void showPhrasesTable() 
    {
    	// The guard checks the fragment named by currentFragmentTag. Because the tab listener sets
    	// the new tag only after calling this method, the check finds the fragment that was
    	// showing before the switch.
    	if(getFragmentManager().findFragmentByTag(currentFragmentTag) != null)
    	{
    		Fragment fragment = new SubsectionFragment();
    		android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, "PhrasesTableFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The back stack entry lets the back key, or a later popBackStackIfNeeded, return to
            // the list fragment.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();    	
    	}
    }
    
    public void showTrainer() 
    {
    	if(getFragmentManager().findFragmentByTag(currentFragmentTag) != null)
    	{
    		Fragment fragment = new PlaybackFragment();
            android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, "TrainerFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();    	
    	}
    }
    
    public void showSetup() 
    {
    	if(getFragmentManager().findFragmentByTag(currentFragmentTag) != null)
    	{
    		Fragment fragment = new ContentFragment();
            android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, "SetupFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();    	
    	}
    }

    public void showDescription() 
    {
    	if(getFragmentManager().findFragmentByTag(currentFragmentTag) != null)
    	{
    		Fragment fragment = new GalleryFragment();
            android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, "DescriptionFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();    	
    	}
    }
    
    public void showPay()
    {
    	if(getFragmentManager().findFragmentByTag(currentFragmentTag) != null)
    	{
    		Fragment fragment = new PayFragment();
            android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, "PayFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();    	
    	}    	
    }

    @Override
    public void onBackPressed()
    {
    	// Stops a nested back call, such as one raised while switching to btn1, from running this
    	// logic a second time.
    	if(!backPressHandled)
    	{
    		backPressHandled = true;
    		if(getFragmentManager().getBackStackEntryCount() == 0)
    		{
    			// Example: the first press at 10000 ms sees 0 plus 2000, which is not greater than
    			// 10000, so it shows the toast asking for another press to exit and stores 10000.
    			// A second press at 11500 falls within 12000, so the activity exits.
    			if (lastBackPressTime + 2000 > System.currentTimeMillis()) 
    			{
    				try
    				{
    					super.onBackPressed();    					
    				}
    				catch (Exception e1) 
    				{
    					Log.e(Log.class.getName(), "ee -> Exception", e1);
    				}
    			} 
    			else 
    			{
    				Toast.makeText(getBaseContext(), 
    						"Нажмите еще раз для выхода из программы!", Toast.LENGTH_SHORT).show();
    			}
    			// Updated on every back press on the list, including the press that exits.
    			lastBackPressTime = System.currentTimeMillis();
    		}
    		else
			{
				// Checking btn1 fires the tab listener. Because backPressHandled is true there,
				// the pop at the next step is the only one.
				RadioButton btn1 = (RadioButton)findViewById(R.id.btn1); 
    			btn1.setChecked(true);
    			getFragmentManager().popBackStack();
    			currentFragmentTag = "SectionsTableFragment";
			}
    		backPressHandled = false;
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.main_activity_layout);
    	// Static, so a recreated activity reuses the existing parser instead of parsing the file
    	// again.
    	if (phraseRepository == null)
    		phraseRepository = new ChapterParser("phrases.xml", this);

    	preferences = getSharedPreferences("trainer_settings", MODE_PRIVATE);
    	// The defaults apply when nothing is saved: a 5 second delay and Hebrew-first order on.
    	// The preference keys differ from the GameFlags names, for example isEnRu maps to
    	// hebrewFirst.
    	GameFlags.pauseSeconds = preferences.getInt("delay", 5);
    	GameFlags.hebrewFirst = preferences.getBoolean("isEnRu", true);
    	GameFlags.russianFirst = preferences.getBoolean("isRuEn", false);
    	GameFlags.hebrewOnly = preferences.getBoolean("isEn", false);
    	GameFlags.trainerSoundUnlocked = preferences.getBoolean("trainerSound", false);
    	
    	// If the constructor throws JSONException, billing keeps its previous static value, which
    	// is null in a new process.
    	try
    	{
	    	if (!GameFlags.trainerSoundUnlocked)
	    		billing = new PurchaseManager(this);
		}
    	catch(JSONException ex)
    	{
    		
    	}

    	// This runs after setContentView, because enableTrainerSound looks up the pay button in
    	// the layout.
    	if (GameFlags.trainerSoundUnlocked)
    		enableTrainerSound();
    	
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rdogrp);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{	
				switch(checkedId)
				{
				case R.id.btn1:
					currentFragmentTag = "SectionsTableFragment";
					popBackStackIfNeeded();
					break;
				case R.id.btn2:
					// The old tab is popped before the new one is added, so the back stack holds
					// at most one entry. Example: going from list to setup to description queues a
					// pop of setup and then the description replace, which leaves one entry.
					if(currentFragmentTag != "SectionsTableFragment")
						popBackStackIfNeeded(); 
					showSetup(); 
					currentFragmentTag = "SetupFragment"; 
					break;
				case R.id.btn3: 
					if(currentFragmentTag != "SectionsTableFragment")
    					popBackStackIfNeeded(); 
					showDescription(); 
					currentFragmentTag = "DescriptionFragment"; 
					break;
				case R.id.btn4: 
					if(currentFragmentTag != "SectionsTableFragment")
						popBackStackIfNeeded(); 
					showPay(); 
					currentFragmentTag = "PayFragment";
					break;
				default: break;
				};
			}
		});

		android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		
		// The list is the bottom fragment, also when the fragment manager restores it after the
		// process was ended; restoring another checked tab then passes through btn1.
		currentFragmentTag = "SectionsTableFragment";
		// The list fragment is added only when it is absent, so recreation does not stack a second
		// copy in the container.
		if(getFragmentManager().findFragmentByTag("SectionsTableFragment") == null) 
		{
            fragment1 = new SectionListFragment();
            fragmentTransaction.add(R.id.container, fragment1, "SectionsTableFragment").commit();
        }
    }
}
