/*
 * Each click inverts the screen's syncOn flag and copies it into the custom mode's ModeSettings.
 * It then turns master sync on or off through the activity and shows the on or off button for the
 * new value.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Flips auto-sync. */
class SyncClickListener implements View.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    SyncClickListener(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.syncOn = !act.syncOn;
        act.settings.setSyncOn(act.syncOn);
        // The flag is flipped first, so this branch applies the new value.
        if (act.syncOn)
            act.enableMasterSync();
        else
            act.disableMasterSync();
        v.setBackgroundResource(act.syncOn ? R.drawable.on_btn : R.drawable.off_btn);
    }
}
