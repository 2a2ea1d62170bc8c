/*
 * Runs a device optimization pass and shows the results. onCreate binds the views and system
 * services, draws the battery fill from BatteryStatus.batteryInfo, and starts two worker threads
 * plus a Timer that first fires after 1500 ms and then every 100 ms. killBackgroundApps asks
 * ActivityManager to kill the background processes of each running package except this app's own
 * process, choosing the process source by API level. It then rebuilds the grid from processList
 * and relabels the cancel button. Each update method reveals one settings row with the shared fade
 * animation, sets its icon or text from the current system state, and attaches a click listener.
 * The brightness and timeout listeners open single-choice dialogs that check the index those
 * methods stored.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.seldenex.battery.powersaver.common.ProcessGridAdapter;
import com.seldenex.battery.powersaver.common.ProcessInfo;
import com.seldenex.battery.powersaver.processes.AdvanceProcessManager;
import com.seldenex.battery.powersaver.util.BatteryStatus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BT_Optimize_screen extends Activity {

	// declare variables
	private SharedPreferences prefs;
	/**
	 * Created once in onCreate from prefs.
	 */
	SharedPreferences.Editor prefsEditor;
	// ProgressBar
	ProgressBar progressBar;
	/**
	 * Gets a new ProcessGridAdapter only at the end of killBackgroundApps.
	 */
	GridView gridView;
	ProcessGridAdapter processAdapter;

	// declare textview
	private TextView recommendationsText;
	TextView powerConsumptionText;
	private TextView batteryText;

	int progressCount = 0;
	int batteryPercent = 0;
	Handler handler;
	/**
	 * Scheduled in onCreate with a 1500 ms first delay and a 100 ms period, so the task runs on
	 * the Timer's own thread rather than the UI thread.
	 */
	Timer timer;
	private TimerTask timerTask;
	ActivityManager activityManager;

	// Button declaration
	Button cancelButton;
	Button wifiButton;
	Button bluetoothButton;

	private LinearLayout wifiLayout;
	private LinearLayout bluetoothLayout;
	private LinearLayout brightnessLayout;
	private LinearLayout timeoutLayout;
	private LinearLayout silentModeLayout;
	private Animation fadeOutAnimation;

	WifiManager wifiManager;
	BluetoothAdapter bluetoothAdapter;

	ImageButton brightnessButton;
	ImageButton timeoutButton;
	ImageButton silentModeButton;
	/**
	 * The grid shows this list, and its size becomes the killed count in powerConsumptionText.
	 */
	ArrayList<ProcessInfo> processList = new ArrayList<ProcessInfo>();

	/**
	 * A 0–4 position in the five-item brightness dialog, derived by updateBrightness from the raw
	 * 0–255 system value.
	 */
	int brightnessLevelIndex = 0;
	/**
	 * Briefly holds the raw SCREEN_OFF_TIMEOUT in milliseconds, which updateScreenTimeout then
	 * replaces with a 0–5 dialog position.
	 */
	int timeoutIndex = 0;
	/**
	 * 25 is the fallback when the brightness setting cannot be read, and it falls in the lowest
	 * band.
	 */
	int brightnessValue = 25;
	/**
	 * Holds either a ringer mode constant or the media stream volume, depending on deviceSizeFlag.
	 */
	int soundMode = 0;
	long lastUpdateTime = 0;
	long lastRefreshTime = 0;

	Window window;
	WindowManager.LayoutParams windowParams;

	private ImageView fillImage;
	private FrameLayout fillRectLayout;
	private LinearLayout batteryImageLayout;
	/**
	 * Pixel height from fillRectLayout's layout params, used in drawBatteryLevel as the height of
	 * a full battery.
	 */
	private int fillHeight;
	private int fillWidth;

	/**
	 * Read from the devicesize_flag preference, defaulting to 0; a value of 3 or more makes the
	 * sound row show media volume instead of the ringer mode.
	 */
	int deviceSizeFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps must run in this order: views must be bound and fillHeight read before
		// drawBatteryLevel, and the threads and timer start only after every view is bound.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);
		// Get our shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// **********Load Ad************************************
		Log.d("*************", "Loading Ad...");
		// A missing or mistyped adView only logs an error here instead of stopping the screen from
		// opening.
		try {
			NativeExpressAdView adLayout = (NativeExpressAdView) findViewById(R.id.adView);

			// Initiate a generic request to load it with an ad
			adLayout.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			Log.e("AndroidProcesses", "Native Ad Manager Loading failure"
					+ e.toString());
		}
		Log.d("*************", "Loading Ad completed");
		// *****************************************************
		ImageView settingsIcon = (ImageView) this
				.findViewById(R.id.imgsettingicon);
		TextView nameText = (TextView) this.findViewById(R.id.txtinfoname);
		nameText.setText(getString(R.string.optimize));

		// OnClick Setting Icon
		settingsIcon.setOnClickListener(new SettingsIconClickListener(this));

		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		handler = new Handler();

		// A single animation instance is shared by all five settings rows.
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		// Initialize system services and views
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// audioManager is declared further down, next to updateSoundMode.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		progressBar = (ProgressBar) findViewById(R.id.pb_optimize);
		cancelButton = (Button) findViewById(R.id.btncancel);
		recommendationsText = (TextView) findViewById(R.id.txtSaver_Recommendations);
		powerConsumptionText = (TextView) findViewById(R.id.txtpower_consumption);
		batteryText = (TextView) findViewById(R.id.txtbattery_text);
		wifiLayout = (LinearLayout) findViewById(R.id.llwifi_data);
		bluetoothLayout = (LinearLayout) findViewById(R.id.llbluetooth_data);
		brightnessLayout = (LinearLayout) findViewById(R.id.llscreen_brightness);
		timeoutLayout = (LinearLayout) findViewById(R.id.llscreen_timeout);
		silentModeLayout = (LinearLayout) findViewById(R.id.llsilent_mode);
		wifiButton = (Button) findViewById(R.id.btnwifidata);
		bluetoothButton = (Button) findViewById(R.id.btnbluetoothdata);
		brightnessButton = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
		timeoutButton = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);
		silentModeButton = (ImageButton) findViewById(R.id.imgbtnsilent_mode);

		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progressbar2));

		// add the fill image

		fillImage = (ImageView) findViewById(R.id.imgfill);
		fillRectLayout = (FrameLayout) findViewById(R.id.llfillrect);
		batteryImageLayout = (LinearLayout) findViewById(R.id.llbetteryimage);

		// get the height
		ViewGroup.LayoutParams params = fillRectLayout.getLayoutParams();
		// The height and width are taken straight from the layout params, as pixel sizes.
		fillHeight = params.height;
		fillWidth = params.width;
		// ----------------------------------------------------------------------------------------------------------------
		if (BatteryStatus.batteryInfo.getScale() != 0 && BatteryStatus.batteryInfo.getLevel() != 0) {
			drawBatteryLevel(BatteryStatus.batteryInfo.getLevel(), BatteryStatus.batteryInfo.getScale());
		}
		// Kill process list
		gridView = (GridView) findViewById(R.id.gridView1);

		// Both runnables receive this activity; the timer task below does too.
		Thread batteryThread = new Thread(new BatteryLevelUpdater(this));
		batteryThread.start();
		Thread killProcessThread = new Thread(new ProcessKillerThread(this));
		killProcessThread.start();

		timerTask = new RefreshTimerTask(this);
		timer = new Timer();
		// First run after 1500 ms, then every 100 ms.
		timer.schedule(timerTask, 1500, 100);

		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Scales the level to pixels with integer division. For example, fillHeight 200, level 45 and
	 * scale 100 give batlevel 200*45/100 = 90. The bitmap is 160 px wide and batlevel px tall. It
	 * is painted with a vertical gradient and set on fillImage, and the percent text is written.
	 */
	private void drawBatteryLevel(int level, int scale) {
		Log.e("level", "" + level);
		Log.e("scale2", "" + scale);
		Log.e("paramsheightvaleu", "" + fillHeight);
		int batlevel = ((fillHeight * level) / scale);
		Log.e("batlevel", "" + batlevel);
		int height = fillHeight - batlevel;
		Bitmap bmp = null;
		float xdpi = getBaseContext().getResources().getDisplayMetrics().xdpi;
		float dp = getBaseContext().getResources().getDisplayMetrics().density;
		Log.e("dp", "" + dp);
		Log.e("dpi", "" + xdpi);
		// 10 dp converted to pixels with rounding; at density 2.0 this is (int)(20 + 0.5) = 20.
		int nosePositionPixels = (int) (10
				* getBaseContext().getResources().getDisplayMetrics().density + 0.5f);
		Log.e("nosePositionPixels", "" + nosePositionPixels);
		// Only at a density of exactly 1.0 is the height doubled, so 90 becomes 180 px.
		if (dp == 1) {
			bmp = Bitmap.createBitmap(160, batlevel * 2,
					Bitmap.Config.ARGB_8888);
		} else {
			bmp = Bitmap.createBitmap(160, batlevel, Bitmap.Config.ARGB_8888);
		}
		// The centre colour fills the bitmap first. The 300x300 rectangle then covers the whole
		// 160-px width with the gradient. CLAMP keeps any rows below y 300 at the last gradient
		// colour.
		bmp.eraseColor(getResources().getColor(R.color.optimize_center_color));

		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(getResources()
				.getColor(R.color.optimize_center_color));
		LinearGradient lg = new LinearGradient(0, 0, 0, 300, getResources()
				.getColor(R.color.optimize_second_color), getResources()
				.getColor(R.color.optimize_first_color), Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(lg);

		canvas.drawRect(0, 0, 300, 300, paint);

		if (bmp != null) {
			fillImage.setImageBitmap(bmp);
		}
		// Integer division truncates; for example, level 7 of scale 15 gives 700/15 = 46%.
		if (level != 0 && scale != 0) {
			int percent = (level * 100) / scale;
			batteryText.setText(percent + "%");
		}
	}

	/**
	 * Tests the FLAG_SYSTEM bit; in this class the result is only logged.
	 */
	private boolean isSystemApp(PackageInfo pInfo) {
		return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	final void killBackgroundApps() {
		PackageManager pm = getPackageManager();
		// Looks up a method named freeStorage on the runtime PackageManager class and calls it
		// once with Long.MAX_VALUE and a null second argument. Any exception is swallowed, and the
		// loop stops at the first match.
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			Log.e("methods", m.getName());
			if (m.getName().equals("freeStorage")) {
				try {
					m.invoke(pm, Long.MAX_VALUE, null);
				} catch (Exception e) {
				}
				break;
			}
		}

		// loop through all running processes
		if (Build.VERSION.SDK_INT < 21) {
			// use Activity Manager in lower than API 21
			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager
					.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			for (int q = 0; q < procInfo.size(); q++) {
				ActivityManager.RunningAppProcessInfo process = procInfo.get(q);
				String processName = process.processName;
				// The package name is the process name up to the first colon; for example,
				// "com.example.app:remote" gives "com.example.app".
				String packageName = process.processName.split(":")[0];
				Log.e("packageName", "" + packageName);
				// The full process name is compared, so only a process named exactly as this
				// package is skipped.
				if (!processName
						.equals("com.seldenex.battery.powersaver")) {
					PackageInfo pkg_info;
					// This lookup only feeds the log. A NameNotFoundException is printed, and the
					// kill below still runs.
					try {
						pkg_info = pm.getPackageInfo(
								processName, 0);
						Log.e("pkg_info",
								""
										+ isSystemApp(pkg_info));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// Kills are by package, so a package that runs several processes gets one call
					// per process.
					activityManager.killBackgroundProcesses(packageName);
					activityManager.restartPackage(packageName);
				}

			}
		} else {
			// on API 21 and above use the process manager
			List<AdvanceProcessManager.Process> procInfo = AdvanceProcessManager
					.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			for (int q = 0; q < procInfo.size(); q++) {
				AdvanceProcessManager.Process process = procInfo.get(q);
				String processName = process.name;
				String packageName = process.getPackageName();
				Log.e("packageName", "" + packageName);
				if (!processName
						.equals("com.seldenex.battery.powersaver")) {
					PackageInfo pkg_info;
					try {
						pkg_info = pm.getPackageInfo(
								processName, 0);
						Log.e("pkg_info",
								""
										+ isSystemApp(pkg_info));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					activityManager.killBackgroundProcesses(packageName);
					activityManager.restartPackage(packageName);
				}
			}
		}
		// The grid now shows the listed processes as killed, and the count below is theirs.
		processAdapter = new ProcessGridAdapter(BT_Optimize_screen.this,
				R.layout.row_grid, processList, false);
		gridView.setAdapter(processAdapter);
		// After the pass, the cancel button reads Finish.
		cancelButton.setText(getString(R.string.Finish));
		powerConsumptionText.setText(processList.size() + " "
				+ getString(R.string.power_and_memory_killed));
	}

	/**
	 * Reveals the Bluetooth row. getDefaultAdapter returns null on a device without Bluetooth; in
	 * that case the button text is left as it is, but the listener is still attached.
	 */
	final void updateBluetoothState() {
		bluetoothLayout.setVisibility(View.VISIBLE);
		bluetoothLayout.setAnimation(fadeOutAnimation);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			// STATE_ON shows on, STATE_OFF and STATE_TURNING_OFF show off; any other state leaves
			// the button text unchanged.
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				bluetoothButton.setText(getString(R.string.ON));
			} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				bluetoothButton.setText(getString(R.string.OFF));
			} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				bluetoothButton.setText(getString(R.string.OFF));
			}
		}
		// Bluetooth on/off
		bluetoothButton.setOnClickListener(new BluetoothToggleListener(this));
	}

	/**
	 * Reads the system SCREEN_BRIGHTNESS value (0–255) and maps it to five bands: up to 25 gives
	 * index 0, up to 63 gives 1, up to 127 gives 2, up to 191 gives 3, and up to 255 gives 4. For
	 * example, 100 gives index 2 and the third icon.
	 */
	final void updateBrightness() {
		brightnessLayout.setVisibility(View.VISIBLE);
		brightnessLayout.setAnimation(fadeOutAnimation);
		// The window and its attributes are stored in fields; this method does not use them
		// further.
		window = getWindow();
		windowParams = window.getAttributes();
		try {
			brightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", "" + brightnessValue);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			// Resetting to 25 puts a missing setting in the lowest band.
			brightnessValue = 25;
			Toast.makeText(
					this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();

		}
		// A value of 0 sets the lowest icon but leaves brightnessLevelIndex at its previous value.
		// A value above 255 changes neither the icon nor the index.
		if (brightnessValue == 0) {
			brightnessButton
					.setBackgroundResource(R.drawable.brightness_1_36);

		} else if (brightnessValue <= 25) {
			brightnessLevelIndex = 0;
			brightnessButton
					.setBackgroundResource(R.drawable.brightness_1_36);

		} else if (brightnessValue <= 63) {
			brightnessLevelIndex = 1;
			brightnessButton
					.setBackgroundResource(R.drawable.brightness_2_36);

		} else if (brightnessValue <= 127) {
			brightnessLevelIndex = 2;
			brightnessButton
					.setBackgroundResource(R.drawable.brightness_3_36);

		} else if (brightnessValue <= 191) {
			brightnessLevelIndex = 3;
			brightnessButton
					.setBackgroundResource(R.drawable.brightness_4_36);

		} else if (brightnessValue <= 255) {
			brightnessLevelIndex = 4;
			brightnessButton
					.setBackgroundResource(R.drawable.brightness_5_36);

		}
		// OnClick brightness On/Off
		brightnessButton.setOnClickListener(new BrightnessClickListener(this));
	}

	/**
	 * Maps the exact timeouts 15000, 30000, 60000, 120000, 600000 and 1800000 ms to indices 0–5.
	 * Any other value, including the default 0 for a missing setting, becomes index 0 with the 15
	 * s icon; for example, 300000 (5 minutes) shows as 15 s.
	 */
	final void updateScreenTimeout() {
		timeoutLayout.setVisibility(View.VISIBLE);
		timeoutLayout.setAnimation(fadeOutAnimation);
		timeoutIndex = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("setTimeout", "" + timeoutIndex);
		if (timeoutIndex == 15000) {
			timeoutIndex = 0;
			timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);

		} else if (timeoutIndex == 30000) {
			timeoutIndex = 1;
			timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);

		} else if (timeoutIndex == 60000) {
			timeoutIndex = 2;
			timeoutButton.setBackgroundResource(R.drawable.timeout_1m_36);

		} else if (timeoutIndex == 120000) {
			timeoutIndex = 3;
			timeoutButton.setBackgroundResource(R.drawable.timeout_2m_36);

		} else if (timeoutIndex == 600000) {
			timeoutIndex = 4;
			timeoutButton.setBackgroundResource(R.drawable.timeout_10m_36);

		} else if (timeoutIndex == 1800000) {
			timeoutIndex = 5;
			timeoutButton.setBackgroundResource(R.drawable.timeout_30m_36);

		} else {
			timeoutIndex = 0;
			timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);

		}
		timeoutButton.setOnClickListener(new TimeoutClickListener(this));
	}

	// Sound Manager
	AudioManager audioManager;

	/**
	 * The ringer mode read here is only logged; each branch below overwrites soundMode.
	 */
	final void updateSoundMode() {
		silentModeLayout.setVisibility(View.VISIBLE);
		silentModeLayout.setAnimation(fadeOutAnimation);
		soundMode = audioManager.getRingerMode();
		Log.e("sound_mode", "" + soundMode);
		Log.e("stream_volume", "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		Log.e("stream_notify_volume", "" + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

		// With media volume, 0 or less shows silent, 1–2 the first sound icon, 3–6 the second, and
		// 7 or more the third.
		if (deviceSizeFlag >= 3) {
			soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// icon from the media volume
			if (soundMode <= 0) {
				silentModeButton
						.setBackgroundResource(R.drawable.silent_32);

			} else if (soundMode <= 2) {
				silentModeButton.setBackgroundResource(R.drawable.sound_1_32);

			} else if (soundMode < 7) {
				silentModeButton.setBackgroundResource(R.drawable.sound_2_32);

			} else if (soundMode >= 7) {
				silentModeButton.setBackgroundResource(R.drawable.sound_3_32);
			}
		} else {
			// Only the three standard ringer modes set an icon; any other value leaves the
			// previous background.
			soundMode = audioManager.getRingerMode();
			if (soundMode == AudioManager.RINGER_MODE_SILENT) {
				silentModeButton
						.setBackgroundResource(R.drawable.silent_32);

			} else if (soundMode == AudioManager.RINGER_MODE_VIBRATE) {
				silentModeButton.setBackgroundResource(R.drawable.vibrate_32);

			} else if (soundMode == AudioManager.RINGER_MODE_NORMAL) {
				silentModeButton.setBackgroundResource(R.drawable.sound_3_32);

			}
		}

		// OnClick Sound Mode
		silentModeButton.setOnClickListener(new SoundModeClickListener(this));
	}

	/**
	 * When this activity is embedded in another activity, getParent is non-null and the dialogs
	 * are built on the parent instead.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = BT_Optimize_screen.this;
		return context;
	}

	/**
	 * Unlike the other rows, the text is set before the row is made visible.
	 */
	public void updateWifiState() {

		if (wifiManager.isWifiEnabled()) {
			wifiButton.setText(getString(R.string.ON));
		} else {
			wifiButton.setText(getString(R.string.OFF));
		}
		wifiLayout.setVisibility(View.VISIBLE);
		wifiLayout.setAnimation(fadeOutAnimation);
		wifiButton.setOnClickListener(new WifiToggleListener(this));
	}

	// Method for show brightness dialog box
	protected void showBrightnessDialog(int selectedValue) {
		try {
			final CharSequence[] items = { getString(R.string.per_10),getString(R.string.per_25),getString(R.string.per_50),getString(R.string.per_75),getString(R.string.per_100)};
			AlertDialog.Builder itemList = new AlertDialog.Builder(
					getDialogContext());
			itemList.setIcon(R.drawable.icon);
			itemList.setTitle(getString(R.string.Screen_Brightness));
			itemList.setSingleChoiceItems(items, selectedValue,
					new BrightnessChoiceListener(this));
			AlertDialog alert = itemList.create();

			alert.show();
		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());

		}
	}

	// method for show timeout dialog
	protected void showTimeoutDialog(int selectedValue) {
		try {
			final CharSequence[] items = { getString(R.string.seconds_15),getString(R.string.seconds_30),getString(R.string.minute_1),getString(R.string.minutes_2),getString(R.string.minutes_10),getString(R.string.minutes_30)};
			AlertDialog.Builder itemList = new AlertDialog.Builder(
					getDialogContext());
			itemList.setIcon(R.drawable.icon);
			itemList.setTitle(getString(R.string.Screen_Time_out));
			itemList.setSingleChoiceItems(items, selectedValue,
					new TimeoutChoiceListener(this));
			AlertDialog alert = itemList.create();
			alert.show();
		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());

		}
	}

	// The brightness button: the choice dialog, the current level checked.
	static class BrightnessClickListener implements View.OnClickListener {
		private final BT_Optimize_screen act;

		BrightnessClickListener(BT_Optimize_screen act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			// The index is read at click time, so the checked item reflects the most recent
			// updateBrightness call.
			act.showBrightnessDialog(act.brightnessLevelIndex);
		}
	}

	// The timeout button: the choice dialog, the current timeout checked.
	static class TimeoutClickListener implements View.OnClickListener {
		private final BT_Optimize_screen act;

		TimeoutClickListener(BT_Optimize_screen act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			// The index is read at click time, after updateScreenTimeout has converted the raw
			// milliseconds to 0–5.
			act.showTimeoutDialog(act.timeoutIndex);
		}
	}

}
