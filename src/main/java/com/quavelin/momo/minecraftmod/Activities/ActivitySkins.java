/*
 * Shows a two-column grid of bundled skin previews and opens a detail screen with the tapped
 * position. onCreate binds the grid while it is hidden, then showNoConnectionDialog starts a
 * repeating connectivity check on the handler and, when online, calls showLoadingDialog. A timed
 * post from that method reveals the grid and closes the loading dialog, and onDestroy clears every
 * pending post on the handler.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.quavelin.momo.minecraftmod.R;

import base.BaseActivity;

import app.ads.InterstitialAds;
import app.ads.IronSourceBannerAds;
import app.ads.ResourceIds;

import adapters.SkinAdapter;

/**
 * Shows skins from the bundled ResourceIds.skinPreviewIds with no download. Connectivity only
 * gates the loading dialog, and that dialog is what reveals the list.
 */
public class ActivitySkins extends BaseActivity {
    public AlertDialog loadingDialog;
    public ImageView backButton;
    public Handler handler = new Handler();
    public AlertDialog noConnectionDialog;
    public RecyclerView skinRecycler;
    public SkinAdapter skinAdapter;
    /**
     * Set in onCreate to ResourceIds.skinPreviewIds; the adapter receives this same array.
     */
    public int[] skins;




    /**
     * Builds the dialog without showing it; the check below shows it whenever offline, and while
     * online the grid is revealed through showLoadingDialog.
     */
    public void showNoConnectionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_no_connection, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        noConnectionDialog = builder.create();
        noConnectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = dialogView.findViewById(R.id.refresh);
        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        TextView close = dialogView.findViewById(R.id.colose);

        close.setOnClickListener(v -> {
            noConnectionDialog.dismiss();
            ActivitySkins.this.finish();
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a tap only reveals the spinner; online, the dialog closes and the
                // loading sequence starts 500 ms later.
                progressBar.setVisibility(View.VISIBLE);
                if (ActivitySkins.this.isNetworkAvailable()) {
                    ActivitySkins.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noConnectionDialog.dismiss();
                            showLoadingDialog();
                        }
                    }, 500);
                }
            }
        });
        // Re-checks connectivity every 1.5 s and shows the dialog while offline.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!ActivitySkins.this.isNetworkAvailable()) {
                    if (!isFinishing())
                        noConnectionDialog.show();
                }
                ActivitySkins.this.handler.postDelayed(this, 1500);
            }
        };
        // A delay of 0 runs the first check on the next loop pass. After that the runnable
        // re-posts itself every 1500 ms until onDestroy clears the handler.
        this.handler.postDelayed(runnable, 0);

        // While offline the grid stays hidden until a refresh succeeds.
        if (isNetworkAvailable()) {
            showLoadingDialog();
        }
    }

    /**
     * Any active network counts only while it is connected or connecting, whether Wi-Fi, mobile or
     * another type. With no active network the result is false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return activeNetworkInfo.isConnectedOrConnecting();
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return activeNetworkInfo.isConnectedOrConnecting();
            }
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a loading dialog that can't be cancelled. The grid was already bound in onCreate, so
     * this dialog only covers it until the timed post below fires.
     */
    public void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySkins.this);
        View dialogView = ActivitySkins.this.getLayoutInflater().inflate(R.layout.dialogue_loading, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        ActivitySkins.this.loadingDialog = builder.create();
        ActivitySkins.this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The list is revealed after a fixed 5 s delay, unless the screen is destroyed first.
        ActivitySkins.this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivitySkins.this.skinRecycler.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        }, 5000);

        // If the activity is finishing, the dialog is not shown but the reveal is still queued;
        // onDestroy then removes it.
        if (!isFinishing()) {
            ActivitySkins.this.loadingDialog.show();
        }


    }

    @Override
    public void onBackPressed() {

        IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
        startActivity(new Intent(ActivitySkins.this, ActivityMain.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivitySkins.this));
        InterstitialAds.initAds(this);
        IronSourceBannerAds.initIronSource(this);
        IronSourceBannerAds.loadBannerAd(this);

        backButton = findViewById(R.id.back);
        skinRecycler = findViewById(R.id.recyclerview_skin);
        skinRecycler.setHasFixedSize(true);
        // Two spans, so the previews are laid out two per row.
        skinRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Hidden until showLoadingDialog's delayed post makes it visible.
        skinRecycler.setVisibility(View.GONE);
        skins = ResourceIds.skinPreviewIds;
        skinAdapter = new SkinAdapter(getApplicationContext(), skins);
        skinRecycler.setAdapter(skinAdapter);
        skinAdapter.setOnItemClickListener(new SkinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int[] listSkins, int position) {

                Intent intent = new Intent(ActivitySkins.this.getApplicationContext(), ActivitySkinsDetail.class);
                // Only the index is sent, so it refers to a position in the array this adapter was
                // given.
                intent.putExtra(ActivitySkinsDetail.EXTRA_SKIN_INDEX, position);
                // If an ActivitySkinsDetail is already in this task, the activities above it are
                // cleared instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivitySkins.this.startActivity(intent);
                InterstitialAds.loadInterstitialAd(ActivitySkins.this);

            }
        });

        // Called after the adapter is bound, so the delayed reveal always has content to show.
        showNoConnectionDialog();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivitySkins.this));
                startActivity(new Intent(ActivitySkins.this, ActivityMain.class));
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating check and cancels any pending reveal or delayed refresh.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }


}
