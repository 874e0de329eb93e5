/*
 * Wraps ViewPager so that while the view is disabled it neither handles nor intercepts touches,
 * which stops swiping between pages; when enabled it behaves as ViewPager does.
 */
package com.sydato.android.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *  ViewPager that ignores touch and swipe events while it is disabled.
 */
public class ComponentViewPager extends ViewPager {

    public ComponentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return isEnabled() ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the touches to child views instead of taking them as a
        // swipe.
        return isEnabled() ? super.onInterceptTouchEvent(event) : false;
    }
}
