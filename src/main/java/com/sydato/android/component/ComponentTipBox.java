/*
 * Adds no behavior of its own: drawing and theme colors come from ChameleonGBCallout, and its only
 * constructor is the one used for layout inflation.
 */
package com.sydato.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.themeable.ChameleonGBCallout;

/**
 * A box that holds a tip (its child views from the layout) on the callout colors of the theme.
 */
public class ComponentTipBox extends ChameleonGBCallout {

    public ComponentTipBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
