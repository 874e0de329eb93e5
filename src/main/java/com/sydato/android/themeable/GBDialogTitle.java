/*
 * A DialogTitle subclass whose constructors and text-color override all pass straight through to
 * DialogTitle.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v7.widget.DialogTitle;
import android.util.AttributeSet;

/**
 * An implementation of {@link DialogTitle} that support theming.
 */
public class GBDialogTitle extends DialogTitle {

    public GBDialogTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBDialogTitle(Context context) {
        super(context);
    }

    /**
     * Forwards the color to the superclass unchanged.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

}
