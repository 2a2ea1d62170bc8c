/*
 * Reads the system screen-off timeout, finds its place in BatteryStatus.timeoutValues and hands
 * the next index to MainActivity.setScreenTimeout. It then shows the matching icon.
 */
package com.seldenex.battery.powersaver;

import android.provider.Settings;
import android.view.View;

import com.seldenex.battery.powersaver.util.BatteryStatus;

/** Sets the next of the six screen timeouts; an unlisted timeout goes to the first. */
class TimeoutClickListener implements View.OnClickListener {
    private final MainActivity act;

    TimeoutClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // A missing setting reads as 0, which matches no listed value, so it leads to index 0.
        int current = Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
        int next = 0;
        // Only indexes 0 to 4 are tested, so the last value (1800000) also falls through to index
        // 0. For example, 60000 matches at i = 2 and gives 3 (120000), while 1800000 gives 0
        // (15000).
        for (int i = 0; i < 5; i++)
            if (BatteryStatus.timeoutValues[i] == current)
                next = i + 1;
        act.setScreenTimeout(next);
        act.timeoutIcon.setImageResource(BatteryStatus.timeoutIcons[next]);
    }
}
