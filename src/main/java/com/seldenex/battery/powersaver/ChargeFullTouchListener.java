package com.seldenex.battery.powersaver;

/** A touch on the full stage icon shows its hint. */
class ChargeFullTouchListener extends ChargeFastTouchListener {
    ChargeFullTouchListener(BT_Charge act) {
        // The stage name passed to showPopup picks the hint.
        super(act, "fullcharge");
    }
}
