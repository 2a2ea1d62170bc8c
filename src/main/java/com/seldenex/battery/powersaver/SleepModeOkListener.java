/*
 * Stores mode 2 in the preferences and closes BT_Sleep_Mode.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Makes sleep the mode and closes. */
class SleepModeOkListener implements View.OnClickListener {
    private final BT_Sleep_Mode act;

    SleepModeOkListener(BT_Sleep_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // commit() writes synchronously, so the mode is saved before finish() runs.
        act.prefsEditor.putInt("mode", 2).commit();
        act.finish();
    }
}
