/*
 * Shows the splash layout, waits delayMillis on a background thread, then starts the main activity
 * and closes the splash.
 */
package com.quavelin.momo.minecraftmod.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.quavelin.momo.minecraftmod.R;

import base.BaseActivity;

public class ActivitySplash extends BaseActivity {
    public boolean running = true;
    public int           delayMillis = 4000;

    public void scheduleMainActivity() {
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        int waited = 0;
                        // One sleep covers the whole delay, so with 4000 ms the loop passes once;
                        // clearing running before the sleep ends stops the count from rising.
                        while (running && (waited < delayMillis)) {
                            sleep(delayMillis);
                            if (running) {
                                waited += delayMillis;
                            }
                        }
                    } catch (InterruptedException e) {
                        // The return still runs the finally block, so an interrupted wait opens
                        // the main activity early.
                        return;
                    }
                } finally {
                    // done waiting (or exception)

                    runOnUiThread(new Runnable() { public void run() {

                    }});
                    Intent i = new Intent(getApplicationContext(), ActivityMain.class);
                    startActivity(i);
                    finish();

                }
            }
        };

        splashThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        scheduleMainActivity();
    }

}
