package com.seldenex.battery.powersaver;

import android.view.View;

/** Steps the sound mode as the main screen's sound toggle does. */
class SoundModeClickListener implements View.OnClickListener {
    private final BT_Optimize_screen act;

    SoundModeClickListener(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // Shares step() so both screens cycle alike; here the icon is set as the background, not
        // the image.
        act.silentModeButton.setBackgroundResource(SoundClickListener.step(act.audioManager, act.deviceSizeFlag));
    }
}
