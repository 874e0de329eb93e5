/*
 * Subclass of StickyListHeadersListView that keeps all three parent constructors, so it can be
 * inflated from XML or built in code. It passes setBackgroundColor straight to the parent.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GBStickyListHeadersListView extends StickyListHeadersListView {

    public GBStickyListHeadersListView(Context context) {
        super(context);
    }

    public GBStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
