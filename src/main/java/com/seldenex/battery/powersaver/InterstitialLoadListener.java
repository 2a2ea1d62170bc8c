package com.seldenex.battery.powersaver;


import com.google.android.gms.ads.AdListener;

/** Ends the loading dialog when the interstitial loads, and shows the ad, or fails. */
class InterstitialLoadListener extends AdListener {
    private final MainActivity act;

    InterstitialLoadListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onAdLoaded() {
        new LoadingDialogTimeout(act).run();
        // The dialog is closed first, so the ad does not open beneath it.
        act.adInterstitial.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load only ends the dialog; no ad is shown.
        new LoadingDialogTimeout(act).run();
    }
}
