package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the Android Bootstrap library's progress bar, which is not served here: a plain
 * horizontal progress bar from 0 to 100.
 */
public class BootstrapProgressBar extends ProgressBar {
    public BootstrapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
