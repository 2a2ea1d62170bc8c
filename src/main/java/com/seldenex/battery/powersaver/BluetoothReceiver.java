/*
 * Reads the Bluetooth state from each broadcast it gets and sets the main screen's icon to match.
 */
package com.seldenex.battery.powersaver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the quick toggle icon in step with the device's state broadcasts. */
class BluetoothReceiver extends BroadcastReceiver {
    private final MainActivity act;

    BluetoothReceiver(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ERROR is the default when the extra is missing. It, like the turning-on and turning-off
        // states, matches neither branch, so the icon keeps its image until a final state arrives.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON)
            act.bluetoothIcon.setImageResource(R.drawable.bluetooh_36);
        else if (state == BluetoothAdapter.STATE_OFF)
            act.bluetoothIcon.setImageResource(R.drawable.bluetooh36);
    }
}
