/*
 * Builds a plain-text ACTION_SEND intent carrying AboutUS.appStoreUrl as its text and starts it
 * through the system chooser, which has no title.
 */
package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.preference.Preference;

/** Shares the store link through a chooser. */
class ShareAppsClickListener implements Preference.OnPreferenceClickListener {
    private final AboutUS act;

    ShareAppsClickListener(AboutUS act) {
        this.act = act;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        act.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, act.appStoreUrl), null));
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
