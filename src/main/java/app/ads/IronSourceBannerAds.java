package app.ads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * The banner ad of a screen, through the IronSource SDK.
 */
public final class IronSourceBannerAds {
    private IronSourceBannerAds() {
    }

    public static void initIronSource(Activity activity) {
        IronSource.init(activity);
    }

    /** Creates and loads a banner for the activity; IronSource.destroyBanner takes it. */
    public static IronSourceBannerLayout loadBannerAd(Activity activity) {
        IronSourceBannerLayout banner = IronSource.createBanner(activity);
        IronSource.loadBanner(banner);
        return banner;
    }
}
