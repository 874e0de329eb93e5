/*
 * Supplies the callout text for a session whose start and end fall on different dates. The left
 * pair shows the start and the right pair the end, each as a bold time or all-day from/to label
 * beside a date formatted against today. The divider between the pairs is shown.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.support.annotation.Nullable;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class MultiDay implements ViewModel {
    private final LocalDateTime start;
    private final LocalDateTime end;
    private final boolean isAllDay;

    @Nullable
    @Override
    public String getBoldLeft() {
        // With the all-day flag the times give way to the from/to labels; for example, 22:00 to
        // 02:00 shows the two times, while an all-day span shows the two labels beside its dates.
        return isAllDay ? GuidebookApplication.INSTANCE.getString(R.string.ALL_DAY_FROM)
                        : Util.getTimeString(start.toLocalTime());
    }

    @Nullable
    @Override
    public String getLeft() {
        return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, start, LocalDate.now());
    }

    @Nullable
    @Override
    public String getBoldRight() {
        return isAllDay ? GuidebookApplication.INSTANCE.getString(R.string.ALL_DAY_TO)
                        : Util.getTimeString(end.toLocalTime());
    }

    @Nullable
    @Override
    public String getRight() {
        return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, end, LocalDate.now());
    }

    @Override
    public boolean getShowDivider() {
        return true;
    }

    public MultiDay(LocalDateTime start, LocalDateTime end, boolean isAllDay) {
        this.start = start;
        this.end = end;
        this.isAllDay = isAllDay;
    }
}
