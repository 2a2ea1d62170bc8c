/*
 * A click handler on the main screen that starts the AboutUS activity from the MainActivity it
 * holds.
 */
package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.view.View;

/** Opens the about screen. */
class AboutUsClickListener implements View.OnClickListener {
    private final MainActivity act;

    AboutUsClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, AboutUS.class));
    }
}
