/*
 * An AppCompatImageView subclass whose constructors and image-tint override all delegate to the
 * superclass unchanged.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An implementation of {@link AppCompatImageView} that supports theming.
 */
public class GBCompatImageView extends AppCompatImageView {

    public GBCompatImageView(Context context) {
        super(context);
    }

    public GBCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the tint list to the AppCompat tinting path without changes.
     */
    @Override
    public void setSupportImageTintList(ColorStateList tintList) {
        super.setSupportImageTintList(tintList);
    }

}
