package app.background;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner events of ImageLoader.loadBannerAd: the banner's row is shown once an ad has loaded and
 * hidden again when none comes.
 */
public final class BannerAdListener extends AdListener {
    public final ViewGroup wrapper;

    public BannerAdListener(ViewGroup wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdLoaded() {
        wrapper.setVisibility(View.VISIBLE);
        if (wrapper.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapper.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (wrapper.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapper.getParent()).setVisibility(View.GONE);
        }
    }
}
