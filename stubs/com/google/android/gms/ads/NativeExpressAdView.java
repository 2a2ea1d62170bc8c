// A plain stand-in for the Google Mobile Ads service, written for this project: a layout view
// that loads no ad and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows no ad, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }
}
