/*
 * Handles battery broadcasts for the details screen. It fills the shared BatteryStatus.batteryInfo
 * from each intent and copies the level, status, health, plug type, voltage and temperature onto
 * BT_Details fields. It then tells the pager adapter to rebuild its pages.
 */
package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;

/** The details screen's battery receiver: keeps the broadcast and refreshes the pages. */
class DetailsBatteryReceiver extends BroadcastReceiver {
    private final BT_Details act;

    DetailsBatteryReceiver(BT_Details act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryInfo info = BatteryStatus.batteryInfo;
        info.setFromIntent(intent);
        act.batLevel = info.getLevel();
        act.lastStatus = info.getStatus();
        act.lastHealth = info.getHealth();
        act.plugType = info.getPlugged();
        act.lastVoltage = info.getVoltage();
        act.lastTemperature = info.getTemperature();
        // This comes last so the pages read fields that are already set.
        act.pagerAdapter.notifyDataSetChanged();
    }
}
