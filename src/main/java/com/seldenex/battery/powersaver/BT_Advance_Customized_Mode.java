/*
 * Edits a saved power-saving mode. onCreate reads the mode as JSON from default shared
 * preferences, or starts a new ModeSettings with brightness 25. It shows each on/off flag as an
 * on/off button background and brightness and standby time as text. Each toggle listener gets this
 * activity and changes its flag field and the same settings object; the Wi-Fi and Bluetooth
 * listeners also switch the radio at once. Brightness and standby values returned by another
 * activity arrive in onActivityResult. onDestroy detaches drawables and empties the root layout's
 * view tree.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.seldenex.battery.powersaver.util.BatteryStatus;
import com.seldenex.battery.powersaver.util.ModeSettings;

@SuppressWarnings("deprecation")
public class BT_Advance_Customized_Mode extends Activity {

	ImageButton muteButton, syncButton, vibrateButton, wifiButton,
			bluetoothButton, mobileDataButton, flightModeButton;
	private Button okButton, cancelButton;
	/**
	 * Percent brightness used when no mode is saved; onCreate writes it into the new settings.
	 */
	private int brightness = 25;
	private ConnectivityManager connectivityManager;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Intent intent;
	private LinearLayout standbyTimeLayout, brightnessLayout, mobileDataLayout,
			flightModeLayout;
	private TextView standbyTimeValue, standbyTimeLabel, muteLabel,
			vibrateLabel, syncLabel, brightnessLabel, mobileDataLabel,
			flightModeLabel, wifiLabel, bluetoothLabel, networkSettingLabel,
			screenControlLabel, otherSettingLabel,titleText;
	/**
	 * standbyIndex indexes BatteryStatus.standbyTimes and must stay inside that array's bounds.
	 */
	int standbyIndex = 0, brightnessIndex, pendingRequestCode, pendingResultCode;

	private TextView brightnessValue;
	private ImageView settingIcon;
	/**
	 * These flags mirror the fields of settings. onCreate loads them, and each listener flips one
	 * and writes it back.
	 */
	boolean wifiOn, bluetoothOn, muteOn, syncOn, vibrateOn, mobileDataOn,
			flightModeOn;
	WifiManager wifiManager;
	BluetoothAdapter bluetoothAdapter;
	AudioManager audioManager;
	Window window;
	WindowManager.LayoutParams windowParams;
	/**
	 * Shared with the click listeners. onCreate replaces it with the parsed JSON object when a
	 * mode is saved.
	 */
	ModeSettings settings;
	private ImageView brightnessArrow, standbyTimeArrow;
	private String modeData;
	/**
	 * Read from preferences, but the size branches in onCreate test BatteryStatus.deviceSize, not
	 * this field.
	 */
	int deviceSizeFlag;

	/**
	 * Turns off the device-wide auto-sync switch for all accounts, not just this app's.
	 */
	final void disableMasterSync() {
		ContentResolver.setMasterSyncAutomatically(false);
	}
	
	/**
	 * Walks the tree depth first. It clears each background drawable's callback so the drawable no
	 * longer points at its view. Children are visited before removeAllViews, because the loop
	 * reads getChildCount and would find none after removal.
	 */
	private void releaseViewTree(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseViewTree(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

	/**
	 * Turns the device-wide auto-sync switch back on.
	 */
	final void enableMasterSync() {

		ContentResolver.setMasterSyncAutomatically(true);
	}

	/**
	 * Only RESULT_OK is handled. The extra string marks which setting came back, and the chosen
	 * value travels in the intent's flags. For example, a "Stand_by_time" result with flags 2
	 * shows standbyTimes[2] and stores index 2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String standbyResult = data.getStringExtra("Stand_by_time");
			if (standbyResult != null) {
				int flagData = data.getFlags();
				Log.e("Mode", "" + standbyResult);
				// The flags must be a valid standbyTimes index here, or this line throws.
				standbyTimeValue.setText(BatteryStatus.standbyTimes[flagData]);
				standbyIndex = flagData;
				Log.e("flagdata", "" + flagData);
				settings.setStandbyIndex(flagData);
			}
			// The two extras are checked independently; a result carrying both would reuse the
			// same flags value for each.
			String brightnessResult = data.getStringExtra("Brightness");
			if (brightnessResult != null) {
				int flagData = data.getFlags();
				Log.e("Mode", "" + brightnessResult);
				brightnessValue.setText(flagData + " %");
				Log.e("flagdata", "" + flagData);
				
				// The value is kept only in settings; it is persisted elsewhere, such as by the OK
				// listener this activity sets up.
				settings.setBrightness(flagData);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_advance_setting_mode);
		intent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		deviceSizeFlag=prefs.getInt("devicesize_flag", 0);
		
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// "adMode_data" holds the whole mode as Gson JSON. The empty default means no mode has
		// been saved yet.
		modeData = prefs.getString("adMode_data", "");
		Gson gson = new Gson();
		// This fresh object is kept when nothing is saved, so the listeners always have a settings
		// object to write to.
		settings = new ModeSettings();
		settingIcon=(ImageView) findViewById(R.id.imgsettingicon);
		titleText=(TextView) findViewById(R.id.txtinfoname);
			titleText.setText(getResources().getString(R.string.Advanced_Customized_Mode));
		
		settingIcon.setOnClickListener(new SettingsIconClickListener(BT_Advance_Customized_Mode.this));
		okButton = (Button) findViewById(R.id.btnadvancemodeok);
		cancelButton = (Button) findViewById(R.id.btnadvancemodecancel);
		standbyTimeLayout = (LinearLayout) findViewById(R.id.llstandbytime);
		brightnessLayout = (LinearLayout) findViewById(R.id.llbrighnesssetting);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llMobile_data);
		flightModeLayout = (LinearLayout) findViewById(R.id.llFlight_Mode);
		brightnessValue = (TextView) findViewById(R.id.txtbrighness);
		standbyTimeValue = (TextView) findViewById(R.id.txtstandby);
		muteButton = (ImageButton) findViewById(R.id.imgbtnadvance_mute);
		syncButton = (ImageButton) findViewById(R.id.imgbtnadvance_sync);
		vibrateButton = (ImageButton) findViewById(R.id.imgbtnadvance_vibrate);
		wifiButton = (ImageButton) findViewById(R.id.imgbtnadvance_wifi);
		bluetoothButton = (ImageButton) findViewById(R.id.imgbtnadvance_bluetooth);
		mobileDataButton = (ImageButton) findViewById(R.id.imgbtnadvance_Mobile_data);
		flightModeButton = (ImageButton) findViewById(R.id.imgbtnadvance_Flight_Mode);
		networkSettingLabel = (TextView) findViewById(R.id.lblnetwrksetting);
		screenControlLabel = (TextView) findViewById(R.id.lblscreen_controlsetting);
		otherSettingLabel = (TextView) findViewById(R.id.lblothersetting);
		mobileDataLabel = (TextView) findViewById(R.id.lblMobile_data);
		flightModeLabel = (TextView) findViewById(R.id.lblFlight_Mode);
		wifiLabel = (TextView) findViewById(R.id.lblwifi);
		bluetoothLabel = (TextView) findViewById(R.id.lblBluetooth);
		brightnessLabel = (TextView) findViewById(R.id.lblbrighness);
		brightnessValue = (TextView) findViewById(R.id.txtbrighness);
		brightnessArrow = (ImageView) findViewById(R.id.imgbrighnessarrow);
		standbyTimeLabel = (TextView) findViewById(R.id.lblStandbytime);
		standbyTimeValue = (TextView) findViewById(R.id.txtstandby);
		standbyTimeArrow = (ImageView) findViewById(R.id.imgStandbytimearrow);
		muteLabel = (TextView) findViewById(R.id.lblmute);
		vibrateLabel = (TextView) findViewById(R.id.lblvibrate);
		syncLabel = (TextView) findViewById(R.id.lblsynch);
		// deviceSize 3 and above hide mobile data, and flight mode only from API 17, where
		// changing it is limited for regular apps; sizes above 3 also get enlarged text.
		if(BatteryStatus.deviceSize==3){
			mobileDataLayout.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT >= 17){
			flightModeLayout.setVisibility(View.GONE);
			}
		}else if(BatteryStatus.deviceSize>3){
			mobileDataLayout.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT >= 17){
			flightModeLayout.setVisibility(View.GONE);
			}
			// Larger devices get the extra-large size for the three section headers and the large
			// size for every row label and value. Sizes are passed in pixels because getDimension
			// already converts to pixels.
			networkSettingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			screenControlLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			otherSettingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			wifiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			bluetoothLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			brightnessLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			brightnessValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			mobileDataLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			flightModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			standbyTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			standbyTimeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			muteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			vibrateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			syncLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		
		}else{
			// Smaller devices keep the default text and shrink both arrows to 30 by 30, measured
			// in pixels.
			brightnessArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
			standbyTimeArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
		}
		if (!modeData.equalsIgnoreCase("")) {
			// The parsed object replaces the fresh one, and each stored flag and value is copied
			// into the fields so buttons and text can show it.
			settings = gson.fromJson(modeData, ModeSettings.class);
			wifiOn = settings.isWifiOn();

			bluetoothOn = settings.isBluetoothOn();
			muteOn = settings.isMuteOn();
			syncOn = settings.isSyncOn();
			vibrateOn = settings.isVibrateOn();
			mobileDataOn = settings.isMobileDataOn();
			flightModeOn = settings.isFlightModeOn();
			brightness = settings.getBrightness();
			standbyIndex = settings.getStandbyIndex();
			Log.e("standbyindex",""+standbyIndex);
			Log.e("brighness",""+brightness);
			

		} else {
			// With no saved mode, every flag stays false and standbyIndex stays 0, so only
			// brightness needs seeding.
			settings.setBrightness(brightness);

		}
		// The percentage is shown directly; the default 25 reads "25 %".
		brightnessValue.setText((brightness ) + " %");
		standbyTimeValue.setText(BatteryStatus.standbyTimes[standbyIndex]);
		window = getWindow();
		windowParams = window.getAttributes();
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		// Returns null on a device without Bluetooth, which is why the Bluetooth listener checks
		// it.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Each button's background is its only on/off indicator, so it must be set here to match
		// the loaded flag.
		if (muteOn) {
			muteButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			muteButton.setBackgroundResource(R.drawable.off_btn);
		}
		if (wifiOn) {

			wifiButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			wifiButton.setBackgroundResource(R.drawable.off_btn);
		}
		if (bluetoothOn) {
			bluetoothButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			bluetoothButton.setBackgroundResource(R.drawable.off_btn);
		}
		if (syncOn) {

			syncButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			syncButton.setBackgroundResource(R.drawable.off_btn);
		}
		if (vibrateOn) {
			vibrateButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			vibrateButton.setBackgroundResource(R.drawable.off_btn);
		}
		if (mobileDataOn) {
			mobileDataButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			mobileDataButton.setBackgroundResource(R.drawable.off_btn);
		}
		if (flightModeOn) {
			flightModeButton.setBackgroundResource(R.drawable.on_btn);
		} else {
			flightModeButton.setBackgroundResource(R.drawable.off_btn);
		}
		flightModeButton.setOnClickListener(new FlightModeClickListener(this));
		// From API 21 both rows are hidden whatever the device size. Their listeners are still
		// attached but cannot be reached.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			mobileDataLayout.setVisibility(View.GONE);
			flightModeLayout.setVisibility(View.GONE);

		}
		mobileDataButton.setOnClickListener(new MobileDataClickListener(this));
		bluetoothButton.setOnClickListener(new BluetoothClickListener(this));
		wifiButton.setOnClickListener(new WifiClickListener(this));
		vibrateButton.setOnClickListener(new VibrateClickListener(this));
		syncButton.setOnClickListener(new SyncClickListener(this));
		muteButton.setOnClickListener(new MuteClickListener(this));
		brightnessLayout.setOnClickListener(new BrightnessClickListener2(this));
		standbyTimeLayout.setOnClickListener(new StandbyTimeClickListener(this));
		// The OK and Cancel listeners end the edit. Toggles have already changed settings in
		// memory before either is pressed.
		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener2(this));

	}

	/**
	 * Garbage collection is only requested before teardown. The view-tree release afterwards is
	 * wrapped so any failure is printed instead of crashing the destroy path.
	 */
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		 try {
             releaseViewTree(findViewById(R.id.llbat_advaance_setting));
         } catch (Exception e) {
             e.printStackTrace();
         }
		
	}

	// Flips Wi-Fi and applies it now.
	static class WifiClickListener implements View.OnClickListener {
		/**
		 * A static nested class holding the activity explicitly, so it carries no hidden outer
		 * reference.
		 */
		private final BT_Advance_Customized_Mode act;

		WifiClickListener(BT_Advance_Customized_Mode act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			// The order is to flip the field, copy it into settings, apply it to the radio, then
			// redraw. The boolean result of setWifiEnabled is ignored, so the button can show a
			// state the radio did not take.
			act.wifiOn = !act.wifiOn;
			act.settings.setWifiOn(act.wifiOn);
			act.wifiManager.setWifiEnabled(act.wifiOn);
			v.setBackgroundResource(act.wifiOn ? R.drawable.on_btn : R.drawable.off_btn);
		}
	}

	// Flips Bluetooth and applies it now where the device has it.
	static class BluetoothClickListener implements View.OnClickListener {
		private final BT_Advance_Customized_Mode act;

		BluetoothClickListener(BT_Advance_Customized_Mode act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			act.bluetoothOn = !act.bluetoothOn;
			act.settings.setBluetoothOn(act.bluetoothOn);
			// Without an adapter the choice is still recorded in settings and shown. enable and
			// disable return at once while the radio changes state later.
			if (act.bluetoothAdapter != null) {
				if (act.bluetoothOn)
					act.bluetoothAdapter.enable();
				else
					act.bluetoothAdapter.disable();
			}
			v.setBackgroundResource(act.bluetoothOn ? R.drawable.on_btn : R.drawable.off_btn);
		}
	}

	// Flips the flight mode choice; only recorded, as apps may not switch airplane mode.
	static class FlightModeClickListener implements View.OnClickListener {
		private final BT_Advance_Customized_Mode act;

		FlightModeClickListener(BT_Advance_Customized_Mode act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			// Only the field and settings change; nothing is applied to the device here.
			act.flightModeOn = !act.flightModeOn;
			act.settings.setFlightModeOn(act.flightModeOn);
			v.setBackgroundResource(act.flightModeOn ? R.drawable.on_btn : R.drawable.off_btn);
		}
	}

}
