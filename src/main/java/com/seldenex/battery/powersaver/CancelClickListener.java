package com.seldenex.battery.powersaver;

import android.view.View;

/** Stops the optimize screen's timer, drops what is pending on its handler (the kill) and closes it. */
class CancelClickListener implements View.OnClickListener {
    private final BT_Optimize_screen act;

    CancelClickListener(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.timer.cancel();
        // A null token removes every pending post, the delayed kill among them.
        act.handler.removeCallbacksAndMessages(null);
        act.finish();
    }
}
