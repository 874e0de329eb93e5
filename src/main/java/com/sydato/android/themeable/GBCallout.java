/*
 * Callout subclass that overrides the background and border colour setters. Both forward the
 * colour unchanged to the superclass.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ui.view.Callout;

public class GBCallout extends Callout {

    public GBCallout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBorderColor(int color) {
        super.setBorderColor(color);
    }

}
