/*
 * Alphabet scroller subclass that overrides the grabber and bubble colour setters. Each one
 * forwards its argument unchanged to the superclass.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.materialscroller.AlphabetScroller;

public class GBAlphabetScroller extends AlphabetScroller {
    public GBAlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setGrabberColor(int grabberColor) {
        super.setGrabberColor(grabberColor);
    }

    @Override
    public void setBubbleColor(int bubbleColor) {
        super.setBubbleColor(bubbleColor);
    }
}
