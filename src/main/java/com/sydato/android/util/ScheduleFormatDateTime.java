/*
 * Formats a Joda LocalDateTime by converting it to a java.util.Date in the default time zone and
 * passing it to DateUtil.formatDateTime with the caller's flags.
 */
package com.sydato.android.util;

import android.content.Context;

import org.joda.time.LocalDateTime;

public class ScheduleFormatDateTime implements FormatDateTime {

    public ScheduleFormatDateTime() {
    }

    @Override
    public String formatDateString(Context context, LocalDateTime dateTime, int formatFlags) {
        return DateUtil.formatDateTime(context, dateTime.toDate(), formatFlags);
    }

}
