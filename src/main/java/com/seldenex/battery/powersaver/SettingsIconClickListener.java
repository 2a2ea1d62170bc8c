/*
 * Opens the BT_Setting screen on each click of the header's settings icon. The calling activity
 * starts it and does not finish, so back returns to it.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The header's settings icon: opens the settings screen. */
class SettingsIconClickListener implements View.OnClickListener {
    private final Activity act;

    SettingsIconClickListener(Activity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, BT_Setting.class));
    }
}
