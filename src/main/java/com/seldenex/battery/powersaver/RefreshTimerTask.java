package com.seldenex.battery.powersaver;

import java.util.TimerTask;

/** Once the progress bar is full, reveals the optimize screen's rows one by one. */
class RefreshTimerTask extends TimerTask {
    private final BT_Optimize_screen act;

    RefreshTimerTask(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void run() {
        // Fires on every tick until the bar reaches 100; only then does the rest run.
        if (act.progressCount < 100)
            return;
        // Cancelled first so the rows are posted once; they then appear 400 ms apart, Wi-Fi first.
        act.timer.cancel();
        act.handler.post(act::updateWifiState);
        act.handler.postDelayed(act::updateBluetoothState, 400);
        act.handler.postDelayed(act::updateBrightness, 800);
        act.handler.postDelayed(act::updateScreenTimeout, 1200);
        act.handler.postDelayed(act::updateSoundMode, 1600);
    }
}
