package display;

import android.app.Activity;

/**
 * The screen size in pixels.
 */
public final class ScreenSize {
    private ScreenSize() {
    }

    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
