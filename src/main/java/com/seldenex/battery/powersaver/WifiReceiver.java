/*
 * Set on MainActivity, it receives Wi-Fi state broadcasts and swaps the Wi-Fi icon. This is how a
 * WifiClickListener toggle, or a change made outside the app, reaches the screen.
 */
package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/** Keeps the quick toggle icon in step with the device's state broadcasts. */
class WifiReceiver extends BroadcastReceiver {
    private final MainActivity act;

    WifiReceiver(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra reads as WIFI_STATE_UNKNOWN.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        // Only the settled enabled and disabled states change the icon. The enabling, disabling
        // and unknown states leave the last icon in place.
        if (state == WifiManager.WIFI_STATE_ENABLED)
            act.wifiIcon.setImageResource(R.drawable.wifi_36);
        else if (state == WifiManager.WIFI_STATE_DISABLED)
            act.wifiIcon.setImageResource(R.drawable.wifi36);
    }
}
