package com.seldenex.battery.powersaver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;

/**
 * The main screen's battery receiver: keeps the broadcast in BatteryStatus.batteryInfo and shows
 * the level; while "Battery_Status_Notification" is on it keeps a notification of the level and
 * status, and when a charger is plugged in with "sound" on it plays the notification sound.
 */
class BatteryInfoReceiver extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "battery_status";
    private final MainActivity act;
    /**
     * Starts at -1 so the first broadcast after registering never counts as plugging in; 0 means
     * no plug.
     */
    private int lastPlugged = -1;

    BatteryInfoReceiver(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The shared BatteryInfo is overwritten, so every screen reading it sees this broadcast.
        BatteryInfo info = BatteryStatus.batteryInfo;
        info.setFromIntent(intent);
        act.updateBatteryLevel(info.getLevel(), info.getScale());

        if (act.preferences.getBoolean("Battery_Status_Notification", true)) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                // API 26 and up need a channel; creating one with an existing id again does no
                // harm, so it is done on every broadcast.
                act.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        act.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(act, CHANNEL_ID);
            } else
                builder = new Notification.Builder(act);
            builder.setSmallIcon(R.drawable.icon).setOngoing(true)
                    .setContentTitle(act.batteryPercent + " %")
                    .setContentText(BatteryStatus.statusNames.get("" + info.getStatus()));
            // The same id replaces the earlier notification instead of adding another.
            act.notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else
            act.notificationManager.cancel(NOTIFICATION_ID);

        // Only a change from no plug to a plug counts, not the first broadcast after registering.
        if (lastPlugged == 0 && info.getPlugged() != 0 && act.preferences.getBoolean("sound", true)) {
            // null where no ringtone can be made (no such sound, or no media provider)
            Ringtone ringtone = RingtoneManager.getRingtone(act,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null)
                ringtone.play();
        }
        // Recorded on every broadcast, even with the sound off, so turning the sound on later
        // needs a fresh plug-in.
        lastPlugged = info.getPlugged();
    }
}
