/*
 * Subclass of the materialscroller Scroller with an XML constructor and a setGrabberColor override
 * that only calls the parent.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.materialscroller.Scroller;

public class GBScroller extends Scroller {
    public GBScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setGrabberColor(int color) {
        super.setGrabberColor(color);
    }
}
