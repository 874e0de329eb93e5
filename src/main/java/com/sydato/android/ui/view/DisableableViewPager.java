/*
 * A ViewPager whose swiping can be switched off and which can ignore multi-touch gestures, plus
 * helpers that move one page back or forward. Both touch overrides apply the same filter before
 * passing the event to ViewPager. When scrolling is off, or when single-pointer mode sees a second
 * finger, the event is reported as not handled, so no swipe starts.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableableViewPager extends ViewPager {

    private boolean scrollEnabled = true;
    private boolean singlePointerMode = false;

    public DisableableViewPager(Context context) {
        super(context);
    }

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setSinglePointerMode(boolean singlePointerMode) {
        this.singlePointerMode = singlePointerMode;
    }

    public void previousPage() {
        ensureNotOnFirstPage();

        // assert only runs when assertions are enabled, so this check is what keeps the index from
        // reaching -1 in every build.
        if(!onFirstPage())
            setCurrentItem(getCurrentItem() - 1);
    }

    public void nextPage() {
        ensureNotOnLastPage();
        if(!onLastPage())
            setCurrentItem(getCurrentItem() + 1);
    }

    public boolean onFirstPage() {
        return getCurrentItem() == 0;
    }

    public boolean onLastPage() {
        // With no adapter there are no pages, so the pager counts as being on its last page.
        return getAdapter() == null
                || getCurrentItem() == getAdapter().getCount() - 1;
    }

    private void ensureNotOnFirstPage() {
        assert(!onFirstPage()) : "Should not be on first page here.";
    }

    private void ensureNotOnLastPage() {
        assert(!onLastPage()) : "Should not be on last page here.";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean success = false;
        // In single-pointer mode only one-finger events pass, plus the pointer-up that ends a
        // multi-touch gesture.
        if (!singlePointerMode
          || event.getPointerCount() <= 1
          || event.getAction() == MotionEvent.ACTION_POINTER_UP) {

            if(scrollEnabled) {
                try {
                    // Any exception ViewPager throws here is swallowed, and the event counts as
                    // unhandled.
                    success = super.onTouchEvent(event);
                } catch (Exception ex) { }
            }

        }
        return success;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean success = false;
        if (!singlePointerMode
          || event.getPointerCount() <= 1
          || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            if(scrollEnabled) {
                try {
                    // Only IllegalArgumentException is caught here, and when it is thrown the
                    // pager does not capture the gesture.
                    success = super.onInterceptTouchEvent(event);
                }
                catch(IllegalArgumentException e) {} //ignore it
            }
        }
        return success;
    }
}
