/*
 * Robolectric tests of the home screen flows: the splash hand-off, the storage permission gate in
 * front of the skins and maps screens, the guide and settings back buttons, and the rate dialog
 * shown on back. Two helpers let the tests follow screens. nextScreen skips started intents that
 * carry no component, and answer feeds a permission result back through the activity's own result
 * dispatch, as the system would. Permissions granted within a test method hold for its later
 * steps.
 */
package com.quavelin.momo.minecraftmod;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quavelin.momo.minecraftmod.Activities.ActivityGuidMCP;
import com.quavelin.momo.minecraftmod.Activities.ActivityMain;
import com.quavelin.momo.minecraftmod.Activities.ActivityMaps;
import com.quavelin.momo.minecraftmod.Activities.ActivitySettings;
import com.quavelin.momo.minecraftmod.Activities.ActivitySkins;
import com.quavelin.momo.minecraftmod.Activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Used to grant permissions and to reach the shadow package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // The next app screen started, passing over the system's permission request.
    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Null means no app screen is queued; each call consumes the intents it reads.
        return next == null ? null : next.getComponent().getClassName();
    }

    // Answers the running permission request the way the system does.
    private static void answer(Activity activity, PermissionsRequest request, int... results) {
        // Carries the same extras as a system permission answer: the asked names and one result
        // per name.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // dispatchActivityResult is not public, so it is called by reflection. The who string is
        // the prefix the platform gives permission results, so the activity routes this answer to
        // its permission callback with the request's code.
        ReflectionHelpers.callInstanceMethod(activity, "dispatchActivityResult",
                from(String.class, "@android:requestPermissions:"), from(int.class, request.requestCode),
                from(int.class, Activity.RESULT_OK), from(Intent.class, data), from(String.class, "test"));
    }

    @Test
    public void splashOpensHomeAfterItsDelay() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // After 3 s no screen has started yet, so the splash delay is longer than that.
        Thread.sleep(3000);
        assertNull(nextScreen(splash));
        String next = null;
        // Then up to 40 steps of 100 ms (4 s more) idle the main looper so the delayed hand-off
        // can run. The loop stops as soon as the next screen shows up.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = nextScreen(splash);
        }
        assertEquals(ActivityMain.class.getName(), next);
        // The splash also finishes itself, so back cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skinsAndMapsAskForStorageFirstAndOpenOnceGranted() {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        home.findViewById(R.id.skins).performClick();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // With nothing granted, skins asks with request code 0 for both storage permissions; maps
        // uses code 1 below.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(nextScreen(home));
        // An interrupted request comes back with empty arrays and counts as denied.
        answer(home, new PermissionsRequest(new String[0], 0));
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(home));
        answer(home, request, PERMISSION_DENIED, PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(home));

        // Only the missing permission is asked for.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // Maps now asks only for write, showing the request is built from what is still missing.
        home.findViewById(R.id.maps).performClick();
        request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission is granted in the package manager before the answer, so a re-check inside
        // the callback agrees with the results.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(home, request, PERMISSION_GRANTED);
        // The granted answer opens maps straight from the callback and shows a toast.
        assertEquals(ActivityMaps.class.getName(), nextScreen(home));
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());

        // With both permissions held, skins opens without any request.
        home.findViewById(R.id.skins).performClick();
        assertEquals(ActivitySkins.class.getName(), nextScreen(home));
    }

    @Test
    public void guideAndSettingsOpenAndTheirBackReturnsHome() {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Parallel arrays: buttons[i] opens screens[i].
        int[] buttons = {R.id.guide, R.id.setting};
        Class<?>[] screens = {ActivityGuidMCP.class, ActivitySettings.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The screen is built from the very intent home started, so it sees the same extras.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            screen.findViewById(R.id.back).performClick();
            // Back starts home anew and finishes the screen.
            assertEquals(ActivityMain.class.getName(), nextScreen(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backShowsRateDialogWhoseCancelEndsTheApp() {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Back does not finish home; it shows the rate dialog.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(home.isFinishing());
        rate.findViewById(R.id.rate_cancel).performClick();
        assertFalse(rate.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOkOpensTheMarketElseTheWebStore() {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        home.onBackPressed();
        // Robolectric accepts a started intent without any handler until checkActivities is on, so
        // the market link goes through here.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_ok).performClick();
        assertEquals("market://details?id=com.quavelin.momo.minecraftmod",
                shadowOf(home).getNextStartedActivity().getDataString());
        // Rating leaves home running.
        assertFalse(home.isFinishing());

        // Nothing handles market: links, a browser handles http: ones.
        shadowOf(app).checkActivities(true);
        // With activity checks on, an intent nobody handles cannot start, so this test reaches the
        // fallback to the web store.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        // A second back press shows a fresh dialog.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_ok).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.quavelin.momo.minecraftmod",
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
