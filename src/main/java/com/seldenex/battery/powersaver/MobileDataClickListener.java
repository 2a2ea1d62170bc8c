package com.seldenex.battery.powersaver;

import android.view.View;

/** Flips the mobile data choice; only recorded, as apps may not switch mobile data. */
class MobileDataClickListener implements View.OnClickListener {
    private final BT_Advance_Customized_Mode act;

    MobileDataClickListener(BT_Advance_Customized_Mode act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.mobileDataOn = !act.mobileDataOn;
        // Only stored in the custom mode settings; the device's mobile data is not switched here.
        act.settings.setMobileDataOn(act.mobileDataOn);
        v.setBackgroundResource(act.mobileDataOn ? R.drawable.on_btn : R.drawable.off_btn);
    }
}
