/*
 * A tab listener fixed to BT_Optimize_screen, so it opens the optimize screen.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;

/** The Task killer tab. */
class TaskKillerClickListener extends TabClickListener {
    TaskKillerClickListener(Activity act) {
        super(act, BT_Optimize_screen.class);
    }
}
