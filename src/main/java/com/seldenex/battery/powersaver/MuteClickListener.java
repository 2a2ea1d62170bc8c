/*
 * Handles the custom mode screen's mute button. The flag is kept on the screen and in its settings
 * object, which OkClickListener saves as JSON, and it is applied to the ringer at once.
 */
package com.seldenex.battery.powersaver;

import android.media.AudioManager;
import android.view.View;

/** Flips mute: the ringer silent or normal. */
class MuteClickListener implements View.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    MuteClickListener(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.muteOn = !act.muteOn;
        act.settings.setMuteOn(act.muteOn);
        act.audioManager.setRingerMode(act.muteOn ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
        v.setBackgroundResource(act.muteOn ? R.drawable.on_btn : R.drawable.off_btn);
    }
}
