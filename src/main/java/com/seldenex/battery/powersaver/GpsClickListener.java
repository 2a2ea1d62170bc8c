/*
 * Handles the main screen's GPS button by starting the system location settings for a result, with
 * request code 0.
 */
package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** Opens the location settings; onActivityResult refreshes the icon. */
class GpsClickListener implements View.OnClickListener {
    private final MainActivity act;

    GpsClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }
}
