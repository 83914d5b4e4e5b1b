/*
 * Shows one map: the download link, description and three preview URLs come from intent extras,
 * and the previews are paged with a circle indicator. Install runs MapDownloadTask. The task saves
 * the link's content as pack.zip in a cache folder inside the worlds folder, publishing percent
 * progress to a progress dialog, then unpacks every entry into the worlds folder. On success a
 * completion dialog swaps Install for Play and empties the cache folder. On failure a retry dialog
 * starts a new task or closes the screen. Play launches the game package named by a string
 * resource. Back returns to ActivityMaps and home returns to ActivityMain.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.ironsource.mediationsdk.IronSource;
import com.quavelin.momo.minecraftmod.R;

import adapters.MapPagerAdapter;
import app.ads.InterstitialAds;
import app.ads.IronSourceBannerAds;
import base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.relex.circleindicator.CircleIndicator;

public class ActivityMapDetail extends BaseActivity {
	/**
	 * A caller must put the link, description and three preview URLs under these key names for
	 * readIntentExtras to find them.
	 */
	public static String EXTRA_MAP_TITLE = "mapTitle";
	public static String EXTRA_MAP_LINK = "maplink";
	public static String EXTRA_MAP_DESCRIPTION = "mapDescription";
	public static String EXTRA_PREVIEW_1 = "mapPreview1";
	public static String EXTRA_PREVIEW_2 = "mapPreview2";
	public static String EXTRA_PREVIEW_3 = "mapPreview3";

	TextView fullDescription;
	Button installButton, playButton;
	ImageView homeButton, backButton;
	ViewPager viewPager;
	/**
	 * downloadDialog is the progress dialog of the most recently built task; currentDialog is
	 * whichever success or retry dialog was shown last.
	 */
	AlertDialog downloadDialog, currentDialog;

	/**
	 * These views live inside the download dialog and are rebound each time a task builds its
	 * dialog, so progress updates go to the newest one.
	 */
	private BootstrapProgressBar progressBar;
	private TextView counterText, totalText, titleText;

	private String mapLink;
	private String mapDescription;
	private String preview1;
	private String preview2;
	private String preview3;
	MapPagerAdapter pagerAdapter;
	CircleIndicator indicator;

	private String cacheFolder = "cache";
	private String packFileName = "pack.zip";
	private String worldsPath = "/games/com.mojang/minecraftWorlds/";
	String cacheDirectory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detail);

		IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
		InterstitialAds.initAds(this);
		IronSourceBannerAds.initIronSource(this);
		IronSourceBannerAds.loadBannerAd(this);

		readIntentExtras();
		findViews();

		// worldsPath ends in a slash and "cache" is appended directly, so the cache folder sits
		// inside the same worlds folder that unzipPack writes to.
		cacheDirectory = Environment.getExternalStorageDirectory().getPath() + worldsPath + cacheFolder;

		// Concatenating with an empty string turns a missing description into the text "null"
		// instead of passing null.
		fullDescription.setText("" + mapDescription);
		setUpIndicator();

		installButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap builds a new task. Its constructor already creates the progress dialog,
				// and onPreExecute shows it.
				new MapDownloadTask(getApplicationContext(), mapLink).execute();
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// hasPackage catches every lookup failure and returns false, so the toast appears
				// whenever the package cannot be resolved.
				if (hasPackage(getApplicationContext(), getString(R.string.minecraft_pe))) {
					launchOrOpenStore(getApplicationContext(), getString(R.string.minecraft_pe));
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.minecraft_no_installed), Toast.LENGTH_SHORT).show();
				}
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike back, home also requests an interstitial after finishing this screen.
				IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivityMapDetail.this));
				startActivity(new Intent(ActivityMapDetail.this, ActivityMain.class));
				finish();
				InterstitialAds.loadInterstitialAd(ActivityMapDetail.this);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivityMapDetail.this));
				startActivity(new Intent(ActivityMapDetail.this, ActivityMaps.class));
				finish();
			}
		});

	}

	void findViews() {
		fullDescription = findViewById(R.id.full_description);
		installButton = findViewById(R.id.Install_btn);
		playButton = findViewById(R.id.play_inMc_btn);
		homeButton = findViewById(R.id.hom);
		backButton = findViewById(R.id.back);
	}

	private void readIntentExtras() {
		mapLink = getIntent().getStringExtra(EXTRA_MAP_LINK);
		mapDescription = getIntent().getStringExtra(EXTRA_MAP_DESCRIPTION);
		preview1 = getIntent().getStringExtra(EXTRA_PREVIEW_1);
		preview2 = getIntent().getStringExtra(EXTRA_PREVIEW_2);
		preview3 = getIntent().getStringExtra(EXTRA_PREVIEW_3);
	}

	private void setUpIndicator() {
		viewPager = findViewById(R.id.view_pager);
		// The array always holds the three previews in order, and a missing extra stays as a null
		// element.
		pagerAdapter = new MapPagerAdapter(getApplicationContext(), toPreviewArray(preview1, preview2, preview3));
		viewPager.setAdapter(pagerAdapter);
		indicator = findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	private String[] toPreviewArray(String preview1, String preview2, String preview3) {
		return new String[]{preview1, preview2, preview3};
	}

	public boolean hasPackage(Context context, String package_name) {
		boolean result = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			try {
				// GET_ACTIVITIES only shapes the returned info; reaching the next line at all
				// proves the package exists.
				packageManager.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		} catch (Exception e) {
		}
		return result;
	}

	private void launchOrOpenStore(Context context, String package_name) {
		try {

			// getLaunchIntentForPackage returns null when there is no launch activity, and the
			// market URI then opens the store page instead. FLAG_ACTIVITY_NEW_TASK is needed
			// because callers pass the application context, not an activity.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(package_name);
			if (intent == null) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + package_name));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// If nothing handles market: URIs, the same listing opens as a web URL.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}


	@Override
	public void onBackPressed() {
		IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
		startActivity(new Intent(ActivityMapDetail.this, ActivityMaps.class));
		finish();
	}

	/**
	 * true swaps Install for Play after a successful install; false restores Install.
	 */
	private void showInstalledState(boolean enable) {
		if (enable) {
			playButton.setVisibility(View.VISIBLE);
			installButton.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.GONE);
			installButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The task is an inner class, so it reaches the activity's dialogs, views, cacheDirectory and
	 * mapLink directly. Its two result strings are compared with equals in onPostExecute to choose
	 * between the success and retry dialogs.
	 */
	public class MapDownloadTask extends AsyncTask<String, String, String> {

		private String failedText = "failed";
		private String doneText = "done";

		/**
		 * Size in bytes reported by the server, or -1 when none is given. It is written on the
		 * worker thread and read by onProgressUpdate on the UI thread.
		 */
		private int fileLength;

		String downloadUrl;

		public MapDownloadTask(Context context, String linkMap) {
			downloadUrl = linkMap;
			// The constructor runs on the UI thread from a click listener, so the dialog and its
			// views are bound before onPreExecute shows it.
			showProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				URL url = new URL(downloadUrl);
				// This connection only supplies the length; url.openStream() below opens a second
				// connection for the bytes.
				URLConnection connection = url.openConnection();
				connection.connect();
				fileLength = connection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream());
				File file = new File(cacheDirectory);
				if (!file.exists()) {
					file.mkdirs();
				}
				OutputStream output = new FileOutputStream(cacheDirectory + "/" + packFileName);

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// Cancelling from the dialog's close button throws on the next chunk. A
					// cancelled AsyncTask skips onPostExecute, so no retry dialog follows.
					if (isCancelled()) throw new IOException("Download cancelled");
					total = total + count;
					// Progress is a whole percent sent as text, e.g. 512000 of 1024000 bytes gives
					// "50". updateProgress parses it back to an int.
					// An unknown (-1) or zero length gives no percent.
					if (fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

				// This runs after the output is flushed and closed, so the zip reader sees the
				// whole file. A pack that does not unpack leads to the retry dialog.
				if (!unzipPack(cacheDirectory + "/" + packFileName)) return failedText;

			} catch (Exception e) {
				return failedText;
			}
			return doneText;
		}

		@Override
		protected void onPostExecute(String result) {
			// A screen destroyed meanwhile, e.g. on rotation, has lost its windows.
			if (isDestroyed()) return;

			downloadDialog.dismiss();

			if (result.equals(doneText)) {
				showSuccessDialog();
			} else {
				showRetryDialog();
			}

		}

		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] is the percent string. The size label is refreshed on every update from
			// the same fileLength.
			updateProgress(values[0]);
			updateCounter(values[0]);
			updateTotal(Long.valueOf(fileLength));
		}

		private void showProgressDialog() {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityMapDetail.this);
			View dialogView = getLayoutInflater().inflate(R.layout.dialogue_down, null);
			dialogBuilder.setView(dialogView);
			// Back presses cannot close the dialog, so only its close button stops the download.
			dialogBuilder.setCancelable(false);
			downloadDialog = dialogBuilder.create();

			downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			progressBar = dialogView.findViewById(R.id.progress_download);
			counterText = dialogView.findViewById(R.id.textCounter);
			totalText = dialogView.findViewById(R.id.textTotal);
			titleText = dialogView.findViewById(R.id.downloadTitle);

			// The title starts as the download message; unzipPack later switches it to the unpack
			// message from the worker thread.
			updateTitle(getString(R.string.dialogue_download_map));

			Button cancel = dialogView.findViewById(R.id.close_btn);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					downloadDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Download Failed !", Toast.LENGTH_SHORT).show();
					// The dialog and toast react at once, while cancel(true) flags the worker,
					// whose loop checks isCancelled on each chunk.
					MapDownloadTask.this.cancel(true);
				}
			});


		}

		private void showSuccessDialog() {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityMapDetail.this);
			View dialogView = getLayoutInflater().inflate(R.layout.dialogue_complet, null);
			dialogBuilder.setView(dialogView);
			dialogBuilder.setCancelable(false);
			currentDialog = dialogBuilder.create();

			currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			currentDialog.show();

			Button mok = dialogView.findViewById(R.id.download_done);
			mok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					currentDialog.dismiss();

					// Play replaces Install. Then everything inside the cache folder is removed,
					// including the downloaded pack; deleteRecursive leaves the folder itself in
					// place.
					showInstalledState(true);

					File dir = new File(cacheDirectory);
					if (dir.exists()) {
						deleteRecursive(dir);
					}
					InterstitialAds.loadInterstitialAd(ActivityMapDetail.this);
				}
			});
		}


		private void showRetryDialog() {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityMapDetail.this);
			View dialogView = getLayoutInflater().inflate(R.layout.dialogue_failde, null);
			dialogBuilder.setView(dialogView);
			dialogBuilder.setCancelable(false);
			currentDialog = dialogBuilder.create();

			currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			currentDialog.show();

			Button mtry = dialogView.findViewById(R.id.try_btn);
			TextView mclose = dialogView.findViewById(R.id.close_btn);
			mclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					currentDialog.dismiss();
					ActivityMapDetail.this.finish();
				}
			});
			// Try again starts a fresh task with the same link. Close finishes the screen
			// directly, so no other activity is started.
			mtry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					currentDialog.dismiss();
					new MapDownloadTask(getApplicationContext(), mapLink).execute();
				}
			});

		}


		/**
		 * Empties folder depth-first: each subdirectory is cleared before its own delete, because
		 * File.delete fails on a non-empty directory. The folder passed in is kept.
		 */
		private void deleteRecursive(File folder) {
			String[] children = folder.list();
			if (folder.exists())
				for (int i = 0; i < children.length; i++) {
					File temp = new File(folder.getAbsolutePath() + "/" + children[i]);
					if (temp.isDirectory()) {
						deleteRecursive(temp);
						temp.delete();
					} else {
						temp.delete();
					}
				}
		}


		/**
		 * Streams each entry into the worlds folder, creating directories as needed and
		 * overwriting existing files. It returns true only when every entry was written. Any
		 * failure, including an entry outside the folder, is caught, printed and reported as
		 * false, and entries already written stay on disk.
		 */
		private boolean unzipPack(String pack) throws IOException {
			FileInputStream fis = new FileInputStream(pack);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

			try {

				ZipEntry ze;
				int size;
				byte[] buffer = new byte[8192];

				while ((ze = zis.getNextEntry()) != null) {
					// The entry name resolves against the worlds root, so "MyWorld/level.dat"
					// lands in worldsPath plus MyWorld/level.dat.
					File path = new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + worldsPath), ze.getName());

					// Reject entries that would be written outside the worlds folder
					String worldsRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + worldsPath).getCanonicalPath();
					String entryPath = path.getCanonicalPath();
					// Canonical paths collapse ".." segments, so "../x" resolves outside the root
					// and fails here. The trailing separator stops a sibling such as
					// minecraftWorldsX from passing the prefix test.
					if (!entryPath.equals(worldsRoot) && !entryPath.startsWith(worldsRoot + File.separator)) {
						throw new IOException("Zip entry outside target folder: " + ze.getName());
					}

					// A directory entry needs itself created, and a file entry needs its parent,
					// since a zip may list files without separate directory entries.
					File dir = ze.isDirectory() ? path : path.getParentFile();
					if (!dir.isDirectory() && !dir.mkdirs()) {
						throw new FileNotFoundException("Can not find file " + dir.getAbsolutePath());
					}
					if (ze.isDirectory()) continue;
					FileOutputStream fout = new FileOutputStream(path);
					// This is posted for each file, so the title switches once the first file
					// starts; later posts set the same text.
					runOnUiThread(() -> updateTitle(getString(R.string.dialogue_unpack_map)));

					while ((size = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, size);
					}
					fout.close();
				}

				zis.close();
				return true;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return false;
		}


		private void updateProgress(String progress) {
			// Parses the whole-number percent string built in doInBackground.
			progressBar.setProgress(Integer.parseInt(progress));
		}

		private void updateCounter(String counter) {
			counterText.setText(counter + " %");
		}

		private void updateTotal(Long total) {
			totalText.setText(formatSize(total));
		}

		private void updateTitle(String text) {
			titleText.setText(text);
		}

		private String formatSize(long size) {
			// Zero or less, including an unknown length of -1, prints "0". For 1536000 bytes, log
			// base 1024 is about 2.05, giving 2, and 1536000/1048576 ≈ 1.46 formats as "1.5 MB".
			if (size <= 0) return "0";
			final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		IronSource.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		IronSource.onResume(this);
	}


}
