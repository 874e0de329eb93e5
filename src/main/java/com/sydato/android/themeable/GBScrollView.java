/*
 * A ScrollView with only the two-argument constructor, so it is built from layout XML;
 * setBackgroundColor is passed straight through.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GBScrollView extends ScrollView {

    public GBScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
