/*
 * Forwards the selected schedule page index to the container fragment and then posts a
 * ScheduleFragment.DestroyActionMode event; scroll position and scroll state callbacks do nothing.
 */
package com.sydato.android.controller;

import android.support.v4.view.ViewPager;

import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.app.fragment.ScheduleFragment;

public class SchedulePagerListener implements ViewPager.OnPageChangeListener {

    private final ScheduleContainerFragment fragment;

    @Override
    public void onPageSelected(int i) {
        fragment.onPageSelected(i);

        // Posted only after the fragment has been told of the new page.
        ScheduleFragment.DestroyActionMode event = new ScheduleFragment.DestroyActionMode();

        event.post();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public SchedulePagerListener(ScheduleContainerFragment fragment) {
        this.fragment = fragment;
    }
}
