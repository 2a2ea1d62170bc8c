package com.seldenex.battery.powersaver;

import android.view.View;

/** Turns Wi-Fi on or off; WifiReceiver then sets the icon. */
class WifiClickListener implements View.OnClickListener {
    private final MainActivity act;

    WifiClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // setWifiEnabled only requests the change; the new state arrives later, so no icon is set
        // here.
        act.wifiManager.setWifiEnabled(!act.wifiManager.isWifiEnabled());
    }
}
