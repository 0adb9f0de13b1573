/*
 * Stand-in for the Google Mobile Ads interstitial, which this build cannot have: there is no ad
 * service here, so no ad is ever loaded and show() is never reached by the screens.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request; the library fetches an ad here.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
