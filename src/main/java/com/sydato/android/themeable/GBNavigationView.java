/*
 * A NavigationView subclass whose constructors and background-color override all pass straight
 * through to NavigationView.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;

/**
 * An implementation of {@link NavigationView} that supports theming
 */
public class GBNavigationView extends NavigationView {

    public GBNavigationView(Context context) {
        super(context);
    }

    public GBNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the color to the superclass unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

}
