/*
 * Animates the optimize screen's progress bar off the UI thread, posting each step of the shared
 * progressCount to the screen's handler.
 */
package com.seldenex.battery.powersaver;

/** Runs the optimize screen's progress bar from 0 to 100. */
class BatteryLevelUpdater implements Runnable {
    private final BT_Optimize_screen act;

    BatteryLevelUpdater(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void run() {
        while (act.progressCount < 100) {
            // The step is copied into a local so each posted lambda shows its own value, not a
            // later one.
            final int progress = ++act.progressCount;
            act.handler.post(() -> act.progressBar.setProgress(progress));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
