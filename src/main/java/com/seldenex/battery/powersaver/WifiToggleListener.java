/*
 * Flips Wi-Fi and sets the optimize screen's button label to ON or OFF.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Turns Wi-Fi on or off and says which. */
class WifiToggleListener implements View.OnClickListener {
    private final BT_Optimize_screen act;

    WifiToggleListener(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // The label follows the state that was asked for, read before the change, not a confirmed
        // new state.
        boolean on = !act.wifiManager.isWifiEnabled();
        act.wifiManager.setWifiEnabled(on);
        act.wifiButton.setText(on ? R.string.ON : R.string.OFF);
    }
}
