package com.seldenex.battery.powersaver;

import java.util.TimerTask;

/** Closes the stage hint when its time is up, on the UI thread. */
class PopupDismissTask extends TimerTask {
    private final BT_Charge act;

    PopupDismissTask(BT_Charge act) {
        this.act = act;
    }

    @Override
    public void run() {
        // Timer tasks run off the UI thread, so the dismiss is posted to the handler.
        act.hnd.post(() -> {
            if (act.popupWindow != null)
                act.popupWindow.dismiss();
            act.popupTimer.cancel();
        });
    }
}
