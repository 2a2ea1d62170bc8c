package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A tab of the tab bar: opens its screen. A tab screen other than the main one finishes itself
 * when it leaves, so back always returns to the main screen.
 */
class TabClickListener implements View.OnClickListener {
    private final Activity act;
    private final Class<?> target;

    TabClickListener(Activity act, Class<?> target) {
        this.act = act;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the task and drops
        // the screens above it.
        act.startActivity(new Intent(act, target)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        if (!(act instanceof MainActivity))
            act.finish();
    }
}
