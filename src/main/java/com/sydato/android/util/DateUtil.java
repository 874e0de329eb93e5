/*
 * Turns guide, feed and builder-API time strings into Date or Joda DateTime values and formats
 * them for display. The SimpleDateFormat parsers read a string as wall time in a given zone, the
 * device zone by default, and return null on bad input, while the builder parsers throw instead.
 * Display helpers either use the device zone through android.text.format or clone a formatter and
 * set the guide's zone; until initializeTimeFormatter runs, the zoned time strings use the
 * locale's short time format. The Calendar helpers strip times or rebuild a day as midnight GMT so
 * days compare regardless of zone.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting. Guide databases store times as "yyyy-MM-dd HH:mm:ss" ("iso8601")
 * or with a 'T' ("yyyy-MM-dd'T'HH:mm:ss"); the builder API and the feed send ISO 8601 timestamps
 * with an offset. A Date made from a guide-local LocalDateTime is shown in the device zone, which
 * prints the guide's wall time.
 */
public class DateUtil {

    private static final String ISO8601 = "yyyy-MM-dd HH:mm:ss";
    private static final String ISO8601_WITH_T = "yyyy-MM-dd'T'HH:mm:ss";

    public static final SimpleDateFormat iso8601WithT_Formatter = new SimpleDateFormat(ISO8601_WITH_T, Locale.US);

    /**
     * Null until initializeTimeFormatter runs; time() then falls back to the locale's short time
     * format.
     */
    private static DateFormat timeFormatter;

    public static Date iso8601ToDate(String string) {
        return iso8601ToDate(string, TimeZone.getDefault());
    }

    /** Reads a guide time string as wall time in timeZone; null when it is missing or malformed. */
    public static Date iso8601ToDate(String string, TimeZone timeZone) {
        return parse(ISO8601, string, timeZone);
    }

    public static Date iso8601WithT_ToDate(String string) {
        return iso8601WithT_ToDate(string, TimeZone.getDefault());
    }

    public static Date iso8601WithT_ToDate(String string, TimeZone timeZone) {
        return parse(ISO8601_WITH_T, string, timeZone);
    }

    public static String iso8601ToString(Date date) {
        return new SimpleDateFormat(ISO8601, Locale.US).format(date);
    }

    private static Date parse(String pattern, String string, TimeZone timeZone) {
        if (string == null) return null;
        // A new format per call, since a SimpleDateFormat holds mutable state while parsing and
        // its zone is set per call here.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // The string carries no zone, so this zone decides the instant: "2017-01-05 10:00:00" read
        // in New York is 15:00 UTC.
        format.setTimeZone(timeZone);
        try {
            // parse(String) need not consume the whole text, so characters after the pattern, such
            // as fractional seconds, are accepted.
            return format.parse(string);
        } catch (ParseException e) {
            return null;
        }
    }

    /** An ISO 8601 timestamp such as "2017-03-01T12:34:56.789Z"; null when malformed. */
    public static Date parseIsoTimestamp(String timestamp) {
        if (timestamp == null) return null;
        try {
            // A string with an offset keeps its instant; one without is read in the device zone.
            return ISODateTimeFormat.dateTimeParser().parseDateTime(timestamp).toDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String dateToIso8601String(Date date) {
        // Printed in UTC with milliseconds, e.g. "2017-03-01T17:00:00.000Z" for noon at -05:00.
        return ISODateTimeFormat.dateTime().withZoneUTC().print(date.getTime());
    }

    /** The builder API's form: ISO 8601 with the time's own offset, e.g. "2017-03-01T12:00:00-05:00". */
    public static String dateTimeToBuilderTimeString(DateTime dateTime) {
        return ISODateTimeFormat.dateTimeNoMillis().print(dateTime);
    }

    /** Keeps the offset the string carries, so the wall time stays the guide's. */
    public static DateTime builderTimeStringToDateTime(String string) {
        // Throws IllegalArgumentException for a malformed string.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(string);
    }

    /** A string without an offset is read in timeZone (the device zone when that is null). */
    public static Date builderTimeToDate(String string, String timeZone) {
        if (string == null) return null;
        // An unknown zone id makes forID throw IllegalArgumentException.
        DateTimeZone zone = timeZone == null ? DateTimeZone.getDefault() : DateTimeZone.forID(timeZone);
        // The zone matters only for strings without an offset; unlike parse above, a malformed
        // string throws here.
        return ISODateTimeFormat.dateTimeParser().withZone(zone).parseDateTime(string).toDate();
    }

    public static String formatStartDate(DateTime dateTime) {
        // Prints in the DateTime's own zone and the default locale.
        return DateTimeFormat.mediumDate().print(dateTime);
    }

    public static String getRelativeTimeSpanString(Context context, Date date) {
        if (date == null) return "";
        // Counted from now at minute resolution in abbreviated form, so seconds never show.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static String formatDateTime(Context context, Date date, int flags) {
        // The date must be non-null; the device zone and the context's locale settings apply.
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    public static String formatDateRange(Context context, Date start, Date end, int flags) {
        return DateUtils.formatDateRange(context, start.getTime(), end.getTime(), flags);
    }

    public static String formatTime(Context context, Date date) {
        return formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME);
    }

    /** A date without time, e.g. "Jan 5, 2017". */
    public static String getDateString(Date date) {
        // Uses the default locale and the device zone, unlike the zoned helpers below.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String getLocalizedDateString(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    /** The time in the user's 12 or 24 hour setting. */
    public static String getLocalizedTimeString(Context context, Date date) {
        return android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static String getLocalizedDateTime(Context context, Date date) {
        // Device zone; the user's date format and time format joined by a space.
        return getLocalizedDateString(context, date) + " " + getLocalizedTimeString(context, date);
    }

    /** "date start - end" for a range that ends on its start day. */
    public static String getLocalizedDateTimeRangeSameDay(Context context, Date start, Date end) {
        return getLocalizedDateTime(context, start) + " - " + getLocalizedTimeString(context, end);
    }

    /** Makes getDateTimeString and getDateTimeRangeString follow the user's 12 or 24 hour setting. */
    public static void initializeTimeFormatter(Context context) {
        timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
    }

    private static String formatIn(DateFormat format, Date date, TimeZone timeZone) {
        // Cloned so setting the zone leaves the shared timeFormatter, and any other formatter
        // passed in, untouched.
        DateFormat copy = (DateFormat) format.clone();
        copy.setTimeZone(timeZone);
        return copy.format(date);
    }

    private static String time(Date date, TimeZone timeZone) {
        DateFormat format = timeFormatter != null ? timeFormatter : DateFormat.getTimeInstance(DateFormat.SHORT);
        return formatIn(format, date, timeZone);
    }

    private static String date(Date date, TimeZone timeZone, boolean showYear) {
        DateFormat format = showYear ? DateFormat.getDateInstance(DateFormat.MEDIUM)
                : new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        return formatIn(format, date, timeZone);
    }

    /** The date and time of an instant as seen in timeZone (the guide's zone). */
    public static String getDateTimeString(Date date, TimeZone timeZone) {
        return date(date, timeZone, true) + " " + time(date, timeZone);
    }

    /**
     * "Jan 5 10:00 AM - 11:00 AM" when both ends fall on one day in timeZone, otherwise both ends
     * with their dates. showYear adds the year to the dates.
     */
    public static String getDateTimeRangeString(Date start, Date end, TimeZone timeZone, boolean showYear) {
        String startDate = date(start, timeZone, showYear);
        String endDate = date(end, timeZone, showYear);
        String result = startDate + " " + time(start, timeZone) + " - ";
        // Compares the printed dates, so the end date is repeated only when the two ends fall on
        // different days in timeZone.
        if (!startDate.equals(endDate)) {
            result += endDate + " ";
        }
        return result + time(end, timeZone);
    }

    /** Day boundaries are moved hourOffset hours later, so a night session counts on its evening. */
    public static int getDaysBetween(LocalDateTime start, LocalDateTime end, int hourOffset) {
        // Both ends are shifted back before their dates are taken: with hourOffset 4, 20:00 on Jan
        // 5 to 02:00 on Jan 6 becomes 16:00 and 22:00 on Jan 5, giving 0 days.
        return Days.daysBetween(start.minusHours(hourOffset).toLocalDate(),
                end.minusHours(hourOffset).toLocalDate()).getDays();
    }

    /** The number of days from first to last, both counted: the same day gives 1. */
    public static int getDateRange(Calendar first, Calendar last) {
        // Calendar months start at 0 and Joda months at 1, hence the +1; only the calendar dates
        // count, so zones and times of day drop out.
        LocalDate from = new LocalDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH));
        LocalDate to = new LocalDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH));
        // Jan 5 to Jan 7 is 2 days apart, giving 3.
        return Days.daysBetween(from, to).getDays() + 1;
    }

    public static Calendar getTimeRemovedClone(Calendar calendar) {
        // A clone, so the caller's calendar keeps its time; the clone keeps the original's zone.
        Calendar clone = (Calendar) calendar.clone();
        clone.set(Calendar.HOUR_OF_DAY, 0);
        clone.set(Calendar.MINUTE, 0);
        clone.set(Calendar.SECOND, 0);
        clone.set(Calendar.MILLISECOND, 0);
        return clone;
    }

    public static List<Calendar> getTimeRemovedDates(List<Calendar> calendars) {
        List<Calendar> result = new ArrayList<>();
        for (Calendar calendar : calendars) result.add(getTimeRemovedClone(calendar));
        return result;
    }

    /** Midnight in GMT of the calendar's own year, month and day. */
    public static Calendar getSameDateInGMT(Calendar calendar) {
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() zeroes every field first, so hour, minute, second and millisecond are 0 rather
        // than the current time.
        gmt.clear();
        // Year, month and day are read in the source calendar's own zone, so the date is kept even
        // when its midnight in GMT is a different instant.
        gmt.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return gmt;
    }

    public static List<Calendar> getSameDatesInGMT(List<Calendar> calendars) {
        List<Calendar> result = new ArrayList<>();
        for (Calendar calendar : calendars) result.add(getSameDateInGMT(calendar));
        return result;
    }

    public static Calendar localDateToGMTCalendar(LocalDate date) {
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmt.clear();
        // Joda months are 1-based and Calendar months 0-based.
        gmt.set(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        return gmt;
    }

    public static List<Calendar> localDatesToGMTCalendars(List<LocalDate> dates) {
        List<Calendar> result = new ArrayList<>();
        for (LocalDate date : dates) result.add(localDateToGMTCalendar(date));
        return result;
    }

    public static boolean isSameDay(Calendar one, Calendar two) {
        // Null on either side gives false; each calendar's fields are read in its own zone.
        return one != null && two != null
                && one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return date != null && DateUtils.isToday(date.getTime());
    }

    /** Whether the date is from now up to an hour ahead. */
    public static boolean isInNextHour(Date date) {
        if (date == null) return false;
        long now = System.currentTimeMillis();
        // Inclusive at both ends; a date already past gives false.
        return date.getTime() >= now && date.getTime() <= now + DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * A guide-local time string ("yyyy-MM-dd HH:mm:ss", or with a 'T') as a Date in the device
     * zone, like the other guide times here; null when missing or malformed.
     */
    public static Date getLocalizedDate(Context context, String localDateTime) {
        if (localDateTime == null) return null;
        // A 'T' anywhere selects the T pattern; surrounding whitespace is trimmed before parsing.
        return localDateTime.indexOf('T') >= 0 ? iso8601WithT_ToDate(localDateTime.trim()) : iso8601ToDate(localDateTime.trim());
    }

    /** The moment as a guide's database writes times: its wall time in the guide's zone, "yyyy-MM-dd HH:mm:ss". */
    public static String getGuideDateString(Date date, Guide guide) {
        // Prints the instant in the zone of the guide's summary, so the output is the guide's wall
        // time rather than the device's.
        return new DateTime(date, guide.getSummary().dateTimeZone).toString(ISO8601, Locale.US);
    }
}
