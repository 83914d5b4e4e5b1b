/*
 * A guide screen that shows the activity_guide layout under a banner ad. The back key and the back
 * image both lead to ActivityMain instead of popping the back stack. Each exit destroys the banner
 * first and then finishes this screen.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ironsource.mediationsdk.IronSource;
import com.quavelin.momo.minecraftmod.R;

import app.ads.IronSourceBannerAds;
import base.BaseActivity;

public class ActivityGuidMCP extends BaseActivity {
	ImageView backButton;

	@Override
	public void onBackPressed() {
		IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
		startActivity(new Intent(ActivityGuidMCP.this, ActivityMain.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// A banner left from an earlier screen is torn down before IronSource is initialised and a
		// fresh banner is loaded for this layout.
		IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(this));
		IronSourceBannerAds.initIronSource(this);
		IronSourceBannerAds.loadBannerAd(this);
		
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IronSource.destroyBanner(IronSourceBannerAds.loadBannerAd(ActivityGuidMCP.this));
				startActivity(new Intent(ActivityGuidMCP.this, ActivityMain.class));
				finish();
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

}
