/*
 * A static helper that reads the country from the telephony service, falling back to the default
 * locale.
 */
package com.seldenex.battery.powersaver;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** The user's country: the SIM's, else the network's, else the locale's, upper case. */
public class CountryCodeUtil {
    public static String getCountryCode(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso();
        if (code == null || code.isEmpty()) {
            code = tm.getNetworkCountryIso();
        }
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US keeps the letters fixed whatever the default locale is; for
        // example, "us" always becomes "US".
        return code.toUpperCase(Locale.US);
    }
}
