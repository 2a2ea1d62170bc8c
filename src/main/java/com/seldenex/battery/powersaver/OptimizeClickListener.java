/*
 * Handles the main screen's optimize button by starting BT_Optimize_screen from the held
 * MainActivity.
 */
package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.view.View;

/** Opens the optimize screen. */
class OptimizeClickListener implements View.OnClickListener {
    private final MainActivity act;

    OptimizeClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, BT_Optimize_screen.class));
    }
}
