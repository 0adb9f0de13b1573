/*
 * Stand-in for the Google Mobile Ads request, which this build cannot have: it carries nothing,
 * since the InterstitialAd stand-in never loads an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
