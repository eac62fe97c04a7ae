package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (AdMob): banner events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
