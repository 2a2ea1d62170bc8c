/*
 * Each click inverts BT_Setting.startOnCharging, saves it under "Start_App_on_Charging" at once,
 * and shows the tick icon that matches the new value.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Flips the start on charging option. */
class StartOnChargingClickListener implements View.OnClickListener {
    private final BT_Setting act;

    StartOnChargingClickListener(BT_Setting act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startOnCharging = !act.startOnCharging;
        // The flag is saved before the icon changes, so the stored value and the screen agree even
        // if the screen closes right after.
        act.prefsEditor.putBoolean("Start_App_on_Charging", act.startOnCharging).commit();
        act.startOnChargingIcon.setImageResource(act.startOnCharging ? R.drawable.tick_on : R.drawable.tick_off);
    }
}
