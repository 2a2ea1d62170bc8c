/*
 * Handles the about screen's rate preference by viewing AboutUS's appStoreUrl. Returning true
 * marks the click as handled.
 */
package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/** Opens the store page to rate the app. */
class RateAppClickListener implements Preference.OnPreferenceClickListener {
    private final AboutUS act;

    RateAppClickListener(AboutUS act) {
        this.act = act;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(act.appStoreUrl)));
        return true;
    }
}
