/*
 * Wraps the IronSource SDK's initialisation and interstitial loading in static calls that take an
 * activity.
 */
package app.ads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Full-screen ads between screens, through the IronSource SDK.
 */
public final class InterstitialAds {
    /**
     * No instances; only static calls.
     */
    private InterstitialAds() {
    }

    public static void initAds(Activity activity) {
        IronSource.init(activity);
    }

    public static void loadInterstitialAd(Activity activity) {
        IronSource.loadInterstitial();
    }
}
