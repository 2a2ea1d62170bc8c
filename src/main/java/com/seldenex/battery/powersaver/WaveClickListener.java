/*
 * Opens BT_Charge.powerIntent when it is set and some activity on the device resolves it.
 * Otherwise it shows a "Not Support!" toast.
 */
package com.seldenex.battery.powersaver;

import android.view.View;
import android.widget.Toast;

/** Opens the battery usage screen where the device has one. */
class WaveClickListener implements View.OnClickListener {
    private final BT_Charge act;

    WaveClickListener(BT_Charge act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // The null check comes first so resolveActivity is never given a null intent.
        if (act.powerIntent != null && act.getPackageManager().resolveActivity(act.powerIntent, 0) != null)
            act.startActivity(act.powerIntent);
        else
            Toast.makeText(act, "Not Support!", Toast.LENGTH_LONG).show();
    }
}
