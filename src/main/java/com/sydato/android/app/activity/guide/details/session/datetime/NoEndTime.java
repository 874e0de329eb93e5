/*
 * Fixed-layout row model: the constructor only stores the date and start time. The getters format
 * them on each call, the date against today through ScheduleUtil.getDateString and the time
 * through Util.getTimeString.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.support.annotation.Nullable;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Row model for a session with a start only: the date on the left, the start time bold on the
 * right, no divider.
 */
public class NoEndTime implements ViewModel {
    private final LocalDate date;
    private final LocalTime start;

    @Nullable
    @Override
    public String getBoldLeft() {
        return null;
    }

    @Nullable
    @Override
    public String getLeft() {
        // LocalDate.now() is read on every call, so the label is worked out against the current
        // day each time it is asked for.
        return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, date, LocalDate.now());
    }

    @Nullable
    @Override
    public String getBoldRight() {
        return Util.getTimeString(start);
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

    public NoEndTime(LocalDate date, LocalTime start) {
        this.date = date;
        this.start = start;
    }
}
