package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (AdMob): a failed ad load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** No ad network is reachable from this stand-in: every load ends with no fill. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: ads are not served by this build");
    }
}
