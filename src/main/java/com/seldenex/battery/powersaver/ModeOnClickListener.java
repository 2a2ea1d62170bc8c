/*
 * Handles the main screen's mode switch: it flips modeFlag, saves it as "modeflag" with a
 * synchronous commit, and sets the button image.
 */
package com.seldenex.battery.powersaver;

import android.view.View;

/** Turns the chosen mode on, applying it, or off. */
class ModeOnClickListener implements View.OnClickListener {
    private final MainActivity act;

    ModeOnClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.modeFlag = !act.modeFlag;
        act.preferencesEditor.putBoolean("modeflag", act.modeFlag).commit();
        if (act.modeFlag) {
            act.modeOnButton.setImageResource(R.drawable.on_btn);
            // applyMode runs only when switching on; switching off changes the image alone.
            act.applyMode();
        } else
            act.modeOnButton.setImageResource(R.drawable.off_btn);
    }
}
