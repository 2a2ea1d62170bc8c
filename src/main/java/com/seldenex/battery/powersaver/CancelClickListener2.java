package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.view.View;

/** Closes the screen it sits on, keeping nothing. */
class CancelClickListener2 implements View.OnClickListener {
    private final Activity act;

    CancelClickListener2(Activity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // Sets no result, so a caller sees RESULT_CANCELED.
        act.finish();
    }
}
