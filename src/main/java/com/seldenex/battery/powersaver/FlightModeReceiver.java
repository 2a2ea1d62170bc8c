package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the flight mode icon in step with the airplane mode broadcast. */
class FlightModeReceiver extends BroadcastReceiver {
    private final MainActivity act;

    FlightModeReceiver(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "state" extra reads as off; the flag is kept so the next toggle below API 17
        // flips from it.
        act.airplaneModeOn = intent.getBooleanExtra("state", false);
        act.flightModeIcon.setImageResource(act.airplaneModeOn ? R.drawable.flight_36 : R.drawable.flight36);
    }
}
