package com.seldenex.battery.powersaver;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/** Writes an e-mail to the feedback address, the one MainActivity gives the rating dialog. */
class ContactUsClickListener implements Preference.OnPreferenceClickListener {
    private final AboutUS act;

    ContactUsClickListener(AboutUS act) {
        this.act = act;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // SENDTO with a mailto URI offers only e-mail apps; with none installed startActivity
        // throws.
        act.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")));
        return true;
    }
}
