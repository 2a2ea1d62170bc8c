package com.seldenex.battery.powersaver;

import android.view.View;

import com.seldenex.battery.powersaver.util.BatteryStatus;

/** Steps the brightness through 25, 63, 127, 191 and 255, then round again. */
class BrightnessClickListener implements View.OnClickListener {
    private final MainActivity act;

    BrightnessClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // brightnessLevel 1, 2, 3, 4 and 0 stand for the five steps, as initViews sets it.
        act.brightnessLevel = (act.brightnessLevel + 1) % 5;
        // Shifts the level back one: level 1 reads step 0 and level 0 reads step 4, so the arrays
        // are walked in order.
        int step = (act.brightnessLevel + 4) % 5;
        act.brightnessValue = BatteryStatus.brightnessValues[step];
        BrightnessChoiceListener.apply(act, act.brightnessValue);
        act.brightnessIcon.setImageResource(BatteryStatus.brightnessIcons[step]);
    }
}
