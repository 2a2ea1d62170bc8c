package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.view.View;

/** Opens the brightness screen, whose percent comes back as a result. */
class BrightnessClickListener2 implements View.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    BrightnessClickListener2(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // Request code 1 marks the reply as coming from the brightness screen.
        act.startActivityForResult(new Intent(act, BT_Brightness_Progress.class), 1);
    }
}
