/*
 * Flips the settings screen's notification flag and saves it as "Battery_Status_Notification".
 * BatteryInfoReceiver checks that preference on each battery broadcast to post or cancel its
 * notification.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Flips the battery status notification option. */
class NotificationClickListener implements View.OnClickListener {
    private final BT_Setting act;

    NotificationClickListener(BT_Setting act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.batteryStatusNotification = !act.batteryStatusNotification;
        act.prefsEditor.putBoolean("Battery_Status_Notification", act.batteryStatusNotification).commit();
        act.notificationIcon.setImageResource(act.batteryStatusNotification ? R.drawable.tick_on : R.drawable.tick_off);
    }
}
