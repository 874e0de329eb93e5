/*
 * Works like the start-only row, but the bold right slot joins both times; both values are
 * formatted on each call, and the date against today's date.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.support.annotation.Nullable;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Row model for a timed session that starts and ends on one date: the date on the left, the start
 * and end times bold on the right, no divider.
 */
public class SameDay implements ViewModel {
    private final LocalDate date;
    private final LocalTime start;
    private final LocalTime end;

    @Nullable
    @Override
    public String getBoldLeft() {
        return null;
    }

    @Nullable
    @Override
    public String getLeft() {
        // Only one date is shown, since both times fall on it.
        return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, date, LocalDate.now());
    }

    @Nullable
    @Override
    public String getBoldRight() {
        // Start and end are joined with " - ", so a 9:00 to 10:30 session reads as the two
        // formatted times around a hyphen.
        return Util.getTimeString(start) + " - " + Util.getTimeString(end);
    }

    @Nullable
    @Override
    public String getRight() {
        return null;
    }

    @Override
    public boolean getShowDivider() {
        return false;
    }

    public SameDay(LocalDate date, LocalTime start, LocalTime end) {
        this.date = date;
        this.start = start;
        this.end = end;
    }
}
