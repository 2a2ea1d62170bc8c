package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Declared in the manifest for ACTION_POWER_CONNECTED: opens the main screen while
 * "Start_App_on_Charging" is on and the main screen is not open ("startflag", which MainActivity
 * clears in onCreate and sets in onDestroy).
 */
public class PowerConnectedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both keys default to true, so before any change the app opens on charging.
        if (prefs.getBoolean("Start_App_on_Charging", true) && prefs.getBoolean("startflag", true))
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
