/*
 * An AppCompatImageButton subclass whose constructors and image-tint override all delegate to the
 * superclass unchanged.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * An implementation of {@link AppCompatImageButton} that supports theming.
 */
public class GBCompatImageButton extends AppCompatImageButton {

    public GBCompatImageButton(Context context) {
        super(context);
    }

    public GBCompatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
