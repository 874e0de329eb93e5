/*
 * Combines a date view and a time view, found among the inflated children, into one DateTime
 * input. getData merges the date's calendar day with the time's hour and minute in the date's
 * zone. setDateTime and setTimeZone forward to both children. The child references stay null until
 * onFinishInflate runs, so every other method needs inflation to have finished.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.Provider;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;

/**
 * View responsible for presenting a DateTIme field.  This is essentially a
 * {@link DateView} and {@link TimeView} that are packaged together as a single
 * input for the user.
 */
public class DateTimeView extends FrameLayout implements Provider<DateTime> {

    private DateView dateView;
    private TimeView timeView;

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = (DateView) findViewById(R.id.date);
        timeView = (TimeView) findViewById(R.id.time);
    }

    @Override
    public DateTime getData() {
        // If either half is unset the result is null, so callers must handle an incomplete input.
        if (dateView.getData() == null || timeView.getData() == null) {
            return null;
        }
        DateTime timeData = timeView.getData();
        DateTime date = dateView.getData();
        DateTimeZone zone = date.getZone();
        // Local midnight of the picked day plus the time's hour and minute; the time's seconds and
        // milliseconds are dropped. For 14:30 that is 14 × 3,600,000 + 30 × 60,000 = 52,200,000 ms
        // past midnight.
        long localMillis = zone.convertUTCToLocal(date.getMillis()) - date.getMillisOfDay()
                + (long) timeData.getHourOfDay() * DateTimeConstants.MILLIS_PER_HOUR
                + (long) timeData.getMinuteOfHour() * DateTimeConstants.MILLIS_PER_MINUTE;
        // The non-strict conversion maps a wall time that falls in a daylight-saving gap to an
        // instant instead of throwing.
        return new DateTime(zone.convertLocalToUTC(localMillis, false), date.getChronology());
    }

    public void setDateTime(DateTime dateTime) {
        dateView.setDate(dateTime);
        timeView.setTime(dateTime);
    }

    public void setTimeZone(DateTimeZone timeZone) {
        dateView.setTimeZone(timeZone);
        timeView.setTimeZone(timeZone);
    }
}
