/*
 * Lists maps fetched as JSON from a decoded address, falling back to a copy cached in the app's
 * files directory, and opens a detail screen for a tapped map. onCreate sets up the recycler and
 * the banner ads. It then calls showNoConnectionDialog, which starts a repeating connectivity
 * check on the shared handler and, when online, launches MapsFetchTask. The task reads the body
 * off the UI thread through readResponse, which saves a successful download with writeMapsCache,
 * and onPostExecute parses the text into maps and binds a new MapAdapter. Text that won't parse
 * opens showFailedDialog, whose retry runs showNoConnectionDialog again and restarts the cycle.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.quavelin.momo.minecraftmod.R;

import base.BaseActivity;

import app.ads.InterstitialAds;
import app.ads.IronSourceBannerAds;
import app.ads.AppConstants;

import adapters.MapAdapter;
import models.MapItem;
import utils.Decoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog, list and handler state here is shared between the UI thread and the MapsFetchTask
 * callbacks. The handler is created with the activity, so its posts run on the UI thread.
 */
public class ActivityMaps extends BaseActivity {
    public AlertDialog loadingDialog;
    public RecyclerView mapRecycler;
    public AlertDialog noConnectionDialog;
    public MapAdapter mapAdapter;
    /**
     * Replaced rather than cleared on each parse, and handed as the same list object to the new
     * adapter.
     */
    public List<MapItem> maps = new ArrayList<>();
    /**
     * Carries both the repeating connectivity check and the delayed refresh fetch;
     * showNoConnectionDialog and onDestroy clear every pending post on it.
     */
    public Handler handler = new Handler();
    public AlertDialog failedDialog;
    public ImageView backButton;

    /**
     * Builds the no-connection dialog without showing it, because the periodic check shows it only
     * while offline. Called from onCreate and from the failed dialog's retry button. Each call
     * builds a fresh dialog and, when online, starts a fetch at once.
     */
    public void showNoConnectionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_no_connection, null);
        builder.setView(dialogView);
        // Back presses and outside taps can't close it, leaving close, which ends the activity, or
        // refresh as the only ways out.
        builder.setCancelable(false);
        noConnectionDialog = builder.create();
        // The window is transparent, so only the inflated layout's own background is visible.
        noConnectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = dialogView.findViewById(R.id.refresh);
        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        TextView close = dialogView.findViewById(R.id.colose);

        close.setOnClickListener(v -> {
            noConnectionDialog.dismiss();
            ActivityMaps.this.finish();
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a tap only reveals the spinner and the dialog stays open; online, the
                // dialog closes and a fetch starts 500 ms later.
                progressBar.setVisibility(View.VISIBLE);
                if (ActivityMaps.this.isNetworkAvailable()) {
                    ActivityMaps.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noConnectionDialog.dismiss();
                            try {
                                // The address is decoded again for each fetch. If decoding throws,
                                // the error is only logged, so no task runs and no loading dialog
                                // appears.
                                new MapsFetchTask(Decoder.decode(AppConstants.encodedBlob)).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            }
        });
        // Re-checks connectivity every 1.5 s and shows the dialog while offline.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!ActivityMaps.this.isNetworkAvailable()) {
                    // Skipped once the activity is finishing, so no dialog is attached to a
                    // closing window.
                    if (!isFinishing())
                        noConnectionDialog.show();
                }
                ActivityMaps.this.handler.postDelayed(this, 1500);
            }
        };
        // A delay of 0 runs the first check on the next loop pass. After that the runnable
        // re-posts itself on the activity handler every 1500 ms, replacing any earlier check.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(runnable, 0);
        // Offline, no fetch starts here; the refresh button starts one once a network is back.
        if (isNetworkAvailable()) {
            try {
                // The empty parameter array is ignored, because doInBackground works only from
                // address and the cache file.
                new MapsFetchTask(Decoder.decode(AppConstants.encodedBlob)).execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Wi-Fi and mobile, like any other type, count only while connected or connecting. No active
     * network counts as offline.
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
     * Every outcome reaches onPostExecute as one string: a downloaded body, cached text, the
     * literal "motya" or an exception's toString. Only text that parses as the expected JSON fills
     * the list.
     */
    public class MapsFetchTask extends AsyncTask<String, String, String> {
        public File cacheFile;
        public HttpURLConnection connection;
        public String address;
        public URL url = null;

        public MapsFetchTask(String address) {
            this.address = address;
        }

        @Override
        public String doInBackground(String... params) {
            // writeMapsCache writes to the same file, since openFileOutput also resolves
            // motya.json inside getFilesDir.
            this.cacheFile = new File(ActivityMaps.this.getFilesDir().getPath() + "/motya.json");
            if (ActivityMaps.this.isNetworkAvailable()) {
                try {
                    this.url = new URL(this.address);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    this.connection = (HttpURLConnection) this.url.openConnection();
                    this.connection.setReadTimeout(15000);
                    this.connection.setConnectTimeout(10000);
                    this.connection.setRequestMethod("GET");
                } catch (IOException e2) {
                    e2.printStackTrace();
                    // This error text is not JSON, so onPostExecute sends it to the failed dialog.
                    return e2.toString();
                }
                try {
                    int responseCode = this.connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        return ActivityMaps.this.readResponse(new InputStreamReader(this.connection.getInputStream()), true);
                    }
                    // Falls back to the cached copy when the server does not answer with 200.
                    if (!this.cacheFile.exists()) {
                        // This literal is not a JSON object, so parsing fails and the failed
                        // dialog is shown.
                        return "motya";
                    }
                    return ActivityMaps.this.readResponse(new FileReader(this.cacheFile), false);
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return e3.toString();
                } finally {
                    // Runs after readResponse has already read the whole body or cache into a
                    // string, and also on the error path.
                    this.connection.disconnect();
                }
            }
            // Reached only when isNetworkAvailable was false above.
            try {
                return ActivityMaps.this.readResponse(new FileReader(this.cacheFile), false);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return ioe.toString();
            }
        }

        /**
         * Runs on the UI thread before doInBackground and creates the loading dialog that
         * onPostExecute later closes.
         */
        public void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMaps.this);
            View dialogView = ActivityMaps.this.getLayoutInflater().inflate(R.layout.dialogue_loading, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            // A fetch still running loses its dialog reference here, so that dialog is closed.
            if (ActivityMaps.this.loadingDialog != null) ActivityMaps.this.loadingDialog.dismiss();
            ActivityMaps.this.loadingDialog = builder.create();
            ActivityMaps.this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!isFinishing()) {
                ActivityMaps.this.loadingDialog.show();
            }
        }

        /**
         * Expects an object holding dataPrefix, which holds an array under mapKey. For a result
         * shaped {dataPrefix: {mapKey: [a, b]}}, the loop builds two MapItems in array order. Each
         * element must carry all six keys, otherwise getString throws and the catch handles it.
         */
        public void onPostExecute(String result) {
            // A screen destroyed meanwhile, e.g. on rotation, has lost its windows.
            if (ActivityMaps.this.isDestroyed()) return;
            JSONArray jsonArray;
            try {
                // Error strings and the "motya" literal fail here, before maps is touched, so the
                // recycler keeps whatever adapter it had.
                jsonArray = new JSONObject(result).getJSONObject(AppConstants.dataPrefix).getJSONArray(AppConstants.mapKey);
                // Each fetch lists its own feed, so an earlier fetch's maps are not kept.
                ActivityMaps.this.maps = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString(AppConstants.titleKey);
                    String description = jsonObject.getString(AppConstants.descriptionKey);
                    String downloadLink = jsonObject.getString(AppConstants.linkKey);
                    String image1 = jsonObject.getString(AppConstants.firstPreviewKey);
                    String image2 = jsonObject.getString(AppConstants.secondPreviewKey);
                    String image3 = jsonObject.getString(AppConstants.thirdPreviewKey);
                    MapItem mapItem = new MapItem(name, description, downloadLink, image1, image2, image3);
                    ActivityMaps.this.maps.add(mapItem);
                }
                // Both the adapter and its click listener are set within this one UI-thread
                // callback, so no touch can reach the list before the listener exists.
                ActivityMaps.this.mapAdapter = new MapAdapter(ActivityMaps.this.getApplicationContext(), ActivityMaps.this.maps);
                ActivityMaps.this.mapRecycler.setAdapter(ActivityMaps.this.mapAdapter);
                ActivityMaps.this.mapAdapter.setOnItemClickListener(new MapAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, List<MapItem> list, int position) {
                        // The detail screen receives the title, description, link and the first
                        // two previews; the third preview is not passed on.
                        final MapItem mapItem = list.get(position);
                        Intent intent = new Intent(ActivityMaps.this.getApplicationContext(), ActivityMapDetail.class);
                        intent.putExtra(ActivityMapDetail.EXTRA_MAP_TITLE, mapItem.getTitle());
                        intent.putExtra(ActivityMapDetail.EXTRA_MAP_DESCRIPTION, mapItem.getDescription());
                        intent.putExtra(ActivityMapDetail.EXTRA_MAP_LINK, mapItem.getDownloadLink());
                        intent.putExtra(ActivityMapDetail.EXTRA_PREVIEW_1, mapItem.getFirstImage());
                        intent.putExtra(ActivityMapDetail.EXTRA_PREVIEW_2, mapItem.getSecondImage());
                        // If an ActivityMapDetail is already in this task, the activities above it
                        // are cleared instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActivityMaps.this.startActivity(intent);
                        // The interstitial load is requested only after the detail screen has been
                        // started.
                        InterstitialAds.loadInterstitialAd(ActivityMaps.this);

                    }
                });

                // Dismissed only while it is still showing, so a dialog that is already closed is
                // left alone.
                if (!ActivityMaps.this.isFinishing() && ActivityMaps.this.loadingDialog != null) {
                    if (ActivityMaps.this.loadingDialog.isShowing()) {
                        ActivityMaps.this.loadingDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                if (!ActivityMaps.this.isFinishing() && ActivityMaps.this.loadingDialog != null) {
                    if (ActivityMaps.this.loadingDialog.isShowing()) {
                        ActivityMaps.this.loadingDialog.dismiss();
                    }
                }
                // Retry from this dialog goes back through showNoConnectionDialog, which restarts
                // the check and, if online, fetches again.
                showFailedDialog();

            }


        }
    }

    /**
     * Shown after any result that won't parse. Close ends the activity, and try rebuilds the
     * no-connection flow before dismissing this dialog.
     */
    public void showFailedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_failde, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        failedDialog = builder.create();
        failedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        failedDialog.show();
        Button button = dialogView.findViewById(R.id.try_btn);
        TextView close = dialogView.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, so a new fetch may already have started by the time this
                // dialog closes.
                showNoConnectionDialog();
                failedDialog.dismiss();
            }
        });
    }

    // Reads the whole stream; when asked, also stores the text as the offline cache.
    public String readResponse(Reader stream, boolean storeAsCache) {
        try {
            String line;
            // Lines are joined without separators. Valid JSON stays parseable, because raw line
            // breaks can only sit between its tokens.
            BufferedReader in = new BufferedReader(stream);
            StringBuilder response = new StringBuilder();
            while (true) {
                line = in.readLine();
                if (line == null) {
                    break;
                }
                response.append(line);
            }
            // Closing the BufferedReader also closes the wrapped reader, whether that is the
            // connection stream or the cache file.
            in.close();
            // Only the network path passes true, so the cache is rewritten only from a 200
            // response body.
            if (storeAsCache) {
                line = response.toString();
                if (!line.equals(null)) {
                    writeMapsCache(line, getApplicationContext());
                }
            }
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Write errors are logged and swallowed, so a fetch still shows its list even when the cache
     * can't be saved.
     */
    public final void writeMapsCache(String data, Context context) {
        try {
            // MODE_PRIVATE replaces any earlier cache instead of appending.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("motya.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Goes to ActivityMain explicitly and finishes this screen instead of using the default
        // back behaviour.
        IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
        startActivity(new Intent(ActivityMaps.this, ActivityMain.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivityMaps.this));
        InterstitialAds.initAds(this);
        IronSourceBannerAds.initIronSource(this);
        IronSourceBannerAds.loadBannerAd(this);

        backButton = findViewById(R.id.back);
        mapRecycler = findViewById(R.id.recyclerview_map);
        // Item changes don't alter the recycler's own size, so it can skip re-measuring itself.
        mapRecycler.setHasFixedSize(true);
        mapRecycler.setLayoutManager(new LinearLayoutManager(ActivityMaps.this.getApplicationContext()));


        // Runs after the recycler has its layout manager, which onPostExecute relies on when it
        // sets the adapter.
        showNoConnectionDialog();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivityMaps.this));
                startActivity(new Intent(ActivityMaps.this, ActivityMain.class));
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating check and any delayed fetch. A task already running still completes,
        // and onPostExecute returns early on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume and pause lifecycle on to the ad SDK.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

}
