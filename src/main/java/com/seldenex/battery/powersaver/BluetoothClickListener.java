/*
 * Switches the default Bluetooth adapter on or off from the main screen's quick toggle; the icon
 * is left for BluetoothReceiver to set when the state broadcast comes.
 */
package com.seldenex.battery.powersaver;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.Toast;

/** Turns Bluetooth on or off; BluetoothReceiver then sets the icon. */
class BluetoothClickListener implements View.OnClickListener {
    private final MainActivity act;

    BluetoothClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, and a toast says so.
        if (adapter == null)
            Toast.makeText(act, "Device does not support Bluetooth", Toast.LENGTH_SHORT).show();
        else if (adapter.isEnabled())
            adapter.disable();
        else
            adapter.enable();
    }
}
