/*
 * Covers DateUtil's conversions between Joda and java.util types, day counting with a configurable
 * start hour, builder time strings that carry an offset, and ISO parsing that returns null on bad
 * input. It also covers two formatters that turn schedule wall times into text. Expected text such
 * as "9:05" and "Sun, Mar 5" depends on the runner's default English locale and 12-hour clock.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void scheduleTimesAreFormattedAsTheirWallTime() {
        // A LocalDateTime has no zone, so 21:05 has to come out as 9:05 without any offset shift;
        // startsWith leaves room for the AM/PM suffix.
        String time = new ScheduleFormatDateTime().formatDateString(RuntimeEnvironment.getApplication(),
                new LocalDateTime(2017, 3, 5, 21, 5), DateUtils.FORMAT_SHOW_TIME);
        assertTrue(time, time.startsWith("9:05"));
    }

    @Test
    public void theHourOffsetMovesTheDayBoundary() {
        LocalDateTime start = new LocalDateTime(2017, 3, 5, 22, 0);
        LocalDateTime end = new LocalDateTime(2017, 3, 6, 2, 0);
        // From 22:00 to 02:00 the next day crosses midnight, so with no offset the two times fall
        // one calendar day apart.
        assertEquals(1, DateUtil.getDaysBetween(start, end, 0));
        // With days starting at 03:00 the night session stays on its evening.
        assertEquals(0, DateUtil.getDaysBetween(start, end, 3));
    }

    @Test
    public void dateRangesCountBothEndsAndIgnoreTheZone() {
        // A zone far from GMT and a late hour. getSameDateInGMT must still give day 6 at hour 0,
        // so it keeps the calendar date and drops the time of day instead of converting the
        // instant.
        Calendar monday = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Auckland"));
        monday.set(2017, Calendar.MARCH, 6, 23, 30);
        Calendar sunday = DateUtil.localDateToGMTCalendar(new LocalDate(2017, 3, 12));

        assertEquals(1, DateUtil.getDateRange(monday, monday));
        // Both ends are counted: Monday through the following Sunday is 7 days, and a range from a
        // day to itself is 1.
        assertEquals(7, DateUtil.getDateRange(monday, sunday));

        Calendar gmt = DateUtil.getSameDateInGMT(monday);
        assertEquals("GMT", gmt.getTimeZone().getID());
        assertEquals(6, gmt.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, gmt.get(Calendar.HOUR_OF_DAY));
        assertTrue(DateUtil.isSameDay(gmt, DateUtil.localDateToGMTCalendar(new LocalDate(2017, 3, 6))));
    }

    @Test
    public void builderTimesKeepTheirOffsetBothWays() {
        DateTime nineThirty = new DateTime(2017, 3, 5, 9, 30, DateTimeZone.forID("America/New_York"));
        String string = DateUtil.dateTimeToBuilderTimeString(nineThirty);
        // The string keeps the zone's own offset rather than converting to UTC.
        assertEquals("2017-03-05T09:30:00-05:00", string);

        DateTime back = DateUtil.builderTimeStringToDateTime(string);
        // Parsing back keeps the offset: the hour is still 9 and the instant matches to the
        // millisecond.
        assertEquals(9, back.getHourOfDay());
        assertEquals(nineThirty.getMillis(), back.getMillis());
        // A string without offset is read in the zone given with it.
        assertEquals(nineThirty.toDate(), DateUtil.builderTimeToDate("2017-03-05T09:30:00", "America/New_York"));
    }

    @Test
    public void malformedTimesGiveNull() {
        // The expected number is epoch milliseconds for that UTC instant, so the default zone
        // plays no part.
        assertEquals(1488724200000L, DateUtil.parseIsoTimestamp("2017-03-05T14:30:00.000Z").getTime());
        Date now = new Date();
        // The round trip through dateToIso8601String must keep milliseconds, or equality with a
        // fresh Date would fail.
        assertEquals(now, DateUtil.parseIsoTimestamp(DateUtil.dateToIso8601String(now)));
        // Unparsable text gives null instead of throwing; the same holds for a slash date and for
        // null input below.
        assertNull(DateUtil.parseIsoTimestamp("yesterday"));
        assertNull(DateUtil.iso8601ToDate("05/03/2017", TimeZone.getTimeZone("UTC")));
        assertNull(DateUtil.iso8601WithT_ToDate(null));
        // A null date gives an empty string, not null.
        assertEquals("", DateUtil.getRelativeTimeSpanString(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void onlyTheComingHourIsInTheNextHour() {
        // The offsets are taken from the real clock just read, so the 30-minute case stays inside
        // the hour even if the calls take a moment.
        long now = System.currentTimeMillis();
        assertTrue(DateUtil.isInNextHour(new Date(now + 30 * 60 * 1000)));
        // A time one minute past is outside the next hour, and so are a time two hours ahead and
        // null.
        assertFalse(DateUtil.isInNextHour(new Date(now - 60 * 1000)));
        assertFalse(DateUtil.isInNextHour(new Date(now + 2 * 60 * 60 * 1000)));
        assertFalse(DateUtil.isInNextHour(null));
    }

    @Test
    public void aPastDayShowsItsDateNotTomorrow() {
        LocalDate today = new LocalDate(2017, 3, 6);
        // The event lies a day before today, so the label falls back to the abbreviated weekday
        // and the month and day.
        String label = new IdiomaticDateString(RuntimeEnvironment.getApplication(), new LocalDateTime(2017, 3, 5, 10, 0),
                today, DateTimeZone.getDefault(), today, new ScheduleFormatDateTime(), 0).getDateStringWithWords();
        assertEquals("Sun, Mar 5", label);
    }
}
