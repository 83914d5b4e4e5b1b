/*
 * Shows one skin as a rotating 3D model with run, still and super-run poses, and lets the user
 * save its preview image or install its texture into Minecraft. onCreate reads the skin index from
 * the Intent and picks a texture and preview resource by index modulo each array's length. It
 * wires buttons that switch pressed-state overlays and renderer flags. Saving and applying both
 * write a PNG under the one fileName chosen at creation, in the folder from StorageFolders.
 * Applying also rewrites the game's options file and launches the game or its store page.
 * IronSource banner and interstitial calls run on creation, navigation and some button taps.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.quavelin.momo.minecraftmod.R;
import com.quavelin.momo.minecraftmod.Views.SkinGLSurfaceView;

import base.BaseActivity;

import app.ads.IronSourceBannerAds;
import app.ads.InterstitialAds;
import app.ads.ResourceIds;

import display.ScreenSize;

import render.SkinRenderer;
import render.SkinTexture;

import storage.StorageFolders;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivitySkinsDetail extends BaseActivity {
    /**
     * Intent extra key holding the int skin index; a missing extra gives index 0.
     */
    public static String EXTRA_SKIN_INDEX = "skins3d";
    public String optionsFileName = "options.txt";
    /**
     * Any options.txt line containing this text is replaced as a whole by replacementText.
     */
    public String searchText = "game_skintypefull";
    public String replacementText = "game_skintypefull:Standard_Custom";
    /**
     * Reads the whole file into memory, then rewrites it line by line, so the read must finish
     * before the FileWriter truncates the file. The path is the external storage root joined
     * directly to directory, so directory needs its own leading separator. Example:
     * "game_skintypefull:Standard_Steve" becomes "game_skintypefull:Standard_Custom", and other
     * lines are kept. Each line is written with "\n", so the file always ends with a newline. An
     * IOException is only printed.
     */
    public static void replaceLineInFile(String directory, String fileName, String searchText, String replacementText) {
        List<String> lines = new ArrayList<String>();

        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File optionsFolder = new File(sdCard.getAbsolutePath()+directory);
            File file = new File(optionsFolder, fileName);
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line=reader.readLine())!=null) {
                if(line.contains(searchText)){
                    // Replacing the line with itself as the target swaps in the full
                    // replacementText, not just the matched part.
                    line = line.replace(line, replacementText);
                }
                lines.add(line);
            }
            reader.close();
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            for(String aline : lines){
                out.write(aline);
                out.write("\n");
            }
            out.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void openAppOrStore(Context context, String packageId) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageId);

            if (intent == null) { // app not installed on this device
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageId));
            }
            // NEW_TASK is required because callers pass the application context, which is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (ActivityNotFoundException appNotFoundEx) {

            final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageId));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        }
    }
    /**
     * Filled in onCreate from ResourceIds. Both arrays are indexed with skinIndex modulo their own
     * length, so an index past the end wraps, e.g. index 12 with 10 entries gives entry 2.
     */
    public int[] skinPreviewIds,skinTextureIds;
    /**
     * Decodes the preview drawable and writes it as PNG to the skin folder under fileName. Because
     * fileName is fixed per activity instance, repeated saves overwrite the same file.
     */
    public final File saveToGallery() {
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, skinPreviewIds[skinIndex % skinPreviewIds.length]);
        File file = new File(getPicturesDir(), getFileName());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // Registers the new file with the media scanner so gallery apps can list it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[] {file.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            // null tells the caller that writing failed.
            return null;
        }
        return file;
    }


    /**
     * Must run before onCreate attaches click listeners, since every button field stays null until
     * found here.
     */
    public void initViews() {
        runUnpressedButton = findViewById(R.id.button_run_unpressed);
        button3dUnpressed = findViewById(R.id.button_3d_unpressed);
        runPressedButton = findViewById(R.id.button_run_pressed);
        button3dPressed = findViewById(R.id.button_3d_pressed);
        previewPressedButton = findViewById(R.id.button_preview_pressed);
        previewUnpressedButton = findViewById(R.id.button_preview_unpressed);
        gameBgView = findViewById(R.id.GameBg);
        superRunUnpressedButton = findViewById(R.id.superRun_unpressed);
        superRunPressedButton = findViewById(R.id.superRun_pressed);
        saveToGalleryButton = findViewById(R.id.saveToGallery);
        addToMcpeButton = findViewById(R.id.Add_to_Mcpe);
        homeButton = findViewById(R.id.home);
        backButton = findViewById(R.id.back);

    }
    public Bitmap bitmap;


    /**
     * Writes the skin from skinTextureIds to the same folder and file name as saveToGallery, so
     * whichever runs later overwrites the other.
     */
    public final File applySkin() {
        // Unlike saveToGallery, this returns the file even after an exception, and the options and
        // launch steps are skipped if writing throws first.
        Resources res = getResources();
        bitmap = BitmapFactory.decodeResource(res, skinTextureIds[skinIndex % skinTextureIds.length]);
        File file = new File(getSkinsDir(), getFileName());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[] {file.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // The game launch and options rewrite happen only when this options file exists;
            // otherwise the user gets a not-installed toast.
            File optionsFile = new File(Environment.getExternalStorageDirectory(),"games/com.mojang/minecraftpe/options.txt");
            if(optionsFile.exists())
            {
                replaceLineInFile(getString(R.string.PathFolderMC),optionsFileName, searchText,  replacementText);
                openAppOrStore(getApplicationContext(),getString(R.string.minecraft_pe));
            }
            else
            {
                Toast.makeText(getApplicationContext(),getString(R.string.minecraft_no_installed),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }



    /**
     * Each of the three state methods sets the pressed overlays so the active mode's overlay
     * shows. This one shows the 3D overlay, hides the run and super-run overlays, and also makes
     * the super-run button visible again.
     */
    public void showRunningState() {
        runPressedButton.setVisibility(View.GONE);
        button3dPressed.setVisibility(View.VISIBLE);
        superRunUnpressedButton.setVisibility(View.VISIBLE);
        superRunPressedButton.setVisibility(View.GONE);

    }
    /**
     * Called when run is tapped. It shows the run overlay and hides the 3D and super-run overlays.
     */
    public void showIdleState() {
        runPressedButton.setVisibility(View.VISIBLE);
        button3dPressed.setVisibility(View.GONE);
        superRunPressedButton.setVisibility(View.GONE);
    }
    public void showSuperRunState() {
        superRunPressedButton.setVisibility(View.VISIBLE);
        button3dPressed.setVisibility(View.GONE);
        runPressedButton.setVisibility(View.GONE);

    }
    public ImageView runPressedButton,backButton,homeButton,previewPressedButton,gameBgView;
    public ImageView runUnpressedButton,superRunUnpressedButton;
    public ImageView button3dUnpressed, superRunPressedButton,
    button3dPressed,previewUnpressedButton,saveToGalleryButton,addToMcpeButton;
    /**
     * Returns the same folder as getSkinsDir, which is why gallery saves and applied skins collide
     * on one path.
     */
    public String getPicturesDir() {
        return StorageFolders.getSkinFolder(this);
    }
    public String getSkinsDir() {
        return StorageFolders.getSkinFolder(this);
    }
    public String getFileName() {
        return fileName;
    }
    /**
     * Set once in onCreate to "skins" plus the current epoch milliseconds plus ".png", e.g.
     * "skins<millis>.png".
     */
    public String fileName;
    public SkinGLSurfaceView skinsGLView;
    public SkinRenderer skinRenderer;
    /**
     * Any exception is swallowed, which can leave skinsGLView null. onPause and onResume check for
     * that.
     */
    public void initSkinViewer() {
        try {
            skinsGLView = findViewById(R.id.skins3D);
        skinRenderer = new SkinRenderer(getApplicationContext(), R.drawable.skin1, false);
        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil. The alpha
        // channel lets the translucent surface show the layout behind it.
        skinsGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        SurfaceHolder surfaceHolder = skinsGLView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);

        // This second setFormat supersedes the RGBA_8888 call just above, so the holder ends up
        // translucent.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Places the GL surface above the window so its transparent pixels reveal the views
        // underneath.
        skinsGLView.setZOrderOnTop(true);

            DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
            float density  = displayMetrics.density;
            skinsGLView.initRenderer(skinRenderer,density);
            skinsGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            // The 3D container gets half the screen height, e.g. 1920 px tall gives 960 px, at
            // full width.
            int height =(int) Math.round(ScreenSize.getHeight(ActivitySkinsDetail.this) * 0.5);
            RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
            RelativeLayout rl= findViewById(R.id.relativeLayout_3D);
            rl.setLayoutParams(parms);
        } catch (Exception e) {
            // A failure here leaves the 3D preview out.
        }
    }

    /**
     * Permits all operations on the calling thread, so the disk writes that saveToGallery and
     * applySkin do on the UI thread do not trigger StrictMode penalties.
     */
    public final void disableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public int skinIndex;

    @Override
    public void onBackPressed() {
        // Going back closes this screen and opens the skin list explicitly instead of relying on
        // the back stack.
        IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
        startActivity(new Intent(this, ActivitySkins.class));
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_detail);
        // Destroys any banner returned by loadBannerAd before IronSource is initialised, and then
        // a fresh banner is loaded.
        IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
        InterstitialAds.initAds(this);
        IronSourceBannerAds.initIronSource(this);
        IronSourceBannerAds.loadBannerAd(this);

        // Runs before any click handler can write files.
        disableStrictMode();
        initSkinViewer();
        initViews();
        // One name for the life of this activity, shared by saveToGallery and applySkin.
        fileName = "skins" + Calendar.getInstance().getTimeInMillis() + ".png";

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                InterstitialAds.loadInterstitialAd(ActivitySkinsDetail.this);
                finish();
            }
        });
        // Run mode sets the model running with super-run off. Super-run uses the same running flag
        // with super-run on.
        runUnpressedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIdleState();
                skinRenderer.model.setRunning(true);
                skinRenderer.setSuperRun(false);
            }
        });
        // The 3D pressed overlay starts visible, so the still pose is the initial selected mode.
        button3dPressed.setVisibility(View.VISIBLE);
        button3dUnpressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRunningState();
                // The pose is reset before running stops so the model returns to its rest position
                // rather than freezing mid-stride.
                skinRenderer.model.resetPose();
                skinRenderer.model.setRunning(false);
            }
        });
        // The pressed preview overlay and the game background are shown and hidden together.
        // Tapping the pressed overlay hides both again.
        previewUnpressedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPressedButton.setVisibility(View.VISIBLE);
                gameBgView.setVisibility(View.VISIBLE);
                InterstitialAds.loadInterstitialAd(ActivitySkinsDetail.this);
            }
        });
        previewPressedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPressedButton.setVisibility(View.GONE);
                gameBgView.setVisibility(View.GONE);
            }
        });
        superRunUnpressedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuperRunState();
                InterstitialAds.loadInterstitialAd(ActivitySkinsDetail.this);
                skinRenderer.model.setRunning(true);
                skinRenderer.setSuperRun(true);
            }
        });
        saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File saved = saveToGallery();
                InterstitialAds.loadInterstitialAd(ActivitySkinsDetail.this);
                // saveToGallery returns null on failure, so the toast appears only after a
                // successful write. The ad loads either way.
                if (saved != null)
                    Toast.makeText(getApplicationContext(), getString(R.string.skin_save), Toast.LENGTH_SHORT).show();
            }
        });
        addToMcpeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySkin();
            }
        });
        // A view holds a single click listener, so this replaces the plain finish() listener set
        // earlier. Back now also destroys the banner and opens the skin list.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivitySkinsDetail.this));
                startActivity(new Intent(ActivitySkinsDetail.this, ActivitySkins.class));
                finish();
            }
        });


        skinIndex = getIntent().getIntExtra(EXTRA_SKIN_INDEX, 0);
        skinTextureIds = ResourceIds.skinTextureIds;
        skinPreviewIds = ResourceIds.skinPreviewIds;
        // Assigned after initSkinViewer has already created the renderer with its own drawable.
        SkinTexture.resourceId = skinTextureIds[skinIndex % skinTextureIds.length];
    }
    @Override
    public void onPause() {
        // The GL view must pause and resume with the activity so its render thread and GL context
        // follow the lifecycle. The null check covers a failed initSkinViewer.
        super.onPause();
        IronSource.onPause(this);
        if (skinsGLView != null) {
            skinsGLView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

        if (skinsGLView != null) {
            skinsGLView.onResume();
        }
    }
}
