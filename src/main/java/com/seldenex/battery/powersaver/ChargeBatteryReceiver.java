package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;

/**
 * The charge screen's battery receiver: keeps the broadcast, shows the stages and the wave, and
 * the time left that BatteryTracker estimates from the level changes.
 */
class ChargeBatteryReceiver extends BroadcastReceiver {
    private final BT_Charge act;

    ChargeBatteryReceiver(BT_Charge act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryInfo info = BatteryStatus.batteryInfo;
        info.setFromIntent(intent);
        act.plugType = info.getPlugged();
        act.lastVoltage = info.getVoltage();
        act.lastTemperature = info.getTemperature();
        act.lastHealth = info.getHealth();
        act.lastStatus = info.getStatus();
        // As in updateBatteryLevel, plugged 0 and 3 count as not charging.
        act.isChargingFlag = act.plugType != 0 && act.plugType != 3;
        act.updateBatteryLevel(info.getLevel(), info.getScale());

        // Each broadcast adds a sample timed by elapsedRealtime, which wall clock changes do not
        // move.
        act.batteryTracker.addSample(act.b_level, SystemClock.elapsedRealtime(), act.isChargingFlag);
        act.mWaveLoadingView.setProgressValue(act.b_level);
        act.mWaveLoadingView.setCenterTitle(act.b_level + "%");
        // The label follows the charging flag: time to full while charging, time left otherwise.
        act.remainingTimeInfo.setText(act.isChargingFlag ? R.string.time_to_full : R.string.time_left);
        // A negative value shows as calculating; 150 minutes shows as 2 h 30 min.
        int minutes = act.batteryTracker.getMinutesLeft();
        act.batteryLevelInfo.setText(minutes < 0 ? act.getString(R.string.calculating)
                : minutes / 60 + " h " + minutes % 60 + " min");
    }
}
