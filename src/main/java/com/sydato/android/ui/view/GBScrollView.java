/*
 * A ScrollView that reports each change of its scroll position to one optional listener, which is
 * called after the ScrollView has handled the change.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GBScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public GBScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public GBScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GBScrollView(final Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener, and passing null stops the notifications.
     */
    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // The arguments are the new horizontal and vertical scroll offsets, followed by the
            // previous ones.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /*
     * Listener interface
     */
    public interface ScrollViewListener {
        void onScrollChanged(GBScrollView scrollView,
                             int x,
                             int y,
                             int oldX,
                             int oldY);
    }
}
