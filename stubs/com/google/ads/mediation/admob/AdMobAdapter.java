package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMob adapter class (see com.google.android.gms.ads):
 * only names the network whose extras bundle an AdRequest carries.
 */
public final class AdMobAdapter {
}
