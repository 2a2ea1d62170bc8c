/*
 * A tab button handler that has TabClickListener open BT_Advance_Customized_Mode.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;

/** The Mode tab. */
class ModeClickListener extends TabClickListener {
    ModeClickListener(Activity act) {
        super(act, BT_Advance_Customized_Mode.class);
    }
}
