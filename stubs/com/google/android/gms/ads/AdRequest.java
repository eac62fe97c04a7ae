package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the Google Mobile Ads SDK (AdMob): an ad request carrying its extras. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle extras;

    AdRequest(Builder builder) {
        this.extras = builder.extras;
    }

    public Bundle getNetworkExtrasBundle() {
        return extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        /** The app passes the AdMob adapter class and {"max_ad_content_rating": "G"} here. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
