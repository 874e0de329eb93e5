/*
 * A row of DayView children, one per consecutive day. setDate labels them from a start date,
 * enables only days in the given list and marks the selected one. A click reports the tapped day's
 * calendar to the listener. dayViews is built in onFinishInflate, so setDate and setSelectedDate
 * must not run before inflation finishes.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BaseWeekView extends LinearLayout implements View.OnClickListener {

    ////////////////////////////////////////////////////////////////
    // INTERFACES
    ////////////////////////////////////////////////////////////////

    public interface Listener {
        void onDateSelected(Calendar day);
    }

    ////////////////////////////////////////////////////////////////
    // CALLBACK
    ////////////////////////////////////////////////////////////////

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    ////////////////////////////////////////////////////////////////
    // TEMPLATE
    ////////////////////////////////////////////////////////////////

    public BaseWeekView(Context context) {
        super(context);
    }

    public BaseWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ////////////////////////////////////////////////////////////////
    // PROTECTED
    ////////////////////////////////////////////////////////////////

    private List<DayView> dayViews;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child is cast to DayView, so any other child type throws ClassCastException. The
        // list keeps the layout's child order, which fixes the day order.
        dayViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            DayView dayView = (DayView) getChildAt(i);
            dayView.setOnClickListener(this);
            dayViews.add(dayView);
        }
    }

    /**
     * beginning is advanced by one day for each DayView, so the caller's Calendar ends one day
     * past the last view; with seven views starting on a Monday it ends on the next Monday. Both
     * the enabled test and the selected test use Calendar.equals, which needs the same instant and
     * calendar settings, not just the same date. setSelectedDate uses DateUtil.isSameDay instead.
     */
    public void setDate(Calendar beginning, List<Calendar> days, Calendar selection) {
        for (int i = 0; i < dayViews.size(); i++) {
            DayView dayView = dayViews.get(i);
            dayView.setDate(beginning, isEnabled(beginning, days));
            dayView.setSelectedState(beginning.equals(selection));
            beginning.add(Calendar.DATE, 1);
        }
    }

    /**
     * List.contains relies on Calendar.equals, so a day that differs only in time of day is not
     * matched.
     */
    private boolean isEnabled(Calendar calendar, List<Calendar> daysWithEvents) {
        return daysWithEvents.contains(calendar);
    }

    public void setSelectedDate(Calendar selection) {
        for (DayView dayView : dayViews) {
            dayView.setSelectedState(DateUtil.isSameDay(dayView.getCalendar(), selection));
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored.
        DayView dayView = (DayView) view;
        if (listener != null) listener.onDateSelected(dayView.getCalendar());
    }
}
