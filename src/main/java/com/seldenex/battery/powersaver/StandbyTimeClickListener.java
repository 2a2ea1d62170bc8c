package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.seldenex.battery.powersaver.util.BatteryStatus;

/**
 * Offers the standby times, the current one checked; the choice reaches onActivityResult as a
 * result of its own: extra "Stand_by_time", the index in the flags.
 */
class StandbyTimeClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    StandbyTimeClickListener(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // standbyIndex is the preselected row; BatteryStatus.initialize must have run first, or
        // standbyTimes is null.
        new AlertDialog.Builder(act).setTitle(R.string.Screen_Time_out)
                .setSingleChoiceItems(BatteryStatus.standbyTimes, act.standbyIndex, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // onActivityResult is called directly with request code 0; the index travels in the
        // intent's flags, the label in the extra.
        act.onActivityResult(0, Activity.RESULT_OK,
                new Intent().putExtra("Stand_by_time", BatteryStatus.standbyTimes[which]).setFlags(which));
    }
}
