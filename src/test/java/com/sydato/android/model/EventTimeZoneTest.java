/*
 * Checks that an Event parses its start and end strings in the guide's time zone rather than the
 * device default, and that DateUtil formats the range in that same zone.
 */
package com.sydato.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydato.android.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventTimeZoneTest {

    /**
     * Captured at construction, before any test changes the default, so restoreZone can put it
     * back and later tests in the same JVM see the original zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void guideTimesAreReadAndShownInTheGuidesZoneWhateverTheDeviceZone() {
        // A device zone far from the guide's means that any use of the default zone shows up as a
        // wrong instant.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        TimeZone guideZone = TimeZone.getTimeZone("America/New_York");

        Event event = new Event("Keynote", "", "7", "", "", "2017-03-05 09:30:00", "2017-03-05 10:30:00", guideZone);

        // 09:30 in New York on that day is 14:30 UTC.
        assertEquals(1488724200000L, event.startDate.getTime());
        // Exactly 3,600,000 ms, one hour, after the start.
        assertEquals(1488727800000L, event.endDate.getTime());

        String shown = DateUtil.getDateTimeRangeString(event.startDate, event.endDate, guideZone, false);
        assertTrue(shown, shown.startsWith("Sun, Mar 5 9:30"));
        assertTrue(shown, shown.contains("- 10:30"));
        // Both ends fall on one day, so the date is not repeated.
        assertEquals(shown.indexOf("Mar 5"), shown.lastIndexOf("Mar 5"));
    }
}
