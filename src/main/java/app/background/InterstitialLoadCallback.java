package app.background;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Result of ImageLoader.loadInterstitialAd: keeps the loaded ad and its load time for
 * showInterstitialAd, or nothing when no ad came.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ImageLoader.interstitialAd = ad;
        ImageLoader.lastAdLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ImageLoader.interstitialAd = null;
    }
}
