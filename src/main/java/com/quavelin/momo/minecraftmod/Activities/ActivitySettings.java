package com.quavelin.momo.minecraftmod.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavelin.momo.minecraftmod.R;

import base.BaseActivity;

/**
 * Settings screen. Its back button returns to ActivityMain and finishes this screen, as the
 * guide's does.
 */
public class ActivitySettings extends BaseActivity {
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ActivitySettings.this, ActivityMain.class));
				finish();
			}
		});
	}
}
