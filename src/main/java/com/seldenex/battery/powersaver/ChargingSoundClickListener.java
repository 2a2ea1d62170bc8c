/*
 * Flips the settings screen's charging sound flag and saves it as "sound", which
 * BatteryInfoReceiver reads when a charger is plugged in. It then sets the tick icon.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Flips the charging sound option. */
class ChargingSoundClickListener implements View.OnClickListener {
    private final BT_Setting act;

    ChargingSoundClickListener(BT_Setting act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.chargingSound = !act.chargingSound;
        act.prefsEditor.putBoolean("sound", act.chargingSound).commit();
        act.chargingSoundIcon.setImageResource(act.chargingSound ? R.drawable.tick_on : R.drawable.tick_off);
    }
}
