/*
 * Each click inverts the screen's vibrateOn flag and records it in ModeSettings. It sets the
 * ringer to vibrate or normal to match and shows the on or off button.
 */
package com.seldenex.battery.powersaver;

import android.media.AudioManager;
import android.view.View;

/** Flips vibrate: the ringer vibrate or normal. */
class VibrateClickListener implements View.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    VibrateClickListener(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.vibrateOn = !act.vibrateOn;
        act.settings.setVibrateOn(act.vibrateOn);
        // Turning vibrate off always restores the normal ringer, even if the ringer was silent
        // before.
        act.audioManager.setRingerMode(act.vibrateOn ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
        v.setBackgroundResource(act.vibrateOn ? R.drawable.on_btn : R.drawable.off_btn);
    }
}
