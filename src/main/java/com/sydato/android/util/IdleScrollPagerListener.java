/*
 * Turns ViewPager page-change callbacks into one hook: subclasses implement only onScrollIdle,
 * which runs each time the scroll state becomes idle. Scroll and selection callbacks are ignored.
 */
package com.sydato.android.util;

import android.support.v4.view.ViewPager;

public abstract class IdleScrollPagerListener implements ViewPager.OnPageChangeListener {

    private static boolean isIdle(int state) {
        return state == ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageScrolled(int positon, float offset, int offsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {
        if (isIdle(state)) onScrollIdle();
    }

    protected abstract void onScrollIdle();
}
