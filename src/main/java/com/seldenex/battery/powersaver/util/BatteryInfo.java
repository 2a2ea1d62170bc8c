/*
 * Holds the raw values of one ACTION_BATTERY_CHANGED intent. setFromIntent overwrites every field
 * each time, so the object always reflects the latest broadcast passed in.
 */
package com.seldenex.battery.powersaver.util;

import android.content.Intent;
import android.os.BatteryManager;

/** The values of the last ACTION_BATTERY_CHANGED broadcast. */
public class BatteryInfo {
    /**
     * Level is out of scale, not a percent; readers divide level by scale themselves.
     */
    private int level, scale, plugged, status, health, voltage, temperature;

    public void setFromIntent(Intent intent) {
        // Any extra missing from the intent reads as 0, replacing the earlier value. A broadcast
        // without a scale therefore leaves scale 0, and a divider must guard against it.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    public int getLevel() { return level; }
    public int getScale() { return scale; }
    public int getPlugged() { return plugged; }
    public int getStatus() { return status; }
    public int getHealth() { return health; }
    /** In millivolts. */
    public int getVoltage() { return voltage; }
    /** In tenths of a degree Celsius. */
    public int getTemperature() { return temperature; }
}
