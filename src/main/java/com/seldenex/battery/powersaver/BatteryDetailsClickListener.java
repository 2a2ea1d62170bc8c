/*
 * A tab button handler that has TabClickListener open the BT_Details screen.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;

/** The Details tab. */
class BatteryDetailsClickListener extends TabClickListener {
    BatteryDetailsClickListener(Activity act) {
        super(act, BT_Details.class);
    }
}
