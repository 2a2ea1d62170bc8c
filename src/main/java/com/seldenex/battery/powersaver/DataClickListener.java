package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** Flips mobile data; where the platform refuses, opens the data settings instead. */
class DataClickListener implements View.OnClickListener {
    private final MainActivity act;

    DataClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // A false return means the switch failed, so the user is sent to the data settings to
        // change it there.
        if (!act.setMobileDataEnabled(!act.isMobileDataEnabled(), act))
            act.startActivityForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 0);
    }
}
