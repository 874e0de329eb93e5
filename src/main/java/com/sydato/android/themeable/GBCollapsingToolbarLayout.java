/*
 * A CollapsingToolbarLayout subclass with a single constructor that takes an attribute set, so it
 * can be inflated from XML but not built from a context alone.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

/**
 * An implementation of {@link CollapsingToolbarLayout} that supports theming
 */
public class GBCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public GBCollapsingToolbarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the scrim color to the superclass unchanged.
     */
    @Override
    public void setContentScrimColor(int color) {
        super.setContentScrimColor(color);
    }

}
