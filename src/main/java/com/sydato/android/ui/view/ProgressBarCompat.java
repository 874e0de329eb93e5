/*
 * A progress bar whose setProgress animates the change when SdkUtil.isNougat is true and sets it
 * directly otherwise, because the two-argument animated overload exists only from API 24.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sydato.android.util.SdkUtil;

public class ProgressBarCompat extends ProgressBar {

    public ProgressBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (SdkUtil.isNougat()) {
            super.setProgress(progress, true);
        } else {
            super.setProgress(progress);
        }
    }
}
