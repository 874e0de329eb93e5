/*
 * ViewPager that shows weeks through a WeekPagerAdapter, which setDates creates. Date taps from
 * the adapter are forwarded to one listener, and that same object also receives the pager's
 * page-change callbacks. The adapter is null until setDates runs: getFirstDateOfWeek needs it,
 * while setSelectedDate does nothing without it.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sydato.android.ui.adapter.WeekPagerAdapter;
import com.sydato.android.util.DateUtil;

import java.util.Calendar;
import java.util.List;

public class WeekPagerView extends ViewPager implements WeekPagerAdapter.Listener {
    private WeekPagerView.Listener listener;
    private WeekPagerAdapter adapter;

    public WeekPagerView(Context context) {
        super(context);
    }

    public WeekPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDates(Calendar firstDate, List<Calendar> enabledList) {
        // Each call builds a new adapter, replacing any previous one along with its selection.
        this.adapter = new WeekPagerAdapter(getContext(), firstDate, enabledList, this);
        setAdapter(adapter);
    }

    public Calendar getFirstDateOfWeek(int position) {
        return adapter.getFirstDateOfWeek(position);
    }

    public void setListener(WeekPagerView.Listener listener) {
        this.listener = listener;
        // This replaces any page-change listener set earlier.
        setOnPageChangeListener(listener);
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        if (listener != null) {
            listener.onDateSelected(calendar);
        }
    }

    public void setSelectedDate(Calendar day, boolean animate) {
        if (adapter != null) {
            // The time is removed from a clone, then the date is snapped to the nearest enabled
            // date before its page is looked up, so the pager moves to a page holding a date that
            // exists.
            day = adapter.findNearestEnabledDate(DateUtil.getTimeRemovedClone(day));
            setCurrentItem(adapter.getPositionForDate(day));
            adapter.setSelectedDate(day, animate);
            // Notifying the adapter makes the pager redraw its pages so the new selection appears.
            // The animate flag is passed only to the adapter, not to setCurrentItem.
            adapter.notifyDataSetChanged();
        }
    }

    public static interface Listener extends ViewPager.OnPageChangeListener {
        public void onDateSelected(Calendar calendar);
    }
}
