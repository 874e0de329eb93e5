/*
 * Formats an item's LocalDateTime relative to the device's current date. The date is replaced by
 * the localized word for tomorrow when the item falls on the next day and the device zone matches
 * the given zone. hourOffset moves the start of a day later: with an offset of 4, an item at 02:00
 * on the 11th counts as the 10th when deciding whether a date is shown. All text comes from
 * formatter and string resources.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class IdiomaticDateString {

    private Context context;
    private LocalDateTime time;
    private LocalDate currentDate;
    private int hourOffset;
    private DateTimeZone timeZone;
    private LocalDate userCurrentDate;
    private FormatDateTime formatter;

    public IdiomaticDateString(Context context, LocalDateTime time, LocalDate currentDate, DateTimeZone deviceTimeZone, LocalDate userCurrentDate, FormatDateTime formatter, int hourOffset) {
        this.context = context;
        this.time = time;
        this.currentDate = currentDate;
        this.timeZone = deviceTimeZone;
        this.userCurrentDate = userCurrentDate;
        this.formatter = formatter;
        this.hourOffset = hourOffset;
    }

    public String getDateTimeStringWithWords() {
        // The tomorrow label is used only when the default zone equals timeZone, the item's
        // shifted day differs from currentDate, and userCurrentDate equals currentDate. In every
        // other case the plain date-and-time string is returned.
        if (DateTimeZone.getDefault().equals(timeZone) && needsDateString()) {

            LocalDate itemDate = time.minusHours(hourOffset).toLocalDate();
            int daysBetweenDeviceAndItem = Days.daysBetween(currentDate, itemDate).getDays();
            // Only a difference of exactly 1 day gets the "Tomorrow" label.
            if (userCurrentDate.isEqual(currentDate) && daysBetweenDeviceAndItem == 1) {
                return context.getString(R.string.TOMORROW) + ", " + formatter.formatDateString(context, time, 1);
            }
        }
        return getDateTimeString();
    }

    public String getDateStringWithWords() {
        // Unlike the date-time variant, this compares the item's unshifted calendar day and also
        // requires the same year as currentDate.
        if (DateTimeZone.getDefault().equals(timeZone) && userCurrentDate.isEqual(currentDate) && time.getYear() == currentDate.getYear()) {
            int daysBetweenDeviceAndItem = Days.daysBetween(currentDate, time.toLocalDate()).getDays();
            // Only a difference of exactly 1 day reads as "Tomorrow".
            if (daysBetweenDeviceAndItem == 1) {
                return context.getString(R.string.TOMORROW);
            }
        }
        return getDateString();
    }

    private boolean needsDateString() {
        return !time.minusHours(hourOffset).toLocalDate().isEqual(currentDate);
    }

    /**
     * An item on the current shifted day shows only the time. Any other day shows the date, a
     * comma and the time.
     */
    private String getDateTimeString() {
        final String dateString;
        if (needsDateString()) {
            dateString = getDateString();
        } else {
            dateString = "";
        }
        if (!TextUtils.isEmpty(dateString)) {
            return dateString + ", " + formatter.formatDateString(context, time, 1);
        } else {
            return formatter.formatDateString(context, time, 1);
        }
    }

    private String getDateString() {
        // The year test uses the item's unshifted time, not the hourOffset-shifted day used by
        // needsDateString.
        if (time.getYear() != currentDate.getYear()) {
            //If the year of the item is different than the year of the device, we'd like to display the year
            return formatter.formatDateString(context, time, 98326);
        } else {
            return formatter.formatDateString(context, time, 98330);
        }
    }
}
