/*
 * Switches the default Bluetooth adapter from the optimize screen and labels its button with the
 * state asked for.
 */
package com.seldenex.battery.powersaver;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

/** Turns Bluetooth on or off and says which. */
class BluetoothToggleListener implements View.OnClickListener {
    private final BT_Optimize_screen act;

    BluetoothToggleListener(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the device has no Bluetooth, so the click does nothing and the label
        // stays.
        if (adapter == null)
            return;
        if (adapter.isEnabled()) {
            adapter.disable();
            // The label shows the requested state at once, before the adapter has finished
            // switching.
            act.bluetoothButton.setText(R.string.OFF);
        } else {
            adapter.enable();
            act.bluetoothButton.setText(R.string.ON);
        }
    }
}
