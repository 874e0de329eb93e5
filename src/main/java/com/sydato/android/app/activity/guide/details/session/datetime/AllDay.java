/*
 * Supplies the callout text for a session flagged all day that starts and ends on one date: the
 * plain left slot holds the date, formatted against today, and the bold right slot holds the
 * all-day label.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.support.annotation.Nullable;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

public class AllDay implements ViewModel {
    private final LocalDate date;

    @Nullable
    @Override
    public String getBoldLeft() {
        // Returning null leaves this slot hidden, since DatetimeView hides any empty text.
        return null;
    }

    @Nullable
    @Override
    public String getLeft() {
        return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, date, LocalDate.now());
    }

    @Nullable
    @Override
    public String getBoldRight() {
        return GuidebookApplication.INSTANCE.getString(R.string.ALL_DAY_EVENT);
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

    public AllDay(LocalDate date) {
        this.date = date;
    }
}
