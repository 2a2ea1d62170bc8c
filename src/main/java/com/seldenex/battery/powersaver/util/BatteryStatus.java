/*
 * Holds the static state the screens share: screen size, name tables, the latest battery values
 * and the standby labels. It also keeps parallel tables of timeout and brightness values with
 * their icons. The static apply methods change Wi-Fi, Bluetooth, sync, brightness, timeout and
 * ringer to put a power mode into effect. initialize(Context) must run before standbyTimes is
 * read.
 */
package com.seldenex.battery.powersaver.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.seldenex.battery.powersaver.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/** State shared by the screens, and the three power modes. */
public class BatteryStatus {
    /**
     * Static and mutable, so every screen reads and writes the same values for the life of the
     * process.
     */
    public static boolean brightnessChanged;
    /** Screen size class from MainActivity.getScreenSizeClass; 3 and over are tablets. */
    public static int deviceSize, screenWidth, screenHeight;
    /** Keyed by the broadcast's ints as strings; filled by MainActivity. */
    public static HashMap<String, String> healthNames = new HashMap<String, String>(),
            statusNames = new HashMap<String, String>(), plugTypeNames = new HashMap<String, String>();
    /** The last battery broadcast, shared by all screens. */
    public static BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * Null until initialize runs. Each label sits at the same index as its value in timeoutValues,
     * so a dialog row can be used directly as a timeout index.
     */
    public static String[] standbyTimes;

    // Same index order as MainActivity.setScreenTimeout
    public static final int[] timeoutValues = {15000, 30000, 60000, 120000, 600000, 1800000};
    /**
     * Parallel to timeoutValues: index i is the icon for timeoutValues[i].
     */
    public static final int[] timeoutIcons = {R.drawable.timeout_15s36, R.drawable.timeout_30s_36,
            R.drawable.timeout_1m_36, R.drawable.timeout_2m_36, R.drawable.timeout_10m_36,
            R.drawable.timeout_30m_36};
    /**
     * Brightness levels on the 0 to 255 scale, parallel to brightnessIcons.
     */
    public static final int[] brightnessValues = {25, 63, 127, 191, 255};
    public static final int[] brightnessIcons = {R.drawable.brightness_1_36, R.drawable.brightness_2_36,
            R.drawable.brightness_3_36, R.drawable.brightness_4_36, R.drawable.brightness_5_36};

    // Countries the ad service does not serve
    private static final String[] EXEMPTED = {"CN", "IR", "KP", "SY", "CU"};

    /**
     * Reads the labels from resources, so they follow the device language as of this call.
     */
    public static void initialize(Context ctx) {
        standbyTimes = new String[] {ctx.getString(R.string.seconds_15), ctx.getString(R.string.seconds_30),
                ctx.getString(R.string.minute_1), ctx.getString(R.string.minutes_2),
                ctx.getString(R.string.minutes_10), ctx.getString(R.string.minutes_30)};
    }

    /**
     * Turns off Wi-Fi, Bluetooth and master sync, then sets brightness 25 (brightnessValues[0])
     * and a 15 s timeout (timeoutValues[0]). sizeFlag has no effect here.
     */
    public static void applySuperPowerSavingMode(Context ctx, int sizeFlag) {
        setRadios(ctx, false, false);
        ContentResolver.setMasterSyncAutomatically(false);
        setScreen(ctx, 25, 15000);
    }

    /**
     * Unlike the super saver, this leaves brightness and timeout as they are.
     */
    public static void applySleepMode(Context ctx, int sizeFlag) {
        setRadios(ctx, false, false);
        ContentResolver.setMasterSyncAutomatically(false);
        // Only phones (size flag below 3) are set to vibrate; tablets keep their ringer mode.
        if (sizeFlag < 3) {
            ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE))
                    .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
    }

    /**
     * Sets the radios as asked and maps the percent onto 0 to 255 with integer division. For
     * example, 50 gives 12750 / 100 = 127 and 100 gives 255. standbyIndex must be 0 to 5, or the
     * array lookup throws.
     */
    public static void applyCustomMode(Context ctx, boolean wifiOn, boolean bluetoothOn,
            int brightnessPercent, int standbyIndex, int sizeFlag) {
        setRadios(ctx, wifiOn, bluetoothOn);
        setScreen(ctx, brightnessPercent * 255 / 100, timeoutValues[standbyIndex]);
    }

    public static boolean isExemptedCountry(String code) {
        // A null code gives false. Upper-casing with Locale.US makes "ir" match "IR" whatever the
        // device locale.
        return code != null && Arrays.asList(EXEMPTED).contains(code.toUpperCase(Locale.US));
    }

    private static void setRadios(Context ctx, boolean wifiOn, boolean bluetoothOn) {
        ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setWifiEnabled(wifiOn);
        // getDefaultAdapter returns null on a device without Bluetooth, and then only Wi-Fi is
        // set.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (bluetoothOn) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    // Manual brightness mode, so the written level is the one shown
    private static void setScreen(Context ctx, int brightness, int timeout) {
        ContentResolver cr = ctx.getContentResolver();
        // The mode is written before the level, because brightness is only applied as given in
        // manual mode.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
}
