package com.seldenex.battery.powersaver;

import android.view.View;

import com.google.gson.Gson;

/** Saves the custom mode as JSON, makes it the mode and closes. */
class OkClickListener implements View.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    OkClickListener(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // Both values go in one commit, so mode 3 is never saved without its settings.
        act.prefsEditor.putString("adMode_data", new Gson().toJson(act.settings)).putInt("mode", 3).commit();
        act.finish();
    }
}
