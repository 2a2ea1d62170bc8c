/*
 * Lets the user pick the mode's brightness on a seek bar. onCreate picks a starting percentage: 25
 * by default, or, when a mode is saved, either the "brightness" preference if
 * BatteryStatus.brightnessChanged is set or the mode's own value. It converts that percentage to
 * 0–255 progress. Going back sets the flag and stores the value, so the next open starts from it.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.gson.Gson;
import com.seldenex.battery.powersaver.util.BatteryStatus;
import com.seldenex.battery.powersaver.util.ModeSettings;

public class BT_Brightness_Progress extends Activity {
	Intent intent;
	/**
	 * Default progress matching 25 percent: 25*255/100 = 6375/100, which is 63 after integer
	 * division.
	 */
	int progress = 63;
	float brightnessFraction;
	/**
	 * The percentage saved on back. It starts equal to defaultBrightness and is updated by the
	 * seek listener.
	 */
	int brightness;
	private int defaultBrightness = 25;
	TextView brightnessText;
	private ModeSettings settings;
	private SeekBar brightnessSeekBar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String modeData;

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag tells later opens to prefer the "brightness" preference over the mode's stored
		// value.
		BatteryStatus.brightnessChanged = true;
		// Saves the brightness shown, as the seek listener last set it.
		prefsEditor.putInt("brightness", brightness);
		 prefsEditor.commit();
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_brightness_progress);
		intent = getIntent();
		brightnessSeekBar = (SeekBar) findViewById(R.id.brighnesscontroll);
		brightnessText = (TextView) findViewById(R.id.txtbrighnesscontroll);
		brightnessText.setText(defaultBrightness + " %");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		modeData = prefs.getString("adMode_data", "");
		Gson gson = new Gson();
		if (!modeData.equalsIgnoreCase("")) {
			settings = gson.fromJson(modeData, ModeSettings.class);
			if (BatteryStatus.brightnessChanged) {
				// Falls back to 0 percent if the key was never written.
				defaultBrightness = prefs.getInt("brightness", 0);
				brightnessText.setText(defaultBrightness + " %");
				// Percent is mapped to the 0–255 range, for example 40 gives 40*255/100 = 102.
				progress=(defaultBrightness*255/100);
				
			} else {
				defaultBrightness = settings.getBrightness();
				brightnessText.setText(defaultBrightness + " %");
				progress=(defaultBrightness*255/100);
				
			}
		}
		// Seeds the value so pressing back without moving the bar saves the shown percentage.
		brightness = defaultBrightness;
		brightnessSeekBar.setProgress(progress);
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		
	}

}
