/*
 * Handles the main screen's flight mode button.
 */
package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/** Below API 17 flips airplane mode itself; from 17 on only the system may, so its settings open. */
class FlightModeClickListener implements View.OnClickListener {
    private final MainActivity act;

    FlightModeClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT < 17) {
            // The flag is flipped first, so both the written setting and the broadcast's "state"
            // extra carry the new value. FlightModeReceiver reads that extra back to set the icon.
            act.airplaneModeOn = !act.airplaneModeOn;
            Settings.System.putInt(act.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
                    act.airplaneModeOn ? 1 : 0);
            act.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                    .putExtra("state", act.airplaneModeOn));
        } else
            act.startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 0);
    }
}
