/*
 * A FloatingActionButton whose image and background tint setters act only on Lollipop-level
 * devices. On older versions both calls are dropped, so the button keeps whatever tint it already
 * had.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.sydato.android.util.SdkUtil;

public class GBFloatingActionButton extends FloatingActionButton {

    public GBFloatingActionButton(Context context) {
        super(context);
    }

    public GBFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Below Lollipop the tint list is ignored, not applied through another path.
     */
    @Override
    public void setImageTintList(ColorStateList tintList) {
        if (SdkUtil.isLollipop()) {
            super.setImageTintList(tintList);
        }
    }

    /**
     * Below Lollipop the call does nothing, so the background tint stays as it was.
     */
    @Override
    public void setBackgroundTintList(ColorStateList tintList) {
        if (SdkUtil.isLollipop()) {
            super.setBackgroundTintList(tintList);
        }
    }
}
