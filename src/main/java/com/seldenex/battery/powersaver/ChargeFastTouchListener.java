package com.seldenex.battery.powersaver;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a charge stage icon shows that stage's hint; ChargeFullTouchListener and
 * ChargeTrickleTouchListener name the other two stages.
 */
class ChargeFastTouchListener implements View.OnTouchListener {
    private final BT_Charge act;
    private final String stage;

    ChargeFastTouchListener(BT_Charge act) {
        this(act, "fastcharge");
    }

    ChargeFastTouchListener(BT_Charge act, String stage) {
        this.act = act;
        this.stage = stage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            act.showPopup(v, 0, 0, stage);
        // Always consumes the touch, so the rest of the gesture comes here and the view's own
        // handling gets none of it.
        return true;
    }
}
