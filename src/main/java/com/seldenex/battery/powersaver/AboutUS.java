/*
 * Shows a preference screen built from R.xml.preference and attaches a click listener to each of
 * three entries, each listener constructed with this activity.
 */
package com.seldenex.battery.powersaver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class AboutUS extends PreferenceActivity {
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		// Built from the package name the app runs under, so the store link follows the installed
		// id.
		appStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
		// The keys must match the XML exactly, including case such as "RateThisapp". A missing key
		// gives null and the listener calls below would then throw.
		Preference contactUs = findPreference("contactus");
		Preference shareApp = findPreference("shareapps");
		Preference rateThisApp = findPreference("RateThisapp");	
		
				
		contactUs.setOnPreferenceClickListener(new ContactUsClickListener(AboutUS.this));
		shareApp.setOnPreferenceClickListener(new ShareAppsClickListener(AboutUS.this));
		rateThisApp.setOnPreferenceClickListener(new RateAppClickListener(AboutUS.this));
		
	}
	String appStoreUrl;
	
}
