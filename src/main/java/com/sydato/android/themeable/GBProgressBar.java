/*
 * Wraps the platform ProgressBar so that its two tint-list setters take effect only when
 * SdkUtil.isLollipop() is true. On other releases the calls are dropped and the bar keeps its
 * existing drawables.
 */
package com.sydato.android.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sydato.android.util.SdkUtil;

public class GBProgressBar extends ProgressBar {
    public GBProgressBar(Context context) {
        super(context);
    }

    public GBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GBProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setIndeterminateTintList(ColorStateList tint) {
        // The call is ignored rather than passed on when the check fails, so callers can set tints
        // without checking the release themselves.
        if (SdkUtil.isLollipop()) {
            super.setIndeterminateTintList(tint);
        }
    }

    @Override
    public void setProgressTintList(ColorStateList tint) {
        if (SdkUtil.isLollipop()) {
            super.setProgressTintList(tint);
        }
    }
}
