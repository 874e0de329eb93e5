/*
 * App bar layout subclass whose setBackgroundColor override forwards the colour unchanged to the
 * superclass.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class GBAppBarLayout extends AppBarLayout {

    public GBAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
    }

}
