/*
 * Pages a calendar by weeks, starting from a fixed first date. The page count is derived from the
 * span up to the last enabled date. Each page is a BaseWeekView built for the week at firstDate
 * plus seven days times its position, and every live page is tracked so a date selection can be
 * pushed to all of them. Selections from a week view are passed on to the outer listener, while
 * setSelectedDate lets a caller choose whether that happens.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.ui.view.BaseWeekView;
import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekPagerAdapter
        extends PagerAdapter
        implements BaseWeekView.Listener {
    /**
     * Worked out once in the constructor, so later changes to enabledDates do not change the page
     * count.
     */
    private int count;
    private List<Calendar> enabledDates;
    private Context context;
    private Calendar firstDate;
    private Listener listener;
    /**
     * Pages currently attached to the pager; instantiateItem adds them and destroyItem removes
     * them.
     */
    private List<BaseWeekView> baseWeekViews;
    /**
     * Handed to each newly created page, so weeks built later also show the current selection.
     */
    private Calendar selectedDate;

    public WeekPagerAdapter(Context context, Calendar firstDate, List<Calendar> enabledDates, Listener listener) {
        this.context = context;
        this.firstDate = firstDate;
        this.enabledDates = enabledDates;
        this.listener = listener;

        this.baseWeekViews = new ArrayList<>();
        this.count = calculateCount(enabledDates);
    }

    private int calculateCount(List<Calendar> enabledDates) {
        // Takes the final list entry as the last date, so an empty list throws here.
        Calendar lastDate = enabledDates.get(enabledDates.size() - 1);
        int totalDays = DateUtil.getDateRange(firstDate, lastDate);
        int totalWeeks = totalDays / 7;

        // Rounds up to whole weeks: a range of 10 days gives 10 / 7 = 1, plus 1 for the remainder,
        // so 2 pages.
        if (totalDays % 7 != 0) {
            totalWeeks += 1;
        }

        return totalWeeks;
    }

    @Override
    public int getCount() {
        return count;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so the pager matches them by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseWeekView baseWeekView = (BaseWeekView) LayoutInflater.from(context).inflate(R.layout.view_schedule_week_base, container, false);
        baseWeekView.setListener(this);
        baseWeekView.setDate(getFirstDateOfWeek(position), enabledDates, selectedDate);
        container.addView(baseWeekView);

        baseWeekViews.add(baseWeekView);
        return baseWeekView;
    }

    public Calendar getFirstDateOfWeek(int position) {
        // Cloned so that moving forward does not change firstDate; position 2 gives firstDate plus
        // 14 days.
        Calendar firstDateOfWeek = (Calendar) firstDate.clone();
        firstDateOfWeek.add(Calendar.DAY_OF_MONTH, position * 7);
        return firstDateOfWeek;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        baseWeekViews.remove(object);
    }

    /**
     * Updates every live page before telling the listener, and only tells it when propagate is
     * true.
     */
    private void selectDate(Calendar calendar, boolean propagate) {
        this.selectedDate = calendar;
        for (BaseWeekView baseWeekView : baseWeekViews) {
            baseWeekView.setSelectedDate(this.selectedDate);
        }

        if (listener != null && propagate) {
            listener.onDateSelected(calendar);
        }
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        selectDate(calendar, true);
    }

    public void setSelectedDate(Calendar calendar, boolean propagate) {
        selectDate(calendar, propagate);
    }

    /**
     * Values before the first entry or after the last are clamped to those entries. Any other
     * value gets the entry with the smallest non-negative difference in milliseconds, the first
     * enabled date at or after it. For enabled dates on the 1st, 5th and 9th, a date on the 6th
     * gives the 9th. Because full times are compared, a time later on the same day as an enabled
     * midnight counts as after it.
     */
    public Calendar findNearestEnabledDate(Calendar calendar) {
        Calendar date;
        if (calendar.getTimeInMillis() <= enabledDates.get(0).getTimeInMillis()) {
            date = enabledDates.get(0);

        } else if (calendar.getTimeInMillis() >= enabledDates.get(enabledDates.size() - 1).getTimeInMillis()) {
            date = enabledDates.get(enabledDates.size() - 1);

        } else {
            long minDiff = Long.MAX_VALUE;
            // Fallback result if no entry lies at or after the given time.
            date = enabledDates.get(enabledDates.size() - 1);
            for (Calendar enabledDate : enabledDates) {
                long timeDiff = enabledDate.getTimeInMillis() - calendar.getTimeInMillis();

                if (timeDiff >= 0 && timeDiff <= minDiff) {
                    minDiff = timeDiff;
                    date = enabledDate;
                }
            }
        }
        return date;
    }


    public int getPositionForDate(Calendar calendar) {
        // Converts the day range to a zero-based week index and clamps it to the pages that exist.
        // A range of 8 gives (8 - 1) / 7 = 1, and a count of zero still gives 0.
        int position = (DateUtil.getDateRange(firstDate, calendar) - 1) / 7;
        return Math.max(0, Math.min(getCount() - 1, position));
    }

    public interface Listener {
        void onDateSelected(Calendar calendar);
    }
}
