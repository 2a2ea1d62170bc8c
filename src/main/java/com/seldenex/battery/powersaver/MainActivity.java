/*
 * Runs the battery saver's main screen. onCreate lays out the screen, decides from dates in the
 * package-named preferences whether to show a rating dialog and then an interstitial, publishes
 * the screen size through BatteryStatus statics, wires buttons, asks for the write-settings grant
 * on API 23 and up, and ends by inflating the toggle panel through onSetupComplete,
 * showWifiOptions and initViews. initViews reads the current timeout, volume or ringer mode,
 * brightness, Bluetooth, Wi-Fi, GPS, airplane mode and mobile data state to pick icons, and
 * attaches a click listener to each toggle. onResume re-reads the selected mode from the default
 * preferences, redraws the battery arc, and re-registers five broadcast receivers, unregistering
 * the old ones first; onDestroy unregisters them. applyMode dispatches the stored mode (1, 2 or 3)
 * to BatteryStatus, and mobile data is read and switched through hidden framework methods reached
 * by reflection.
 */
package com.seldenex.battery.powersaver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.FiveStarsDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;
import com.seldenex.battery.powersaver.util.ModeSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class MainActivity extends FragmentActivity {
    // ---------------------------------------- Variables ----------------------------------------
    public static ConnectivityManager connectivityManager;
    public NotificationManager notificationManager;
    boolean gpsEnabled = false;// gps enabled or disabled
    boolean airplaneModeOn;// airplane mode on or off
    /**
     * Set by initViews from the brightness buckets: 1 to 4 for values up to 191, and 0 for the top
     * bucket of 192 to 255.
     */
    int brightnessLevel = 0;// brightness level
    /**
     * The starting 25 is also the fallback when the brightness setting is missing, which lands it
     * in the lowest bucket.
     */
    int brightnessValue = 25;// brightness value
    Window window;
    WindowManager.LayoutParams windowParams;
    boolean mobileDataEnabled = false;// mobile data enabled or not
    ImageView dataIcon;
    ImageView soundIcon;
    ImageView timeoutIcon;
    ImageButton modeOnButton;
    private ImageButton modeSettingButton;
    private ImageButton aboutUsButton;
    ImageView brightnessIcon;
    ImageView wifiIcon;
    ImageView bluetoothIcon;
    ImageView gpsIcon;
    ImageView flightModeIcon;
    int defaultTimeoutValueHolder = 0;
    private int defaultTimeoutValue = 143;
    int batteryPercent = 0;// battery percent
    /**
     * Filled from the stored custom-mode JSON in applyMode and passed to
     * BatteryStatus.applyCustomMode together with the brightness and radio flags.
     */
    int standbyIndex = 0;
    int timeoutValue = 0;// screen timeout
    /**
     * The default of 63 is replaced by ModeSettings.getBrightness() when applyMode finds a stored
     * custom mode.
     */
    int brightnessSetting = 63;// brightness set
    /**
     * The initial 1 is overwritten in onCreate by the persisted "ad_counter" value plus one, so
     * the field counts onCreate runs across launches.
     */
    private int adCounter = 1;// ad counter

    /**
     * Passed to FiveStarsDialog.showAfter when the review date has passed.
     */
    private int ratingValue = 1;
    private int unusedValueFive = 6;

    /**
     * 1 is super power saving, 2 is sleep and 3 is the advanced customized mode; it is read from
     * the "mode" preference with 1 as the default, and no other value changes the label or takes
     * an applyMode branch.
     */
    int mode;
    /**
     * Read from "modeflag"; it only selects the on or off image of modeOnButton here.
     */
    boolean modeFlag;
    /**
     * Recreated on every successful updateBatteryLevel call after cancelling the previous one, and
     * cancelled again in onDestroy.
     */
    private Timer refreshTimer;
    private int screenWidth;
    private int screenHeight;
    int volumeLevel;
    AudioManager audioManager;
    private int cacheSize;
    private int memoryClass;
    /**
     * Screen size class 1 to 4 from getScreenSizeClass, round-tripped through the
     * "devicesize_flag" preference; values of 3 or more switch the sound icon to music-stream
     * volume buckets.
     */
    int deviceSizeFlag;
    /**
     * JSON text of a ModeSettings object stored under "adMode_data"; an empty string means no
     * custom mode has been saved.
     */
    String adModeData;
    /**
     * Container that showWifiOptions clears and refills with the wifi_options layout, so the
     * toggle views that initViews looks up live inside it.
     */
    private LinearLayout optionView;
    ModeSettings modeConfig;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    InterstitialAd adInterstitial;
    ProgressDialog progressDialog;
    TextView remainingText;
    TextView remainingValueText;
    TextView modeText;
    private TextView optimizeText;
    /**
     * The five receivers below are created and registered in onResume and unregistered in both
     * onResume and onDestroy; a null field means none has been registered yet.
     */
    private BroadcastReceiver batteryReceiver;
    private WifiReceiver wifiReceiver;
    private BluetoothReceiver bluetoothReceiver;
    private FlightModeReceiver flightModeReceiver;
    private GpsModeReceiver gpsReceiver;
    BatteryInfo batteryInfo = new BatteryInfo();

    /**
     * For the two permission request codes it handles, shows a toast when at least one result came
     * back and the first one was denied; an empty result array, as on a cancelled request, shows
     * nothing, and later entries in the array are not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
        case REQUEST_PERMISSION: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                        this,
                        "Until you grant the permission, you can't use some of the application's features!",
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }

        case REQUEST_PERMISSION_PHONE_STATE: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                        this,
                        "Until you grant the MODIFY_PHONE_STATE "
                                + " permission, you can't use some of the application's features!",
                        Toast.LENGTH_SHORT).show();

            }
            return;
        }
        default:
            break;

        }

    }

    /**
     * REQUEST_PERMISSION_SETTINGS ties the startActivityForResult call in requestWriteSettings to
     * its branch in onActivityResult; the other two codes are matched in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSION = 9000;
    private final static int REQUEST_PERMISSION_SETTINGS = 9001;
    private final static int REQUEST_PERMISSION_PHONE_STATE = 9002;
    private ArcProgress batteryProgress;
    private int paramWidth;
    /**
     * Intent for power usage
     */
    private Intent powerUsageIntent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wi-Fi and Bluetooth choices copied out of the stored custom mode before applyCustomMode is
     * called.
     */
    boolean customWifiOn;
    boolean customBluetoothOn;
    int unusedCounterOne;
    int unusedCounterTwo;
    int unusedIndex;
    boolean unusedFlagOne;
    boolean unusedFlagTwo;
    int unusedValueOne;
    int unusedValueTwo;
    int unusedValueThree;
    int unusedValueFour;
    String reviewText;

    /**
     * Maps a timeout index to milliseconds and writes it to the system SCREEN_OFF_TIMEOUT setting:
     * 0 gives 15 000, 3 gives 120 000 and 5 gives 1 800 000. The six values match the ones
     * initViews turns back into timeout icons. Writing a system setting needs the write-settings
     * grant that requestWriteSettings asks for on API 23 and up.
     */
    void setScreenTimeout(int screenTimeOut) {

        int timeValue;
        switch (screenTimeOut) {

        case 0:
            timeValue = 15 * 1000;
            break;

        case 1:
            timeValue = 30 * 1000;
            break;

        case 2:
            timeValue = 60 * 1000;
            break;

        case 3:
            timeValue = 120 * 1000;
            break;

        case 4:
            timeValue = 10 * 60 * 1000;
            break;

        case 5:
            timeValue = 30 * 60 * 1000;
            break;

        default:
            timeValue = -1;
            break;
        }

        // -1 marks an index outside 0 to 5, for which the current system timeout is left
        // untouched.
        if (timeValue != -1)
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeValue);
    }

    /**
     * Converts the raw level and scale into a percentage and drives the text and the arc.
     * Multiplying before dividing keeps integer precision: level 45 with scale 50 gives 4500 / 50
     * = 90, whereas 45 / 50 * 100 would give 0.
     */
    void updateBatteryLevel(int level, int scale) {
        Log.e("level", "" + level);
        Log.e("scale2", "" + scale);
        Log.e("params width", "" + paramWidth);
        Log.e("batlevel", "" + (paramWidth * level / scale));

        // A zero level or zero scale skips the update, which also keeps the division below from
        // being by zero; a real 0% reading is therefore never shown from here.
        if (level != 0 && scale != 0) {
            batteryPercent = (level * 100) / scale;

            batteryText.setText("" + batteryPercent);
            batteryProgress.setProgress(0);
            if (refreshTimer != null)
                refreshTimer.cancel();
            refreshTimer = new Timer();
            batteryProgress.setProgress(0);
            batteryProgress.setProgress(batteryPercent);
        }

    }

    /**
     * Walks the view tree depth first, clearing each background drawable's callback so the
     * drawable no longer points back at its view. Children are visited by index before
     * removeAllViews runs, because once they are removed getChildAt no longer reaches them.
     */
    private void removeViewsRecursively(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                removeViewsRecursively(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Must run after the wifi_options layout has been added to optionView, since every
     * findViewById here resolves into that panel. It reads live system state to choose each icon
     * and attaches new listeners each time it runs, so calling showWifiOptions again rebuilds the
     * panel from scratch.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        wifiOptionText = (TextView) findViewById(R.id.txtwifioption);
        bluetoothOptionText = (TextView) findViewById(R.id.txtbluetoothoption);
        brightnessOptionText = (TextView) findViewById(R.id.txtbrightnessoption);
        gpsOptionText = (TextView) findViewById(R.id.txtgpsoption);
        flightModeOptionText = (TextView) findViewById(R.id.txtFlightmodeoption);
        dataOptionText = (TextView) findViewById(R.id.txtData);
        soundOptionText = (TextView) findViewById(R.id.txtSound);
        timeoutOptionText = (TextView) findViewById(R.id.txtTimeout);
        wifiIcon = (ImageView) findViewById(R.id.imgbtnwifi);
        bluetoothIcon = (ImageView) findViewById(R.id.imgbtnbluetooth);
        gpsIcon = (ImageView) findViewById(R.id.imgbtngps);
        flightModeIcon = (ImageView) findViewById(R.id.imgbtnFlightmode);
        brightnessIcon = (ImageView) findViewById(R.id.imgbtnbrightness);
        dataIcon = (ImageView) findViewById(R.id.imgbtnData);
        soundIcon = (ImageView) findViewById(R.id.imgbtnSound);
        timeoutIcon = (ImageView) findViewById(R.id.imgbtnTimeout);
        wifiLayout = (LinearLayout) findViewById(R.id.llwifi);
        bluetoothLayout = (LinearLayout) findViewById(R.id.llbluetooth);
        gpsLayout = (LinearLayout) findViewById(R.id.llgps);
        flightModeLayout = (LinearLayout) findViewById(R.id.llFlightmode);
        dataLayout = (LinearLayout) findViewById(R.id.llData);
        soundLayout = (LinearLayout) findViewById(R.id.llSound);
        timeoutLayout = (LinearLayout) findViewById(R.id.llTimeout);
        brightnessLayout = (LinearLayout) findViewById(R.id.llbrightness);

        // Class 4 (xlarge) gets the large label size; otherwise a screen 480 pixels wide or
        // narrower hides all eight labels and leaves only the icons. Both values are written into
        // BatteryStatus in onCreate before this method first runs.
        if (BatteryStatus.deviceSize > 3) {
            wifiOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            bluetoothOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            brightnessOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            gpsOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            flightModeOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            dataOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            soundOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            timeoutOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
        } else { // if width is 480 or smaller
            if (BatteryStatus.screenWidth <= 480) {
                wifiOptionText.setVisibility(View.GONE);
                bluetoothOptionText.setVisibility(View.GONE);
                gpsOptionText.setVisibility(View.GONE);
                flightModeOptionText.setVisibility(View.GONE);
                brightnessOptionText.setVisibility(View.GONE);
                dataOptionText.setVisibility(View.GONE);
                soundOptionText.setVisibility(View.GONE);
                timeoutOptionText.setVisibility(View.GONE);
            }
        }

        // A missing setting reads as 0, and any value outside the six known ones falls back to the
        // 15-second icon; a 5-minute timeout of 300 000 ms, for example, is shown as 15 seconds.
        timeoutValue = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        Log.e("getTimeout", "" + timeoutValue);
        if (timeoutValue == 15000) {
            timeoutIcon.setImageResource(R.drawable.timeout_15s36);
        } else if (timeoutValue == 30000) {
            timeoutIcon.setImageResource(R.drawable.timeout_30s_36);
        } else if (timeoutValue == 60000) {
            timeoutIcon.setImageResource(R.drawable.timeout_1m_36);
        } else if (timeoutValue == 120000) {
            timeoutIcon.setImageResource(R.drawable.timeout_2m_36);
        } else if (timeoutValue == 600000) {
            timeoutIcon.setImageResource(R.drawable.timeout_10m_36);
        } else if (timeoutValue == 1800000) {
            timeoutIcon.setImageResource(R.drawable.timeout_30m_36);
        } else {
            timeoutIcon.setImageResource(R.drawable.timeout_15s36);
        }

        // On large and xlarge screens the icon follows music-stream volume: 0 is silent, 1 and 2
        // the first level, 3 to 6 the second level (5 and 6 through the final else), and 7 or more
        // the third level.
        if (deviceSizeFlag >= 3) {

            // music stream volume
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumeLevel <= 0)
                soundIcon.setImageResource(R.drawable.silent_32);
            else if (volumeLevel <= 2)
                soundIcon.setImageResource(R.drawable.sound_1_32);
            else if (volumeLevel <= 4)
                soundIcon.setImageResource(R.drawable.sound_2_32);
            else if (volumeLevel >= 7)
                soundIcon.setImageResource(R.drawable.sound_3_32);
            else
                soundIcon.setImageResource(R.drawable.sound_2_32);

        } else {
            // On smaller screens the icon follows the ringer mode instead; a value other than
            // silent, vibrate or normal leaves the icon as it was in the layout.
            volumeLevel = audioManager.getRingerMode();
            if (volumeLevel == AudioManager.RINGER_MODE_SILENT)
                soundIcon.setImageResource(R.drawable.silent_32);
            else if (volumeLevel == AudioManager.RINGER_MODE_VIBRATE)
                soundIcon.setImageResource(R.drawable.vibrate_32);
            else if (volumeLevel == AudioManager.RINGER_MODE_NORMAL)
                soundIcon.setImageResource(R.drawable.sound_3_32);

        }

        window = getWindow();
        windowParams = window.getAttributes();

        // A SettingNotFoundException falls back to 25 and shows a toast, so the brightness icon
        // still ends up in the lowest bucket.
        try {
            brightnessValue = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + brightnessValue);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("MainActivity", "SettingNotFoundException" + e.toString());
            brightnessValue = 25;
            Toast.makeText(MainActivity.this,
                    getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
                    .show();
        }
        // value of screen brightness (0-255)
        if (brightnessValue != 0) {
            // Buckets the 0 to 255 system value: 100 lands in the third bucket (63 < 100 ≤ 127),
            // giving level 3. A value of exactly 0 skips all buckets and leaves both
            // brightnessLevel and the icon unchanged.
            if (brightnessValue <= 25) {
                brightnessLevel = 1;
                brightnessIcon.setImageResource(R.drawable.brightness_1_36);
            } else if (brightnessValue <= 63) {
                brightnessLevel = 2;
                brightnessIcon.setImageResource(R.drawable.brightness_2_36);
            } else if (brightnessValue <= 127) {
                brightnessLevel = 3;
                brightnessIcon.setImageResource(R.drawable.brightness_3_36);
            } else if (brightnessValue <= 191) {
                brightnessLevel = 4;
                brightnessIcon.setImageResource(R.drawable.brightness_4_36);
            } else if (brightnessValue <= 255) {
                brightnessLevel = 0;
                brightnessIcon.setImageResource(R.drawable.brightness_5_36);
            }
        }

        // A null adapter means no Bluetooth hardware, so a toast is shown and the icon is not
        // touched; the turning-on and turning-off states also leave the icon unchanged.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(MainActivity.this, "Device does not support Bluetooth", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
                bluetoothIcon.setImageResource(R.drawable.bluetooh_36);
            else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
                bluetoothIcon.setImageResource(R.drawable.bluetooh36);
        }

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiIcon.setImageResource(R.drawable.wifi_36);
        } else
            wifiIcon.setImageResource(R.drawable.wifi36);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("gps_enabled", "" + gpsEnabled);
        if (gpsEnabled) {
            gpsIcon.setImageResource(R.drawable.gps_36);
        } else
            gpsIcon.setImageResource(R.drawable.gps36);

        // Airplane mode lives in Settings.System below API 17 and in Settings.Global from 17 on; a
        // missing value reads as 0, meaning off. An exception shows the Setting_Not_Found toast
        // and leaves the flight-mode icon as it was.
        try {
            // below API 17
            if (Build.VERSION.SDK_INT < 17)
                airplaneModeOn = Settings.System.getInt(
                        getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            else {
                // API 17 and onwards
                airplaneModeOn = Settings.Global.getInt(
                        getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (airplaneModeOn)
                flightModeIcon.setImageResource(R.drawable.flight_36);
            else
                flightModeIcon.setImageResource(R.drawable.flight36);
            Log.e("flightmode_enable", "" + airplaneModeOn);

        } catch (Exception e) {
            Toast.makeText(MainActivity.this,
                    getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
                    .show();
        }
        // Comes from reflection and reads false whenever the hidden getter cannot be reached.
        mobileDataEnabled = isMobileDataEnabled();

        if (mobileDataEnabled) {
            dataIcon.setImageResource(R.drawable.data_36);
        } else
            dataIcon.setImageResource(R.drawable.data36);

        // Each listener receives this activity so it can call back into it; because initViews runs
        // on every panel rebuild, fresh listener objects replace the old ones.
        dataLayout.setOnClickListener(new DataClickListener(this));
        timeoutLayout.setOnClickListener(new TimeoutClickListener(this));
        soundLayout.setOnClickListener(new SoundClickListener(this));
        wifiLayout.setOnClickListener(new WifiClickListener(this));
        bluetoothLayout.setOnClickListener(new BluetoothClickListener(this));
        gpsLayout.setOnClickListener(new GpsClickListener(this));
        flightModeLayout.setOnClickListener(new FlightModeClickListener(this));
        brightnessLayout.setOnClickListener(new BrightnessClickListener(this));

    }

    /**
     * Turns the stored mode into system changes through BatteryStatus, passing deviceSizeFlag
     * along; mode values other than 1, 2 or 3 do nothing. It relies on preferences and
     * deviceSizeFlag having been set in onCreate.
     */
    final void applyMode() {
        // super power saving mode
        if (mode == 1) {
            BatteryStatus.applySuperPowerSavingMode(MainActivity.this, deviceSizeFlag);
        }
        // sleep mode
        if (mode == 2) {

            BatteryStatus.applySleepMode(MainActivity.this, deviceSizeFlag);

        }

        // custom mode
        if (mode == 3) {
            // With nothing saved the string is empty, so no custom settings are applied and the
            // freshly built ModeSettings is left unused; malformed JSON would make Gson throw out
            // of this method.
            adModeData = preferences.getString("adMode_data", "");
            Gson gson = new Gson();
            modeConfig = new ModeSettings();

            if (!adModeData.equalsIgnoreCase("")) {
                modeConfig = gson.fromJson(adModeData, ModeSettings.class);
                brightnessSetting = modeConfig.getBrightness();
                standbyIndex = modeConfig.getStandbyIndex();

                customWifiOn = modeConfig.isWifiOn();
                customBluetoothOn = modeConfig.isBluetoothOn();
                Log.e("standbyindex", "" + standbyIndex);
                Log.e("brighness", "" + brightnessSetting);
                BatteryStatus.applyCustomMode(MainActivity.this, customWifiOn,
                        customBluetoothOn, brightnessSetting, standbyIndex, deviceSizeFlag);

            }

        }
    }

    /**
     * Masks Configuration.screenLayout with SCREENLAYOUT_SIZE_MASK and maps xlarge to 4, large to
     * 3, normal to 2 and small to 1. A size that matches none of these, such as undefined, keeps
     * the starting value of 2.
     */
    public int getScreenSizeClass(Context context) {

        int screenSize = 2;

        Log.e("screenLayout",
                ""
                        + (context.getResources().getConfiguration().screenLayout));
        Log.e("SCREENLAYOUT_SIZE_MASK", ""
                + Configuration.SCREENLAYOUT_SIZE_MASK);
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);

        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);

        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + nrml);

        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);

        if (xlarge) {
            screenSize = 4;
        } else if (large) {
            screenSize = 3;
        } else if (nrml) {
            screenSize = 2;
        } else if (small) {
            screenSize = 1;
        }

        return screenSize;
    }

    /**
     * Assigned in initViews, onCreate and onResume; onActivityResult reads locationManager, so it
     * depends on one of those having run first.
     */
    WifiManager wifiManager;
    BluetoothAdapter bluetoothAdapter;
    LocationManager locationManager;
    private TextView wifiOptionText, bluetoothOptionText, brightnessOptionText,
            gpsOptionText, flightModeOptionText, batteryText, dataOptionText,
            soundOptionText, timeoutOptionText;
    private LinearLayout wifiLayout, bluetoothLayout, flightModeLayout,
            gpsLayout, dataLayout, soundLayout, timeoutLayout,
            brightnessLayout, batteryLayout, chargeLayout, modeLayout,
            batteryDetailsLayout, taskKillerLayout;

    /**
     * Clears the container, inflates the toggle panel and binds it. With a null parent the panel's
     * root layout_ attributes are not applied against optionView. initViews has to follow addView,
     * because its lookups find only views that are already attached.
     */
    public void showWifiOptions() {
        optionView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View wifiOptions = inflater.inflate(R.layout.wifi_options, null);
        optionView.addView(wifiOptions);
        initViews();
    }

    /**
     * On the first call, with no REVIEW_DATE stored, it saves tomorrow as REVIEW_DATE and the day
     * after as ADD_DATE in MM-dd-yyyy form and returns false. Later calls parse the stored day as
     * local midnight and return true once the current time is past it: a first run on day D stores
     * D+1, and from 00:00 on D+1 the result is true. A parse failure also returns true.
     */
    public boolean isReviewDue(SharedPreferences sharedPreferences) {
        String reviewDateString = sharedPreferences.getString(
                "REVIEW_DATE", null);
        boolean isReviewDue = false;
        try {

            if (reviewDateString == null) {
                // first run: review due tomorrow, ad due the day after
                Date date = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DATE, 1);
                date = c.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                String reviewDate = sdf.format(date);
                // commit writes synchronously, so the second isReviewDue call in onCreate already
                // sees the stored date.
                sharedPreferences.edit()
                        .putString("REVIEW_DATE", reviewDate)
                        .commit();
                Date dateAdd = new Date();
                Calendar cAdd = Calendar.getInstance();
                cAdd.setTime(dateAdd);
                cAdd.add(Calendar.DATE, 2);
                dateAdd = cAdd.getTime();
                SimpleDateFormat sdfAdd = new SimpleDateFormat("MM-dd-yyyy");
                String addDate = sdfAdd.format(dateAdd);
                sharedPreferences.edit()
                        .putString("ADD_DATE", addDate)
                        .commit();
            } else {
                SimpleDateFormat sdfCandidate = new SimpleDateFormat(
                        "MM-dd-yyyy");
                Date currentDate = new Date();
                Date reviewCandidate = sdfCandidate.parse(reviewDateString);
                isReviewDue = currentDate.after(reviewCandidate);
            }
        } catch (Exception e) {
            Log.e("ErrorDateParsing", "Error while parsing date", e);
            isReviewDue = true;
        }
        return isReviewDue;
    }

    /**
     * Switches mobile data through hidden framework methods and returns true only if the
     * reflective call completed without throwing. Any exception, such as a missing method or field
     * or a refused call, is printed and gives false.
     */
    boolean setMobileDataEnabled(boolean enabled, Context context) {

        boolean ret = false;
        try {

            // On API 8 it fetches the private ITelephony stub from TelephonyManager and calls
            // enableDataConnectivity or disableDataConnectivity on it.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                // toggles data through the hidden ITelephony interface
                TelephonyManager telephonyService = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                Method getITelephonyMethod = Class
                        .forName(telephonyService.getClass().getName())
                        .getDeclaredMethod("getITelephony");
                getITelephonyMethod.setAccessible(true);

                Object ITelephonyStub = getITelephonyMethod
                        .invoke(telephonyService);

                // Class.forName on the runtime class name makes getDeclaredMethod search the
                // stub's concrete class, where the method is declared, rather than an interface.
                Class<?> ITelephonyClass = Class.forName(ITelephonyStub
                        .getClass().getName());

                Method dataConnSwitchMethod;
                if (enabled) {
                    dataConnSwitchMethod = ITelephonyClass
                            .getDeclaredMethod("enableDataConnectivity");
                } else {
                    dataConnSwitchMethod = ITelephonyClass
                            .getDeclaredMethod("disableDataConnectivity");
                }

                dataConnSwitchMethod.setAccessible(true);

                dataConnSwitchMethod.invoke(ITelephonyStub);

            } else {
                // toggles data through the hidden IConnectivityManager service
                ConnectivityManager conman = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // On every other API level it reads ConnectivityManager's private mService field
                // and calls setMobileDataEnabled(boolean) on that object; setAccessible is needed
                // on both the field and the method because neither is public.
                Class<?> conmanClass = Class.forName(conman.getClass().getName());
                Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(conman);
                Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);

                setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Below API 23 it returns at once, since Settings.System.canWrite does not exist there and no
     * runtime grant is involved. Otherwise, when the grant is missing, it opens the
     * manage-write-settings screen for this package, and the outcome is handled in
     * onActivityResult under REQUEST_PERMISSION_SETTINGS.
     */
    public void requestWriteSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if (!Settings.System.canWrite(this)) {
            final Intent intent = new Intent(
                    android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);

        }
    }

    /**
     * Calls the hidden getMobileDataEnabled on the runtime ConnectivityManager class. Any failure,
     * including the method not existing, leaves the local result at false; the local shadows the
     * field of the same name, which callers assign themselves.
     */
    public boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean mobileDataEnabled = false; // Assume disabled
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
            Log.e("mobileDataEnabled", "" + mobileDataEnabled);

        } catch (Exception e) {
            // private API not accessible
        }

        return mobileDataEnabled;
    }

    /**
     * Returns true when no ADD_DATE is stored and true when the stored date cannot be parsed,
     * since the initial value is kept; otherwise it is true once the current time is past local
     * midnight of the stored day.
     */
    public boolean isAddDatePassed(SharedPreferences sharedPreferences) {
        String addDateString = sharedPreferences.getString(
                "ADD_DATE", null);
        boolean isAddDue = true;
        try {
            if (addDateString != null) {
                SimpleDateFormat sdfCandidate = new SimpleDateFormat(
                        "MM-dd-yyyy");
                Date currentDate = new Date();
                Date addDateCandidate = sdfCandidate.parse(addDateString);
                isAddDue = currentDate.after(addDateCandidate);
            }
        } catch (Exception e) {
            Log.e("ErrorDateParsing", "Error while parsing date", e);

        }
        return isAddDue;
    }

    /**
     * Final step of onCreate; it builds the toggle panel only after the screen-size statics and
     * managers it reads have been set.
     */
    public void onSetupComplete() {
        showWifiOptions();
    }

    /**
     * Shows a loading dialog, then builds and loads an interstitial whose listener holds this
     * activity. A Handler created on the calling thread runs LoadingDialogTimeout 4000 ms later. A
     * failure to show the dialog is swallowed so that the ad still loads. onDestroy dismisses
     * progressDialog if it is still showing.
     */
    public void showInterstitialAd() {
        try {
            progressDialog = ProgressDialog.show(MainActivity.this, "",
                    "Loading..", true);

        } catch (Exception e) {
        }
        try {
            adInterstitial = new InterstitialAd(this /* Context */);
            adInterstitial
                    .setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adInterstitial.setAdListener(new InterstitialLoadListener(this));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            adInterstitial.loadAd(interstitialRequest);

            new Handler().postDelayed(new LoadingDialogTimeout(this), 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two outcomes: returning from the write-settings screen without the grant queues the same
     * long toast twice, so the warning stays up for two toast durations. Any other request code
     * re-reads the GPS provider and mobile data state and redraws both icons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {

                        for (int i = 0; i < 2; i++) {
                            Toast.makeText(
                                    this,
                                    "This permission is required to run the application, "
                                            + "Please turn on settings for Battery Saver",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }


            } catch (Exception e) {
                Log.d("MainActivity", "onActivityResult", e);
            }

        } else {
            Log.e("resultCode", "" + resultCode);
            Log.e("RESULT_OK", "-1");
            try {
                gpsEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.e("on activity result", "" + gpsEnabled);
                // The icon fields may still be null here if the panel has not been built yet, so
                // they are looked up again before use.
                if (gpsIcon == null)
                    gpsIcon = (ImageView) findViewById(R.id.imgbtngps);
                if (gpsEnabled) {
                    gpsIcon.setImageResource(R.drawable.gps_36);
                } else
                    gpsIcon.setImageResource(R.drawable.gps36);
            } catch (Exception e) {
                Log.d("MainActivity", "onActivityResult:imgbtngps", e);
            }

            // A separate try keeps a GPS failure from skipping the mobile data refresh.
            try {
                mobileDataEnabled = isMobileDataEnabled();
                if (dataIcon == null)
                    dataIcon = (ImageView) findViewById(R.id.imgbtnData);
                if (mobileDataEnabled) {
                    dataIcon.setImageResource(R.drawable.data_36);
                } else
                    dataIcon.setImageResource(R.drawable.data36);
            } catch (Exception e) {
                Log.d("MainActivity", "onActivityResult:imgbtnData", e);
            }

        }
    }

    private ImageView chargeIcon;
    private ImageView modeIcon;
    private ImageView batteryDetailsIcon;
    private ImageView taskKillerIcon;
    private LinearLayout mainLayout;
    /**
     * Slide-in animation loaded in onCreate and started on the main layout.
     */
    private Animation slideInAnimation;

    /**
     * The order matters: the review and ad block runs first and is wrapped in its own try, so a
     * failure there does not stop the rest of setup. The screen size is stored in BatteryStatus
     * before initViews reads it, and requestWriteSettings and onSetupComplete come last, after
     * every button, listener and manager is in place.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Stays null if the country lookup below throws, and that null is what
        // BatteryStatus.isExemptedCountry then receives.
        String countryCode = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            Log.d("SHOW_COUNTRY", "CODE=" + CountryCodeUtil.getCountryCode(this));
            getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).getBoolean("disabled", false);
            getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).getInt("numOfAccess", 0);
            // This log call also evaluates isReviewDue, so on a first run it is this call that
            // stores the review and ad dates; the check on the next line then reads them back and
            // returns false until the following day.
            Log.d("DateIsShowADD1", "" + isReviewDue(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)));
            if (isReviewDue(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE))) {

                new FiveStarsDialog(this, "feedback@mail.example")
                        .setRateText("Please rate this app")
                        .setTitle("Battery Saver")
                        .setForceMode(false)
                        .setUpperBound(5)
                        .setNegativeReviewListener(null)
                        .setReviewListener(null)
                        .showAfter(ratingValue);

                Log.d("DateIsShowADD", "" + isAddDatePassed(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)));

                try {
                    countryCode = CountryCodeUtil.getCountryCode(this);
                } catch (Exception exc) {
                    Log.e("MainActivity", "Unable to get country code ", exc);
                }

                // The interstitial needs four things: a non-exempt country, a passed ADD_DATE, the
                // current time after a fixed start date parsed just below, and either mobile data
                // or Wi-Fi switched on.
                if (!BatteryStatus.isExemptedCountry(countryCode)
                        && isAddDatePassed(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE))) {
                    SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date adStartDate = sdfFormat.parse("2017-01-15");
                    if (new Date().after(adStartDate)) {
                        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                        if (isMobileDataEnabled() || wifiManager.isWifiEnabled()) {

                            showInterstitialAd();
                        }
                    }
                } else {
                    Log.d("SHOW_COUNTRY", "User is exempted");
                }
            }

        } catch (Exception exc) {
            // Any exception, including a parse failure of the fixed date, ends the rating and ad
            // steps with a debug log, and setup continues.
            Log.d("FiveStarReview", "Failed to show Review", exc);
        }

        // These are the default shared preferences, a separate file from the package-named one
        // used for the review and ad dates; "connecting_plug" stays true while the activity exists
        // and onDestroy sets it back to false.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("connecting_plug", true);
        preferencesEditor.commit();

        mainLayout = (LinearLayout) findViewById(R.id.llmain);
        batteryProgress = (ArcProgress) findViewById(R.id.battery_life);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        mainLayout.startAnimation(slideInAnimation);

        // register image lru caching with a tenth of the app memory
        memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();

        // The cache size is a tenth of the per-app memory class, in bytes: a memory class of 64 MB
        // gives 1024 * 1024 * 64 / 10 = 6 710 886.
        cacheSize = 1024 * 1024 * memoryClass / 10;
        bitmapCache = new BitmapLruCache(this, cacheSize);

        // get screen size
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        BatteryStatus.screenWidth = screenWidth;
        BatteryStatus.screenHeight = screenHeight;
        Log.e("MainActivity width", "" + screenWidth);
        Log.e("MainActivity height", "" + screenHeight);
        Log.e("Build.VERSION.SDK_INT", "" + android.os.Build.VERSION.SDK_INT);

        deviceSizeFlag = getScreenSizeClass(this);

        BatteryStatus.deviceSize = deviceSizeFlag;

        // The size class is saved and read straight back, so deviceSizeFlag keeps the value just
        // computed. The ad counter goes up by one on each onCreate; a first launch reads 0 and
        // stores 1.
        preferencesEditor.putInt("devicesize_flag", deviceSizeFlag);
        preferencesEditor.commit();
        adCounter = preferences.getInt("ad_counter", 0);
        deviceSizeFlag = preferences.getInt("devicesize_flag", 0);
        adCounter++;
        preferencesEditor.putInt("ad_counter", adCounter);
        preferencesEditor.commit();
        adCounter = preferences.getInt("ad_counter", 0);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        modeText = (TextView) findViewById(R.id.txtmode);

        remainingText = (TextView) findViewById(R.id.txtremaining);
        remainingValueText = (TextView) findViewById(R.id.txtremainingval);
        batteryText = (TextView) findViewById(R.id.txtbattery_text);
        optimizeText = (TextView) findViewById(R.id.txtoptimize);

        // Only xlarge screens (class 4) get the extra-large mode label.
        if (BatteryStatus.deviceSize > 3) {
            modeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
        }
        optimizeText.setOnClickListener(new OptimizeClickListener(this));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        optionView = (LinearLayout) findViewById(R.id.ll_optionview);

        // "startflag" is false while the activity exists and is set to true in onDestroy.
        preferencesEditor.putBoolean("startflag", false);
        preferencesEditor.commit();
        mode = preferences.getInt("mode", 1);
        modeFlag = preferences.getBoolean("modeflag", false);
        if (mode == 1)
            modeText.setText(R.string.Super_Power_Saving_Mode);
        if (mode == 2)
            modeText.setText(R.string.Sleep_Mode);
        if (mode == 3)
            modeText.setText(R.string.Advanced_Customized_Mode);

        modeOnButton = (ImageButton) findViewById(R.id.imgbtnmodeon);
        modeSettingButton = (ImageButton) findViewById(R.id.imgbtnmodesetting);
        aboutUsButton = (ImageButton) findViewById(R.id.imgbtnaboutus);

        aboutUsButton.setOnClickListener(new AboutUsClickListener(this));

        modeSettingButton.setOnClickListener(new ModeSettingClickListener(this));

        if (modeFlag)
            modeOnButton.setImageResource(R.drawable.on_btn);
        else
            modeOnButton.setImageResource(R.drawable.off_btn);
        modeOnButton.setOnClickListener(new ModeOnClickListener(this));

        // Keys are the string forms of the BatteryManager health, status and plug-type constants;
        // for example health "2" is good and "7" is cold, status "2" is charging and "5" is full,
        // plug "1" is AC, "2" is USB and "4" is wireless. Rerunning onCreate overwrites the same
        // keys with the same names.
        BatteryStatus.healthNames.put("0", "Unknown");

        BatteryStatus.healthNames.put("1", "Unknown");

        BatteryStatus.healthNames.put("2", "Good");

        BatteryStatus.healthNames.put("3", "Over Heat");

        BatteryStatus.healthNames.put("4", "Dead");

        BatteryStatus.healthNames.put("5", "Over Voltage");

        BatteryStatus.healthNames.put("6", "Unspecified Failure");

        BatteryStatus.healthNames.put("7", "Cold");

        BatteryStatus.statusNames.put("0", "Unknown");

        BatteryStatus.statusNames.put("1", "Unknown");

        BatteryStatus.statusNames.put("2", "Charging");

        BatteryStatus.statusNames.put("3", "Discharging");

        BatteryStatus.statusNames.put("4", "Not Charging");

        BatteryStatus.statusNames.put("5", "Full");

        BatteryStatus.plugTypeNames.put("0", "Unknown");

        BatteryStatus.plugTypeNames.put("1", "AC");

        BatteryStatus.plugTypeNames.put("2", "USB");

        BatteryStatus.plugTypeNames.put("3", "Unknown");

        BatteryStatus.plugTypeNames.put("4", "Wireless");
        chargeIcon = (ImageView) findViewById(R.id.imgbtnCharge);
        modeIcon = (ImageView) findViewById(R.id.imgbtnMode);
        batteryDetailsIcon = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
        taskKillerIcon = (ImageView) findViewById(R.id.imgbtnTask_Killer);
        batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
        chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
        modeLayout = (LinearLayout) findViewById(R.id.llMode);
        batteryDetailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
        taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);

        chargeLayout.setOnClickListener(new ChargeClickListener(this));
        batteryDetailsLayout.setOnClickListener(new BatteryDetailsClickListener(this));
        taskKillerLayout.setOnClickListener(new TaskKillerClickListener(this));
        modeLayout.setOnClickListener(new ModeClickListener(this));
        // On API 23 and up without the grant, this opens the write-settings screen; the panel is
        // still built right after, so its icons reflect the state before the grant.
        requestWriteSettings();
        onSetupComplete();

    }

    /**
     * Flips the lifecycle flags, dismisses a showing loading dialog so its window does not outlive
     * the activity, and cancels the timer. Each receiver is unregistered in its own try, so one
     * that was never registered does not block the others. The view tree under llBatterymain is
     * detached only after super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        preferencesEditor.putBoolean("startflag", true);
        preferencesEditor.commit();
        preferencesEditor.putBoolean("connecting_plug", false);
        preferencesEditor.commit();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (refreshTimer != null)
            refreshTimer.cancel();
        try {
            //Unregister the receiver
            if (batteryReceiver != null)
                this.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        try {
            //Unregister the receiver
            if (wifiReceiver != null)
                this.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
        }
        try {
            //Unregister the receiver
            if (bluetoothReceiver != null)
                this.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
        }
        try {
            //Unregister the receiver
            if (flightModeReceiver != null)
                this.unregisterReceiver(flightModeReceiver);
        } catch (Exception e) {
        }
        try {
            //Unregister the receiver
            if (gpsReceiver != null)
                this.unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();

        try {
            removeViewsRecursively(findViewById(R.id.llBatterymain));
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back-key branch is empty, so every key, back included, goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * LRU bitmap cache built in onCreate with cacheSize bytes as its budget.
     */
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Runs on every return to the screen. It re-fetches preferences and managers, redraws the
     * battery arc from BatteryStatus.batteryInfo when that holds a nonzero level and scale, and
     * restores the mode label, button image and listeners. The receivers are unregistered and then
     * registered again; they are not removed in onPause, so they keep receiving while the activity
     * is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        optionView = (LinearLayout) findViewById(R.id.ll_optionview);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (BatteryStatus.batteryInfo.getLevel() != 0 && BatteryStatus.batteryInfo.getScale() != 0)
            updateBatteryLevel(BatteryStatus.batteryInfo.getLevel(), BatteryStatus.batteryInfo.getScale());

        // The power-usage intent is only resolved here, not started; when no activity can handle
        // it, a toast reports that.
        powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (getPackageManager().resolveActivity(powerUsageIntent, 0) == null) {
            Toast.makeText(this, "Not Support!", Toast.LENGTH_LONG).show();
        }
        mode = preferences.getInt("mode", 1);

        modeFlag = preferences.getBoolean("modeflag", false);

        if (mode == 1)
            modeText.setText(R.string.Super_Power_Saving_Mode);
        if (mode == 2)
            modeText.setText(R.string.Sleep_Mode);
        if (mode == 3)
            modeText.setText(R.string.Advanced_Customized_Mode);

        modeOnButton = (ImageButton) findViewById(R.id.imgbtnmodeon);
        modeSettingButton = (ImageButton) findViewById(R.id.imgbtnmodesetting);
        aboutUsButton = (ImageButton) findViewById(R.id.imgbtnaboutus);

        // The listeners are set again each time the screen comes back.
        aboutUsButton.setOnClickListener(new AboutUsClickListener(this));
        modeSettingButton.setOnClickListener(new ModeSettingClickListener(this));

        if (modeFlag)
            modeOnButton.setImageResource(R.drawable.on_btn);
        else
            modeOnButton.setImageResource(R.drawable.off_btn);
        modeOnButton.setOnClickListener(new ModeOnClickListener(this));

        // Unregistering first stops repeated onResume calls from piling up duplicate
        // registrations. unregisterReceiver throws IllegalArgumentException for a receiver that is
        // not registered, which is caught and logged.
        try {
            //Unregister the receiver
            if (batteryReceiver != null)
                this.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Log.e("MainActivity", "batteryInfoReceiver unregisterReceiver Exception" + e.toString());
        }

        batteryReceiver = new BatteryInfoReceiver(this);
        BatteryStatus.initialize(getBaseContext());

        try {
            //Unregister the receiver
            if (wifiReceiver != null)
                this.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            Log.e("MainActivity", "wifireceiver unregisterReceiver Exception" + e.toString());
        }
        try {
            //Unregister the receiver
            if (bluetoothReceiver != null)
                this.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            Log.e("MainActivity", "bluetoothreceiver unregisterReceiver Exception");
        }
        try {
            //Unregister the receiver
            if (flightModeReceiver != null)
                this.unregisterReceiver(flightModeReceiver);
        } catch (Exception e) {
            Log.e("MainActivity", "flightmodereceiver unregisterReceiver Exception" + e.toString());
        }
        try {
            //Unregister the receiver
            if (gpsReceiver != null)
                this.unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
            Log.e("MainActivity", "gpsmodereceiver unregisterReceiver Exception" + e.toString());
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state at once and the receiver does not have to wait for the next change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // battery info receiver
        registerReceiver(batteryReceiver, intentFilter);
        wifiReceiver = new WifiReceiver(this);
        // wifi state receiver
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        bluetoothReceiver = new BluetoothReceiver(this);
        // bluetooth state receiver
        registerReceiver(bluetoothReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        flightModeReceiver = new FlightModeReceiver(this);
        // airplane mode receiver
        registerReceiver(flightModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        gpsReceiver = new GpsModeReceiver(this);
        // location providers receiver
        registerReceiver(gpsReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }
}
