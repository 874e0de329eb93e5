/*
 * Builds a DateTimeView from its layout under Robolectric and gives it a fixed zone. It then
 * checks that getData combines the day passed to setDateTime with only the hour and minute held by
 * the view's TimeView child, and that a day on which the clocks go forward keeps the picked hour.
 */
package com.sydato.android.admin.sessions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;

import com.sydato.android.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateTimeViewTest {

    /**
     * The same zone builds the view's input and the expected values, so each comparison is between
     * instants in one zone.
     */
    private static final DateTimeZone LONDON = DateTimeZone.forID("Europe/London");

    @Test
    public void aSessionTimeIsTheDateViewsDayAtTheTimeViewsHourAndMinute() {
        DateTimeView view = (DateTimeView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_admin_date_time, null);
        view.setTimeZone(LONDON);
        // Before any date is set, getData has nothing to combine and reports null.
        assertNull(view.getData());

        view.setDateTime(new DateTime(2026, 12, 14, 9, 30, LONDON));
        // A picked time lies on the epoch day (London was then an hour ahead of UTC); only its
        // hour and minute count.
        ((TimeView) view.findViewById(R.id.time)).setTime(new DateTime(0L, LONDON).withTime(14, 5, 0, 0));
        // Expected: the day from setDateTime with 14:05 from the time view; the 09:30 that
        // setDateTime carried is replaced, not kept.
        assertEquals(new DateTime(2026, 12, 14, 14, 5, LONDON), view.getData());
    }

    @Test
    public void onTheDayClocksGoForwardTheTimeIsStillTheHourPicked() {
        DateTimeView view = (DateTimeView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_admin_date_time, null);
        view.setTimeZone(LONDON);
        // London moved from GMT to BST at 01:00 on 29 March 2026.
        view.setDateTime(new DateTime(2026, 3, 29, 14, 5, LONDON));
        // Both sides are built in the same zone on the day of the change, so an hour lost or
        // gained across the jump would make them differ.
        assertEquals(new DateTime(2026, 3, 29, 14, 5, LONDON), view.getData());
    }
}
