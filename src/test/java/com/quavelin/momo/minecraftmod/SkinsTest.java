package com.quavelin.momo.minecraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavelin.momo.minecraftmod.Activities.ActivityMain;
import com.quavelin.momo.minecraftmod.Activities.ActivitySkins;
import com.quavelin.momo.minecraftmod.Activities.ActivitySkinsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import app.ads.ResourceIds;
import render.SkinRenderer;
import render.SkinTexture;
import storage.StorageFolders;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ActivitySkinsDetail detail(int skin) {
        Intent intent = new Intent().putExtra(ActivitySkinsDetail.EXTRA_SKIN_INDEX, skin);
        return Robolectric.buildActivity(ActivitySkinsDetail.class, intent).setup().get();
    }

    @Test
    public void gridShowsEverySkinAfterTheLoadingDelayAndOpensTheTappedOne() {
        ActivityController<ActivitySkins> screen = Robolectric.buildActivity(ActivitySkins.class).setup();
        ActivitySkins skins = screen.get();
        RecyclerView grid = skins.findViewById(R.id.recyclerview_skin);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(skins.loadingDialog.isShowing());
        idle(4900);
        assertEquals(View.GONE, grid.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(skins.loadingDialog.isShowing());
        assertFalse(skins.noConnectionDialog.isShowing());
        assertEquals(3, grid.getChildCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(skins).getNextStartedActivity();
        assertEquals(ActivitySkinsDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(ActivitySkinsDetail.EXTRA_SKIN_INDEX, -1));

        skins.findViewById(R.id.back).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(skins).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skins.isFinishing());
        // The connectivity check stops polling once the screen is gone.
        screen.pause().stop().destroy();
        assertFalse(skins.handler.hasMessages(0));
    }

    @Test
    public void offlineShowsNoConnectionUntilRefreshOnlineRevealsTheGrid() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivitySkins skins = Robolectric.buildActivity(ActivitySkins.class).setup().get();
        RecyclerView grid = skins.findViewById(R.id.recyclerview_skin);
        idle(6000);
        assertTrue(skins.noConnectionDialog.isShowing());
        assertEquals(View.GONE, grid.getVisibility());
        skins.noConnectionDialog.findViewById(R.id.refresh).performClick();
        idle(6000);
        assertTrue(skins.noConnectionDialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        skins.noConnectionDialog.findViewById(R.id.refresh).performClick();
        idle(600);
        assertFalse(skins.noConnectionDialog.isShowing());
        assertTrue(skins.loadingDialog.isShowing());
        idle(5000);
        assertEquals(View.VISIBLE, grid.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivitySkins left = Robolectric.buildActivity(ActivitySkins.class).setup().get();
        idle(100);
        left.noConnectionDialog.findViewById(R.id.colose).performClick();
        assertFalse(left.noConnectionDialog.isShowing());
        assertTrue(left.isFinishing());
    }

    // Draws frames 20 ms apart into a GL that does nothing; returns the widest swing seen.
    private static float drawFrames(SkinRenderer renderer, int frames) {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        float widest = 0;
        for (int i = 0; i < frames; i++) {
            idle(20);
            renderer.onDrawFrame(gl);
            widest = Math.max(widest, Math.abs(renderer.model.swing));
        }
        return widest;
    }

    @Test
    public void poseButtonsDriveTheFigureAndSwitchTheirPressedState() {
        ActivitySkinsDetail detail = detail(2);
        assertEquals(ResourceIds.skinTextureIds[2], SkinTexture.resourceId);
        assertEquals(View.VISIBLE, detail.button3dPressed.getVisibility());
        assertEquals(0f, drawFrames(detail.skinRenderer, 10), 0f);

        detail.runUnpressedButton.performClick();
        assertEquals(View.VISIBLE, detail.runPressedButton.getVisibility());
        assertEquals(View.GONE, detail.button3dPressed.getVisibility());
        float run = drawFrames(detail.skinRenderer, 50);
        assertTrue(run > 30);

        detail.superRunUnpressedButton.performClick();
        assertEquals(View.VISIBLE, detail.superRunPressedButton.getVisibility());
        assertEquals(View.GONE, detail.runPressedButton.getVisibility());
        assertTrue(drawFrames(detail.skinRenderer, 50) > run + 20);

        detail.button3dUnpressed.performClick();
        assertEquals(View.VISIBLE, detail.button3dPressed.getVisibility());
        assertEquals(View.GONE, detail.superRunPressedButton.getVisibility());
        assertEquals(0f, drawFrames(detail.skinRenderer, 10), 0f);

        detail.previewUnpressedButton.performClick();
        assertEquals(View.VISIBLE, detail.gameBgView.getVisibility());
        assertEquals(View.VISIBLE, detail.previewPressedButton.getVisibility());
        detail.previewPressedButton.performClick();
        assertEquals(View.GONE, detail.gameBgView.getVisibility());
        assertEquals(View.GONE, detail.previewPressedButton.getVisibility());
    }

    @Test
    public void saveToGalleryWritesThatSkinsPreview() throws Exception {
        byte[][] saved = new byte[2][];
        for (int skin = 0; skin < 2; skin++) {
            ActivitySkinsDetail detail = detail(skin);
            detail.fileName = "saved" + skin + ".png";
            detail.saveToGalleryButton.performClick();
            assertEquals(app.getString(R.string.skin_save), ShadowToast.getTextOfLatestToast());
            saved[skin] = Files.readAllBytes(new File(StorageFolders.getSkinFolder(app), detail.fileName).toPath());
            assertEquals("\u0089PNG", new String(saved[skin], 0, 4, StandardCharsets.ISO_8859_1));
        }
        assertFalse(Arrays.equals(saved[0], saved[1]));
    }

    @Test
    public void addToMcpeSetsTheCustomSkinOnlyWhenTheGameIsThere() throws Exception {
        File options = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/options.txt");
        ActivitySkinsDetail detail = detail(1);
        detail.addToMcpeButton.performClick();
        assertEquals(app.getString(R.string.minecraft_no_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(StorageFolders.getSkinFolder(app), detail.fileName).isFile());
        assertFalse(options.exists());

        options.getParentFile().mkdirs();
        Files.write(options.toPath(), "gfx_fancygraphics:1\ngame_skintypefull:Standard_Steve\nlanguage:en_US\n".getBytes());
        detail.addToMcpeButton.performClick();
        assertEquals("gfx_fancygraphics:1\ngame_skintypefull:Standard_Custom\nlanguage:en_US\n",
                new String(Files.readAllBytes(options.toPath())));
        assertEquals("market://details?id=com.mojang.minecraftpe", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeAndBackLeaveTheDetailScreen() {
        int[] buttons = {R.id.home, R.id.back};
        Class<?>[] screens = {ActivityMain.class, ActivitySkins.class};
        for (int i = 0; i < buttons.length; i++) {
            ActivitySkinsDetail detail = detail(0);
            detail.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            assertTrue(detail.isFinishing());
        }
    }
}
