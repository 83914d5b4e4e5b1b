/*
 * Reads the current display height in pixels from the display metrics of the activity's resources.
 */
package display;

import android.app.Activity;

/**
 * The screen height in pixels.
 */
public final class ScreenSize {
    private ScreenSize() {
    }

    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
