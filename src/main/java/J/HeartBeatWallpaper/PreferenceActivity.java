/*
 * Builds the wallpaper's settings screen from the preference layout and copies each choice into
 * static fields of HeartBeatWallpaper as soon as the user changes it. The activity is its own
 * listener for all preferences it handles. Clicks on the five visibility checkboxes copy their
 * stored boolean. A click on the "otherApps" entry opens a market search. Changes to the four
 * lists are saved and turned into a small integer index. Values read back from storage are handled
 * only in onPreferenceClick; the lists never read from SharedPreferences.
 */
package J.HeartBeatWallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

public class PreferenceActivity extends android.preference.PreferenceActivity implements Preference.OnPreferenceClickListener,Preference.OnPreferenceChangeListener {

	/**
	 * Kept as fields so onPreferenceChange can tell which list fired by comparing the passed
	 * preference against each one.
	 */
	ListPreference colorHeartBeat, colorHeartWings, rateHeartBeat, kindClock;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before every findPreference call below; until the hierarchy is loaded those
        // lookups return null and registering the listeners would fail.
        addPreferencesFromResource(R.layout.layout_preference);
        
        CheckBoxPreference cbVisibleBackGround = (CheckBoxPreference)findPreference("visibleBackGround");
        CheckBoxPreference cbVisibleVines= (CheckBoxPreference)findPreference("visibleVines");
        CheckBoxPreference cbVisibleHeartBeat = (CheckBoxPreference)findPreference("visibleHeartBeat");
        CheckBoxPreference cbVisibleWings = (CheckBoxPreference)findPreference("visibleWings");
        CheckBoxPreference cbVisibleClock = (CheckBoxPreference)findPreference("visibleClock");
        
        cbVisibleBackGround.setOnPreferenceClickListener(this);
        cbVisibleVines.setOnPreferenceClickListener(this);
        cbVisibleHeartBeat.setOnPreferenceClickListener(this);
        cbVisibleWings.setOnPreferenceClickListener(this);
        cbVisibleClock.setOnPreferenceClickListener(this);
        
        colorHeartBeat = (ListPreference)findPreference("colorHeartBeat");
        colorHeartWings = (ListPreference)findPreference("colorHeartWings");
        rateHeartBeat = (ListPreference)findPreference("rateHeartBeat");
        kindClock = (ListPreference)findPreference("kindClock");
        
        colorHeartBeat.setOnPreferenceChangeListener(this);
        colorHeartWings.setOnPreferenceChangeListener(this);
        rateHeartBeat.setOnPreferenceChangeListener(this);
        kindClock.setOnPreferenceChangeListener(this);
       
        Preference otherApps = findPreference("otherApps");
		otherApps.setOnPreferenceClickListener(this);
	}
	
	//CheckBoxPerference, PreferenceScreen 
	public boolean onPreferenceClick(Preference preference) {
		//visibility
		if(preference.getKey().equals("visibleBackGround")) {
        	// The checkbox toggles and saves its new state before this click listener is called,
        	// so this read sees the value just chosen; the default true applies only when the key
        	// was never stored.
        	HeartBeatWallpaper.visibleBackGround = preference.getSharedPreferences().getBoolean(preference.getKey(), true);
        }
        if(preference.getKey().equals("visibleVines")) {
        	HeartBeatWallpaper.visibleVines = preference.getSharedPreferences().getBoolean(preference.getKey(), true);
        }
        if(preference.getKey().equals("visibleHeartBeat")) {
        	HeartBeatWallpaper.visibleHeartBeat = preference.getSharedPreferences().getBoolean(preference.getKey(), true);
        }
        if(preference.getKey().equals("visibleWings")) {
        	HeartBeatWallpaper.visibleWings = preference.getSharedPreferences().getBoolean(preference.getKey(), true);
        }
        if(preference.getKey().equals("visibleClock")) {
        	HeartBeatWallpaper.visibleClock = preference.getSharedPreferences().getBoolean(preference.getKey(), true);
        }
		
		if(preference.getKey().equals("otherApps")) {
			Intent linkApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=ExampleStudio&so=1&c=apps"));
			startActivity(linkApp);
		}
		
		// Returning false leaves the click unhandled, so the framework's own click processing
		// still continues after this listener.
		return false;
	}

	//ListPerferences
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		//Heart beat color
		if(preference.equals(colorHeartBeat)) {
			//check the selected value and set the index
			colorHeartBeat.setValue((String)newValue);
			// The index is looked up among the list's entry values, the stored strings, not the
			// labels shown to the user; the label chain below compares those stored strings.
			int selectedIndex = colorHeartBeat.findIndexOfValue((String)newValue);
			// Stays 0 (Red) when no label below matches; for example a stored "Violet" ends as
			// index 2.
			int index = 0;
			if(colorHeartBeat.getEntryValues()[selectedIndex].toString().equals("Red")) {
				index = 0;
			} else if(colorHeartBeat.getEntryValues()[selectedIndex].toString().equals("Pink")) {
				index = 1;
			} else if(colorHeartBeat.getEntryValues()[selectedIndex].toString().equals("Violet")) {
				index = 2;
			} else if(colorHeartBeat.getEntryValues()[selectedIndex].toString().equals("Yellow")) {
				index = 3;
			} else if(colorHeartBeat.getEntryValues()[selectedIndex].toString().equals("Green")) {
				index = 4;
			}
			HeartBeatWallpaper.colorHeartBeat = index;
		}
		
		//Heart wings color
		if(preference.equals(colorHeartWings)) {
			colorHeartWings.setValue((String)newValue);
			int selectedIndex = colorHeartWings.findIndexOfValue((String)newValue);
			int index = 0;
			if(colorHeartWings.getEntryValues()[selectedIndex].toString().equals("Red")) {
				index = 0;
			} else if(colorHeartWings.getEntryValues()[selectedIndex].toString().equals("Pink")) {
				index = 1;
			} else if(colorHeartWings.getEntryValues()[selectedIndex].toString().equals("Violet")) {
				index = 2;
			} else if(colorHeartWings.getEntryValues()[selectedIndex].toString().equals("Yellow")) {
				index = 3;
			} else if(colorHeartWings.getEntryValues()[selectedIndex].toString().equals("Green")) {
				index = 4;
			} else if(colorHeartWings.getEntryValues()[selectedIndex].toString().equals("Random")) {
				index = 5;
			}
			HeartBeatWallpaper.colorHeartWings = index;
		}
		
		//Rate of heart beat
		if(preference.equals(rateHeartBeat)) {
			rateHeartBeat.setValue((String)newValue);
			int selectedIndex = rateHeartBeat.findIndexOfValue((String)newValue);
			int index = 0;
			if(rateHeartBeat.getEntryValues()[selectedIndex].toString().equals("Normal")) {
				index = 0;
			} else if(rateHeartBeat.getEntryValues()[selectedIndex].toString().equals("Fast")) {
				index = 1;
			} else if(rateHeartBeat.getEntryValues()[selectedIndex].toString().equals("Fastest")) {
				index = 2;
			} else if(rateHeartBeat.getEntryValues()[selectedIndex].toString().equals("Changes randomly")) {
				index = 3;
			}
			HeartBeatWallpaper.rateHeartBeat = index;
		}
		//Kind of clock
		if(preference.equals(kindClock)) {
			kindClock.setValue((String)newValue);
			int selectedIndex = kindClock.findIndexOfValue((String)newValue);
			int index = 0;
			// Analog gives 0 and Digital gives 1.
			if(kindClock.getEntryValues()[selectedIndex].toString().equals("Analog")) {
				index = 0;
			} else if(kindClock.getEntryValues()[selectedIndex].toString().equals("Digital")) {
				index = 1;
			}
			HeartBeatWallpaper.kindClock = index;
		}
		// Returning false stops the framework from saving newValue itself; every matched list has
		// already stored it through setValue, so the choice is still kept.
		return false;
	}
}
