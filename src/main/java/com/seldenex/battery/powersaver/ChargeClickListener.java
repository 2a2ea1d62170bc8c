/*
 * A tab button handler that has TabClickListener open the BT_Charge screen.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;

/** The Charge tab. */
class ChargeClickListener extends TabClickListener {
    ChargeClickListener(Activity act) {
        super(act, BT_Charge.class);
    }
}
