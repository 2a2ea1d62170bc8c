package com.seldenex.battery.powersaver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Offers the three modes, the current one checked. Super power saving is saved at once; the sleep
 * and custom modes open their screens, whose OK saves the mode.
 */
class ModeSettingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final MainActivity act;

    ModeSettingClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        String[] modes = {act.getString(R.string.Super_Power_Saving_Mode),
                act.getString(R.string.Sleep_Mode), act.getString(R.string.Advanced_Customized_Mode)};
        // mode runs 1 to 3, so mode - 1 is the item to check; -1 checks none.
        new AlertDialog.Builder(act).setSingleChoiceItems(modes, act.mode - 1, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            act.mode = 1;
            act.preferencesEditor.putInt("mode", 1).commit();
            act.modeText.setText(R.string.Super_Power_Saving_Mode);
        } else
            act.startActivity(new Intent(act, which == 1 ? BT_Sleep_Mode.class : BT_Advance_Customized_Mode.class));
    }
}
