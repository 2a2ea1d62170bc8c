/*
 * Settings screen for three on/off preferences: charging sound, starting the app on charging, and
 * a battery status notification. Each is read from the default SharedPreferences and shown as a
 * tick_on or tick_off icon. Tapping a row hands this activity to a listener class, and the
 * settings icon gets CancelClickListener2.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BT_Setting extends Activity {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	// Layout
	private LinearLayout notificationLayout;
	private LinearLayout startOnChargingLayout;

	ImageView startOnChargingIcon;
	ImageView notificationIcon;

	boolean startOnCharging;
	boolean batteryStatusNotification;
	boolean chargingSound;
	private LinearLayout chargingSoundLayout;
	ImageView chargingSoundIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);

		// Get our shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// Each key defaults to true, so with no saved values all three rows show ticked.
		startOnCharging = prefs.getBoolean("Start_App_on_Charging", true);
		batteryStatusNotification = prefs.getBoolean(
				"Battery_Status_Notification", true);
		chargingSound = prefs.getBoolean("sound", true);

		ImageView settingsIcon = (ImageView) this
				.findViewById(R.id.imgsettingicon);
		TextView nameText = (TextView) this.findViewById(R.id.txtinfoname);
		nameText.setText(getString(R.string.Setting));

		// OnClick Setting Icon
		settingsIcon.setOnClickListener(new CancelClickListener2(this));

		// Views of the current layout
		notificationLayout = (LinearLayout) findViewById(R.id.llBattery_Status_Notification);
		startOnChargingLayout = (LinearLayout) findViewById(R.id.llStart_App_on_Charging);
		chargingSoundLayout = (LinearLayout) findViewById(R.id.llCharging_sound);
		startOnChargingIcon = (ImageView) findViewById(R.id.imgStart_App_on_Charging);
		notificationIcon = (ImageView) findViewById(R.id.imgBattery_Status_Notification);
		chargingSoundIcon = (ImageView) findViewById(R.id.imgCharging_sound);

		// Icons reflect only the values read above; this method does not write any preference.
		if (chargingSound) {
			chargingSoundIcon.setImageResource(R.drawable.tick_on);
		} else {
			chargingSoundIcon.setImageResource(R.drawable.tick_off);

		}

		if (startOnCharging) {
			startOnChargingIcon.setImageResource(R.drawable.tick_on);
		} else {
			startOnChargingIcon.setImageResource(R.drawable.tick_off);

		}
		if (batteryStatusNotification) {
			notificationIcon.setImageResource(R.drawable.tick_on);
		} else {
			notificationIcon.setImageResource(R.drawable.tick_off);

		}

		// Each listener receives the activity, so it can reach the package-visible prefs,
		// prefsEditor, flag and icon fields.
		chargingSoundLayout.setOnClickListener(new ChargingSoundClickListener(this));
		notificationLayout.setOnClickListener(new NotificationClickListener(this));

		startOnChargingLayout.setOnClickListener(new StartOnChargingClickListener(this));

	}

}
