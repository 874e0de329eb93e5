/*
 * Subclass of the platform android.widget.Toolbar, marked for Lollipop as that class requires,
 * keeping all four parent constructors. Its background, title and subtitle colour overrides only
 * call the parent. Unlike GBSupportToolbar, it has no icon-tint handling.
 */
package com.sydato.android.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Toolbar;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GBToolbar extends Toolbar {

    public GBToolbar(Context context) {
        super(context);
    }

    public GBToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
    }

    @Override
    public void setSubtitleTextColor(int color) {
        super.setSubtitleTextColor(color);
    }
}
