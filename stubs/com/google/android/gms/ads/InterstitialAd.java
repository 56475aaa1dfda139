package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's interstitial ad, which is not rebuilt here: loadAd makes an ad ready,
 * b() says whether one is loaded, and show() shows nothing real and uses the ad up.
 */
public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean b() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
