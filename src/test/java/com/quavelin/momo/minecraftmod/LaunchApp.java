package com.quavelin.momo.minecraftmod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;

import app.ads.AppConstants;
import feedserver.MapsFeedServer;

/**
 * The README's start command, not a test: starts the maps feed from stubs/maps on the port of
 * AppConstants.encodedBlob, opens the app through its manifest's launcher intent in Robolectric,
 * follows the screens it opens by itself (the splash delay passes) and prints each one.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MapsFeedServer feed = new MapsFeedServer(new File("stubs/maps"), URI.create(AppConstants.encodedBlob).getPort());
        feed.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            String reached = null;
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                reached = screen.getSimpleName();
                System.out.println("Opened: " + reached);
                intent = null;
                for (int i = 0; i < 60 && intent == null; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
            System.out.println("Reached: " + reached);
        } finally {
            feed.stop();
        }
    }
}
