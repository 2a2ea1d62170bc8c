/*
 * Sleep mode confirmation screen. onCreate reads devicesize_flag, hides rows that do not apply to
 * the device or API level, and then wires the OK button to SleepModeOkListener and the cancel
 * button to CancelClickListener2. The services and window fields are package or protected visible
 * and receive this activity through those listeners.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class BT_Sleep_Mode extends Activity {
	protected WifiManager wifiManager;
	protected BluetoothAdapter bluetoothAdapter;
	Window window;
	WindowManager.LayoutParams windowParams;
	boolean screenOn;

	int sleepDelay;
	AudioManager audioManager;

	private Button okButton;
	private Button cancelButton;
	Intent intent;
	private LinearLayout mobileDataLayout;
	private LinearLayout flightModeLayout;
	private LinearLayout vibrateLayout;
	private LinearLayout phoneOnLayout;
	int deviceSizeFlag = 0;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);
		intent = getIntent();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		okButton = (Button) findViewById(R.id.btnsleepmodeok);
		cancelButton = (Button) findViewById(R.id.btnsleepmodecancel);

		mobileDataLayout = (LinearLayout)findViewById(R.id.llmobile_data);
		flightModeLayout = (LinearLayout)findViewById(R.id.llflight_mode);
		vibrateLayout = (LinearLayout)findViewById(R.id.llvibrate);
		phoneOnLayout = (LinearLayout)findViewById(R.id.llphone_on);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		window = getWindow();
		windowParams = window.getAttributes();
		// A flag of 3 or more hides the mobile data, vibrate and phone-on rows. Flight mode is
		// hidden on API 17 and above in both branches, and mobile data is also hidden on API 21
		// and above. For example, flag 0 on API 22 leaves only vibrate and phone-on visible.
		if(deviceSizeFlag >= 3){
			mobileDataLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
			phoneOnLayout.setVisibility(View.GONE);
			if(Build.VERSION.SDK_INT >= 17){
				flightModeLayout.setVisibility(View.GONE);
			}
		}
		else if(Build.VERSION.SDK_INT >= 17){
			flightModeLayout.setVisibility(View.GONE);
		}
		if(Build.VERSION.SDK_INT >= 21){
			mobileDataLayout.setVisibility(View.GONE);
		}
		// Both listeners take this activity rather than a view reference.
		okButton.setOnClickListener(new SleepModeOkListener(this));
		cancelButton.setOnClickListener(new CancelClickListener2(this));
	}
}
