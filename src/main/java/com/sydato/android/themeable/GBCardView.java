/*
 * A CardView subclass that adds no behavior of its own: its three constructors and its one color
 * override each pass straight through to CardView.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * An implementation of {@link CardView} that supports theming
 */
public class GBCardView extends CardView {
    public GBCardView(Context context) {
        super(context);
    }

    public GBCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the color to CardView unchanged, so the card background behaves exactly as in the
     * superclass.
     */
    @Override
    public void setCardBackgroundColor(int color) {
        super.setCardBackgroundColor(color);
    }

}
