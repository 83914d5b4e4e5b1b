/*
 * Robolectric tests of the maps list and map detail screens against a local MapsFeedServer serving
 * stubs/maps on a free port. AppConstants.encodedBlob is pointed at that server before each test.
 * The list tests cover loading, the feed kept in files/motya.json for offline and failed fetches,
 * the failure and no-connection dialogs, and refresh. The detail tests cover the preview pager,
 * the download and unpacking of a pack into the worlds folder on external storage, the install and
 * play buttons, retry, cancel, and an entry whose path leaves its folder. waitFor lets background
 * work finish by idling the main looper, and showing tells which dialog layout is up.
 */
package com.quavelin.momo.minecraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavelin.momo.minecraftmod.Activities.ActivityMain;
import com.quavelin.momo.minecraftmod.Activities.ActivityMapDetail;
import com.quavelin.momo.minecraftmod.Activities.ActivityMaps;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ads.AppConstants;
import feedserver.MapsFeedServer;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where unpacked packs land: one folder per world, plus a cache folder that holds the
     * downloaded zip until it is cleared.
     */
    private final File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    private MapsFeedServer feed;
    private String base;

    @Before
    public void startFeed() throws Exception {
        // Port 0 lets the system pick a free port; start returns the chosen one.
        feed = new MapsFeedServer(new File("stubs/maps"), 0);
        base = "http://localhost:" + feed.start();
        // The screens read this static on each fetch, so it must be set before any screen is
        // built. The tests repoint it to other addresses.
        AppConstants.encodedBlob = base + "/feed.json";
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 steps of 25 ms, about 5 s. Each step idles the main looper so results posted
        // from background threads are delivered, and the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ActivityMaps listed() throws Exception {
        ActivityMaps maps = Robolectric.buildActivity(ActivityMaps.class).setup().get();
        // Either outcome ends the wait: an adapter once a list is shown, the failed dialog once a
        // fetch fails.
        waitFor(() -> maps.mapAdapter != null || maps.failedDialog != null);
        return maps;
    }

    private static Dialog showing(int view) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matches the dialog by a view that only its layout has, since several dialog kinds share
        // the latest slot. Returns null if that dialog is not up.
        return dialog != null && dialog.isShowing() && dialog.findViewById(view) != null ? dialog : null;
    }

    @Test
    public void listShowsEveryMapOfTheFeedKeepsItAndOpensTheTappedOne() throws Exception {
        ActivityMaps maps = Robolectric.buildActivity(ActivityMaps.class).setup().get();
        waitFor(() -> maps.mapAdapter != null);
        // The loading dialog was shown during the fetch and dismissed once the list arrived.
        assertTrue(ShadowDialog.getShownDialogs().contains(maps.loadingDialog));
        assertFalse(maps.loadingDialog.isShowing());
        RecyclerView list = maps.findViewById(R.id.recyclerview_map);
        // The feed from stubs/maps lists exactly two maps, in this order.
        assertEquals(2, list.getChildCount());
        assertEquals("DesertTemple", ((TextView) list.getChildAt(0).findViewById(R.id.map_title)).getText());
        assertEquals("SkyIsland", ((TextView) list.getChildAt(1).findViewById(R.id.map_title)).getText());
        // Previews arrive asynchronously through ImageLoader, so this waits for the second row's
        // picture.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.map_image)).getDrawable() != null);
        assertEquals(new String(Files.readAllBytes(new File("stubs/maps/SkyIsland/description.txt").toPath())).trim(),
                maps.maps.get(1).getDescription());
        // A successful fetch keeps the feed in files/motya.json, which later serves offline and
        // refused fetches.
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "motya.json").toPath())).contains("\"SkyIsland\""));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(maps).getNextStartedActivity();
        assertEquals(ActivityMapDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(maps.maps.get(1).getDescription(), opened.getStringExtra(ActivityMapDetail.EXTRA_MAP_DESCRIPTION));
        // Links and previews are built under the feed server's base address, one folder per map.
        assertEquals(base + "/maps/SkyIsland/pack.zip", opened.getStringExtra(ActivityMapDetail.EXTRA_MAP_LINK));
        assertEquals(base + "/maps/SkyIsland/preview1.png", opened.getStringExtra(ActivityMapDetail.EXTRA_PREVIEW_1));
        assertEquals(base + "/maps/SkyIsland/preview2.png", opened.getStringExtra(ActivityMapDetail.EXTRA_PREVIEW_2));

        // Back from the list starts home.
        maps.findViewById(R.id.back).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keptFeedServesWhenOfflineOrRefusedElseTheFailedDialogRetries() throws Exception {
        // The first listing stores the feed file.
        listed();
        // A missing address fails the fetch, yet the kept feed still fills the list with both
        // maps.
        AppConstants.encodedBlob = base + "/missing.json";
        assertEquals(2, listed().maps.size());

        // Offline the screen starts no fetch itself; a fetch that finds no network reads the kept feed.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityMaps offline = Robolectric.buildActivity(ActivityMaps.class).setup().get();
        // MapsFetchTask is an inner class, so it is created through the screen instance.
        offline.new MapsFetchTask(AppConstants.encodedBlob).execute();
        waitFor(() -> offline.mapAdapter != null);
        assertEquals(2, offline.maps.size());
        assertTrue(offline.noConnectionDialog.isShowing());
        // Connectivity is restored so the rest of the test runs online.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Without the kept feed, a failed fetch leaves no adapter and shows the failed dialog,
        // whose close button finishes the screen.
        new File(app.getFilesDir(), "motya.json").delete();
        ActivityMaps failed = listed();
        assertNull(failed.mapAdapter);
        assertTrue(failed.failedDialog.isShowing());
        failed.failedDialog.findViewById(R.id.close_btn).performClick();
        assertTrue(failed.isFinishing());

        // A feed that is not the expected JSON fails too; Try again fetches anew.
        AppConstants.encodedBlob = base + "/maps/SkyIsland/preview1.png";
        // The PNG is served fine but is not the expected JSON, so parsing fails.
        ActivityMaps retried = listed();
        assertNull(retried.mapAdapter);
        AppConstants.encodedBlob = base + "/feed.json";
        retried.failedDialog.findViewById(R.id.try_btn).performClick();
        // Try again dismisses the dialog before fetching; the new fetch uses the address restored
        // just above.
        assertFalse(retried.failedDialog.isShowing());
        waitFor(() -> retried.mapAdapter != null);
        assertEquals(2, retried.maps.size());
    }

    @Test
    public void refreshTappedTwiceListsEachMapOnceAndLeavesNoDialogUpUntilTheScreenStops() throws Exception {
        ActivityController<ActivityMaps> screen = Robolectric.buildActivity(ActivityMaps.class).setup();
        ActivityMaps maps = screen.get();
        waitFor(() -> maps.mapAdapter != null);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Advancing the looper 1.5 s runs the screen's delayed work on its handler, which finds
        // the network gone and shows the no-connection dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(maps.noConnectionDialog.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        View refresh = maps.noConnectionDialog.findViewById(R.id.refresh);
        // Two quick taps still list each map once, as the assert below shows, so the second tap
        // adds no duplicate rows.
        refresh.performClick();
        refresh.performClick();
        // Looper time for the refresh's delayed steps, then real time for the fetch threads, with
        // the looper idled in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, maps.maps.size());
        // No dialog shown during the test, whether loading, no-connection or another kind, is left
        // up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        maps.findViewById(R.id.back).performClick();
        // Driving the screen through pause, stop and destroy must leave no message 0 queued on its
        // handler, so nothing fires after the screen is gone.
        screen.pause().stop().destroy();
        assertFalse(maps.handler.hasMessages(0));
    }

    // The detail screen as the list opens it for the map at that position.
    private ActivityMapDetail opened(int position) throws Exception {
        // Goes through the list and a row tap, so the detail screen gets the same extras as in
        // real use.
        ActivityMaps maps = listed();
        ((RecyclerView) maps.findViewById(R.id.recyclerview_map)).getChildAt(position).performClick();
        return Robolectric.buildActivity(ActivityMapDetail.class, shadowOf(maps).getNextStartedActivity()).setup().get();
    }

    private ActivityMapDetail linkedTo(String link) {
        // Only the link extra is set; the tests that use this need nothing else.
        Intent intent = new Intent().putExtra(ActivityMapDetail.EXTRA_MAP_LINK, link);
        return Robolectric.buildActivity(ActivityMapDetail.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheMapAndInstallUnpacksItsWorldThenOffersPlay() throws Exception {
        ActivityMapDetail detail = opened(1);
        assertEquals(new String(Files.readAllBytes(new File("stubs/maps/SkyIsland/description.txt").toPath())).trim(),
                ((TextView) detail.findViewById(R.id.full_description)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Moving to page 1 makes the pager hold pages 0, 1 and 2 at once under its default
        // offscreen limit of one.
        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() == 3 && ((ImageView) pager.getChildAt(1)).getDrawable() != null
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // Page 2 shows no picture, yet the indicator still has three dots, one per page.
        assertNull(((ImageView) pager.getChildAt(2)).getDrawable());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.indicator)).getChildCount());

        View install = detail.findViewById(R.id.Install_btn), play = detail.findViewById(R.id.play_inMc_btn);
        install.performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertNotNull(download.findViewById(R.id.progress_download));
        // The done dialog is a separate dialog; the progress dialog has closed by the time it
        // appears.
        waitFor(() -> showing(R.id.download_done) != null);
        assertFalse(download.isShowing());
        // The final progress reads 100 %, and the total is the pack's size in bytes, read from the
        // cached zip before the cache is cleared.
        assertEquals("100 %", ((TextView) download.findViewById(R.id.textCounter)).getText().toString());
        long packSize = new File(worlds, "cache/pack.zip").length();
        assertEquals(packSize + " B", ((TextView) download.findViewById(R.id.textTotal)).getText().toString());
        // The pack's world folder is unpacked straight under the worlds folder.
        assertEquals("SkyIsland\n", new String(Files.readAllBytes(new File(worlds, "SkyIsland/levelname.txt").toPath())));
        assertTrue(new File(worlds, "SkyIsland/db/CURRENT").isFile());

        // Confirming done swaps Install for Play and empties the cache folder.
        showing(R.id.download_done).findViewById(R.id.download_done).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, install.getVisibility());
        assertEquals(0, new File(worlds, "cache").list().length);

        play.performClick();
        // Without the game installed, Play only shows a toast.
        assertEquals(app.getString(R.string.minecraft_no_installed), ShadowToast.getTextOfLatestToast());
        // Registering a launcher activity for the game's package lets Play find a launch intent
        // and start it.
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        play.performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        // Back goes to the list; the home button goes to the home screen.
        detail.findViewById(R.id.back).performClick();
        assertEquals(ActivityMaps.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.hom).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadOffersTryAgainAndClose() throws Exception {
        // The feed server has no such map, so the download fails.
        ActivityMapDetail detail = linkedTo(base + "/maps/NoSuchMap/pack.zip");
        detail.findViewById(R.id.Install_btn).performClick();
        waitFor(() -> showing(R.id.try_btn) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        // Try again closes the failure dialog and opens a fresh download dialog, which fails
        // again.
        retry.findViewById(R.id.try_btn).performClick();
        assertFalse(retry.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progress_download));
        waitFor(() -> showing(R.id.try_btn) != null);
        // Close on the failure dialog finishes the detail screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    // Serves a pack whose second entry climbs out of its folder, holding its second half back until released.
    private String craftedPack(CountDownLatch release) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Each entry holds 4000 zero bytes; the second name points one level above the folder
            // it is unpacked into.
            for (String entry : new String[]{"Crafted/level.txt", "../outside.txt"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(new byte[4000]);
            }
        }
        byte[] pack = bytes.toByteArray();
        // Listens on loopback only, on a free port. The cached thread pool keeps a blocked handler
        // from holding up other requests.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The full length is declared but only the first half is sent, so the client shows
            // progress but cannot finish until the latch is released.
            exchange.sendResponseHeaders(200, pack.length);
            exchange.getResponseBody().write(pack, 0, pack.length / 2);
            exchange.getResponseBody().flush();
            try {
                release.await();
                exchange.getResponseBody().write(pack, pack.length / 2, pack.length - pack.length / 2);
            } catch (Exception e) {
                // The client went away.
            }
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Test
    public void unpackingWritesEntriesWhileTheDialogIsUpAndFailsOnOneOutsideTheWorldsFolder() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        ActivityMapDetail detail = linkedTo(craftedPack(release) + "/pack.zip");
        detail.findViewById(R.id.Install_btn).performClick();
        TextView counter = ShadowDialog.getLatestDialog().findViewById(R.id.textCounter);
        // Progress text appears once the first half has arrived.
        waitFor(() -> counter.getText().length() > 0);
        // The dialog is laid out before the pack is unpacked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Releasing the rest lets the download complete and unpacking begin.
        release.countDown();
        Thread.sleep(500);
        waitFor(() -> showing(R.id.try_btn) != null);
        // The first entry is on disk even though the pack fails. The climbing entry wrote nothing
        // outside the worlds folder, and no done dialog followed.
        assertEquals(4000, new File(worlds, "Crafted/level.txt").length());
        assertFalse(new File(worlds.getParentFile(), "outside.txt").exists());
        assertNull(showing(R.id.download_done));
    }

    @Test
    public void cancelStopsTheRunningDownload() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        ActivityMapDetail detail = linkedTo(craftedPack(release) + "/pack.zip");
        detail.findViewById(R.id.Install_btn).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        TextView counter = download.findViewById(R.id.textCounter);
        waitFor(() -> counter.getText().length() > 0);
        // Close on the progress dialog while the download is held halfway.
        download.findViewById(R.id.close_btn).performClick();
        assertFalse(download.isShowing());
        // Releasing the server afterwards must not let the cancelled download go on: nothing is
        // unpacked and Install stays visible.
        release.countDown();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(showing(R.id.download_done));
        assertFalse(new File(worlds, "Crafted").exists());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Install_btn).getVisibility());
    }
}
