/*
 * Plain JUnit test of ScheduleUtil.shouldEnableScheduleToggle, using menu items that carry only a
 * purpose string. Each case passes the current item and the whole menu. The result depends on
 * which side the current item is on: a track item can pair with My Schedule, but from the My
 * Schedule side only a plain Schedule item counts.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydato.android.guide.GuideMenuItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The schedule's My Schedule tab (whose add button creates personal events) is offered only when
 * the guide's menu has both a schedule and a My Schedule item, from either side.
 */
public class ScheduleToggleTest {

    private static GuideMenuItem item(String purpose) {
        GuideMenuItem item = new GuideMenuItem();
        item.setPurpose(purpose);
        return item;
    }

    @Test
    public void theToggleNeedsAScheduleAndAMySchedule() {
        GuideMenuItem schedule = item("Schedule");
        // "Schedule Track" counts as a schedule purpose when it is the current item.
        GuideMenuItem track = item("Schedule Track");
        GuideMenuItem mine = item("My Schedule");
        List<GuideMenuItem> both = Arrays.asList(schedule, item("Notes"), mine);

        assertTrue(ScheduleUtil.shouldEnableScheduleToggle(schedule, both));
        assertTrue(ScheduleUtil.shouldEnableScheduleToggle(track, Arrays.asList(track, mine)));
        assertTrue(ScheduleUtil.shouldEnableScheduleToggle(mine, both));
        assertFalse(ScheduleUtil.shouldEnableScheduleToggle(schedule, Arrays.asList(schedule, item("Notes"))));
        // From the My Schedule side a Schedule Track item does not count, unlike the case above
        // where the track itself is current.
        assertFalse(ScheduleUtil.shouldEnableScheduleToggle(mine, Arrays.asList(mine, track)));
        // A Notes item gets no toggle even in a menu with both items, and a null current item
        // gives false instead of throwing.
        assertFalse(ScheduleUtil.shouldEnableScheduleToggle(item("Notes"), both));
        assertFalse(ScheduleUtil.shouldEnableScheduleToggle(null, both));
    }
}
