/*
 * Handles a pick in the timeout dialog. It writes the chosen timeout to the system setting, swaps
 * the button icon, remembers the index on the screen and closes the dialog.
 */
package com.seldenex.battery.powersaver;

import android.content.DialogInterface;
import android.provider.Settings;

import com.seldenex.battery.powersaver.util.BatteryStatus;

/** Applies the screen timeout chosen in the dialog. */
class TimeoutChoiceListener implements DialogInterface.OnClickListener {
    private final BT_Optimize_screen act;

    TimeoutChoiceListener(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the dialog row, and it indexes timeoutValues and timeoutIcons alike. Row 2, for
        // example, writes 60000 ms and shows the one-minute icon.
        Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                BatteryStatus.timeoutValues[which]);
        act.timeoutButton.setBackgroundResource(BatteryStatus.timeoutIcons[which]);
        // Stored so the screen knows the timeout now in force.
        act.timeoutIndex = which;
        dialog.dismiss();
    }
}
