/*
 * The main menu sets up interstitial and banner ads, then routes four image buttons to the skins,
 * maps, guide and settings screens. Skins and maps need storage read and write permission on API
 * 23 and up. checkPermissions requests any missing permission under code 0 for skins or code 1 for
 * maps, and onRequestPermissionsResult uses that code to open the matching screen once access is
 * granted. The back key shows a rate dialog that cannot be dismissed: its cancel button closes the
 * whole task and its OK button opens the store listing.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ironsource.mediationsdk.IronSource;
import com.quavelin.momo.minecraftmod.R;

import app.ads.AppConstants;
import app.ads.InterstitialAds;
import app.ads.IronSourceBannerAds;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseActivity {
	ImageView skinsButton, mapsButton, guideButton, settingButton;
	private AlertDialog rateDialog;

	@Override
	public void onBackPressed() {
		// Passing false makes the dialog's cancel button end the app through finishAffinity
		// instead of only closing the dialog.
		showRateDialog(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
		InterstitialAds.initAds(this);
		IronSourceBannerAds.initIronSource(this);
		IronSourceBannerAds.loadBannerAd(this);

		skinsButton = findViewById(R.id.skins);
		mapsButton = findViewById(R.id.maps);
		guideButton = findViewById(R.id.guide);
		settingButton = findViewById(R.id.setting);



		skinsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below API 23 storage permissions are granted at install, so the screen opens at
				// once. From API 23 on, a denied check starts a request under code 0, and the
				// screen then opens later from onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					startActivity(new Intent(getApplicationContext(), ActivitySkins.class));
					InterstitialAds.loadInterstitialAd(ActivityMain.this);
				} else if (checkPermissions(0)) {
					startActivity(new Intent(getApplicationContext(), ActivitySkins.class));
					InterstitialAds.loadInterstitialAd(ActivityMain.this);
				}
			}
		});

		mapsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					startActivity(new Intent(getApplicationContext(), ActivityMaps.class));
					InterstitialAds.loadInterstitialAd(ActivityMain.this);
				} else if (checkPermissions(1)) {
					startActivity(new Intent(getApplicationContext(), ActivityMaps.class));
					InterstitialAds.loadInterstitialAd(ActivityMain.this);
				}
			}
		});


		guideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActivityGuidMCP.class));
				InterstitialAds.loadInterstitialAd(ActivityMain.this);
			}
		});

		// Settings asks for no permission and requests no interstitial.
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActivitySettings.class));
			}
		});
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

	/**
	 * Returns true only when both storage permissions are already granted. Otherwise it requests
	 * just the missing ones under requestCode and returns false.
	 */
	private boolean checkPermissions(int requestCode) {
		int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// READ is added before WRITE, which fixes the array order. Both missing gives {READ,
		// WRITE}, while only WRITE missing gives {WRITE}.
		List<String> permissionsNeeded = new ArrayList<>();

		if (readResult != PackageManager.PERMISSION_GRANTED) {
			permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (writeResult != PackageManager.PERMISSION_GRANTED) {
			permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!permissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), requestCode);
			return false;
		}
		return true;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The outcome is judged by the first requested permission. That is READ when both were
		// missing, otherwise whichever one was asked for. An interrupted request arrives with empty
		// arrays and counts as denied.
		if (permissions.length == 0 || ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
		} else {
			// Any other request code opens no screen but still shows the granted toast.
			switch (requestCode) {
				case 0:
					startActivity(new Intent(getApplicationContext(), ActivitySkins.class));
					break;
				case 1:
					startActivity(new Intent(getApplicationContext(), ActivityMaps.class));
					break;
			}
			Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each call inflates dialog_rate into a new AlertDialog and keeps it in rateDialog so the
	 * button listeners can dismiss it. setCancelable(false) means back presses and outside taps
	 * never close it, so only its two buttons can.
	 */
	private void showRateDialog(boolean cancelable) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_rate, null);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(false);
		rateDialog = dialogBuilder.create();
		rateDialog.show();
		// The default window frame is replaced after show(), so only the inflated layout's own
		// drawing is visible.
		rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogView.findViewById(R.id.rate_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateDialog.dismiss();
				// With cancelable false, as passed from onBackPressed, cancelling also finishes
				// this activity and every activity below it in the same task.
				if (!cancelable)
					finishAffinity();
			}
		});
		dialogView.findViewById(R.id.rate_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateDialog.dismiss();
				openStorePage();
			}
		});

	}

	private void openStorePage() {
		try {
			// The market: URI needs an installed store app. If no activity handles it, the same
			// package id is opened as a web URL.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.StoreLinks.marketUriPrefix + getPackageName())));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.StoreLinks.playStoreUrlPrefix + getPackageName())));
		}
	}



}
