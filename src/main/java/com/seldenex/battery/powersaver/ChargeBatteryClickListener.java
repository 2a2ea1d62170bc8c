package com.seldenex.battery.powersaver;

import android.app.Activity;

/** The Battery tab: back to the main screen. */
class ChargeBatteryClickListener extends TabClickListener {
    ChargeBatteryClickListener(Activity act) {
        // Passes the main screen as this tab's target.
        super(act, MainActivity.class);
    }
}
