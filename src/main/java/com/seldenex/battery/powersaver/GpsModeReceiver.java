/*
 * Ignores the broadcast's contents and asks the main screen's LocationManager whether the GPS
 * provider is enabled. It stores the answer in gpsEnabled and picks the icon from it.
 */
package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/** Keeps the GPS icon in step when the location providers change. */
class GpsModeReceiver extends BroadcastReceiver {
    private final MainActivity act;

    GpsModeReceiver(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.gpsEnabled = act.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        act.gpsIcon.setImageResource(act.gpsEnabled ? R.drawable.gps_36 : R.drawable.gps36);
    }
}
