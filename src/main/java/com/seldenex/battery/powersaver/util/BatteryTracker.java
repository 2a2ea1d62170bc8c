package com.seldenex.battery.powersaver.util;

/** Estimates the time to full (charging) or to empty from the rate of level changes. */
public class BatteryTracker {
    private boolean started, charging;
    private int percent, changePercent;
    private long changeTime;
    private double msPerPercent = -1; // -1: no level change seen yet

    public void addSample(int percent, long timeMillis, boolean charging) {
        if (!started || charging != this.charging) {
            // first sample, or the charging state flipped: measure afresh from here
            started = true;
            this.charging = charging;
            msPerPercent = -1;
            changePercent = percent;
            changeTime = timeMillis;
        } else if (percent != changePercent) {
            // Rate of the last step only, e.g. 50 at 0 ms to 52 at 240000 ms gives 120000 ms a
            // percent; samples with an unchanged level keep the old time base.
            msPerPercent = (double) (timeMillis - changeTime) / Math.abs(percent - changePercent);
            changePercent = percent;
            changeTime = timeMillis;
        }
        this.percent = percent;
    }

    /** Minutes to full while charging, to empty otherwise; -1 when unknown. */
    public int getMinutesLeft() {
        if (msPerPercent < 0) {
            return -1;
        }
        int left = charging ? 100 - percent : percent;
        // E.g. 120000 ms a percent with 48 to go is 96 minutes; 100 - percent treats the level as
        // a percentage.
        return (int) Math.round(msPerPercent * left / 60000);
    }
}
