package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the IronSource ad SDK, which is not served here. It shows no ad: interstitials never
 * load, and banners stay empty.
 */
public final class IronSource {
    private IronSource() {
    }

    public static void init(Activity activity) {
    }

    public static void loadInterstitial() {
    }

    public static IronSourceBannerLayout createBanner(Activity activity) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
