package com.seldenex.battery.powersaver;

/** A touch on the trickle stage icon shows its hint. */
class ChargeTrickleTouchListener extends ChargeFastTouchListener {
    ChargeTrickleTouchListener(BT_Charge act) {
        // Only the stage name differs from the fast stage listener.
        super(act, "tricklecharge");
    }
}
