package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the IronSource SDK's banner view: an empty frame that shows no ad.
 */
public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }
}
