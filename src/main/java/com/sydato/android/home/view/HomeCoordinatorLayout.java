/*
 * Blocks drag gestures on the home screen while loading events are outstanding. It counts
 * HomeEvent instances from EventBus, up for ones that block scrolling and down for the rest, and
 * swallows ACTION_MOVE touches while the count is above zero.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sydato.android.R;
import com.sydato.android.home.event.HomeEvent;
import com.sydato.android.home.event.HomeLoadingCompleteEvent;
import com.sydato.android.home.event.HomeLoadingStartedEvent;
import com.sydato.android.util.ColorUtil;

import de.greenrobot.event.EventBus;

public class HomeCoordinatorLayout extends CoordinatorLayout {

    private int scrollBlockCount = 0;

    @Override
    public void onAttachedToWindow () {
        super.onAttachedToWindow();
        // Reset on attach; registerSticky then delivers the latest sticky events at once, so a
        // loading start posted before attach still blocks scrolling.
        scrollBlockCount = 0;
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public HomeCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(
            ContextCompat.getColor(context, R.color.app_bgd),
            0.03f,
            true
        ));
    }

    /**
     * Start and complete events must come in pairs; an extra release leaves the count at 0 and
     * scrolling enabled.
     */
    public void onEventMainThread(HomeEvent event) {
        scrollBlockCount = Math.max(0, scrollBlockCount + (event.shouldBlockScrolling() ? 1 : -1));
    }

    public void onEventMainThread(HomeLoadingStartedEvent event) {
        onEventMainThread((HomeEvent) event);
    }

    public void onEventMainThread(HomeLoadingCompleteEvent event) {
        // Removing the sticky start event keeps a later re-registration from counting an already
        // finished load again.
        EventBus.getDefault().removeStickyEvent(HomeLoadingStartedEvent.class);
        onEventMainThread((HomeEvent) event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // && binds tighter than ||: a MOVE while blocked returns true without reaching the
        // children; every other event is dispatched normally.
        return scrollBlockCount > 0 && ev.getAction() == MotionEvent.ACTION_MOVE || super.dispatchTouchEvent(ev);
    }
}
