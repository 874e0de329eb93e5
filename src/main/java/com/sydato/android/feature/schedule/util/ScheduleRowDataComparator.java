package com.sydato.android.feature.schedule.util;

import com.sydato.android.model.ScheduleRowData;

import java.util.Comparator;

/**
 * Orders a day's sessions and ad hoc items together so that rows of one section stay together:
 * all-day rows (header -2) first, then rows ending that day (-1), then by start time; ties go by
 * title. Sections keyed by time sort by the start itself, as their key is the local start.
 */
public class ScheduleRowDataComparator implements Comparator<ScheduleRowData> {

    @Override
    public int compare(ScheduleRowData lhs, ScheduleRowData rhs) {
        int byHeader = Long.compare(lhs.headerId, rhs.headerId);
        if (byHeader != 0) {
            return byHeader;
        }
        if (lhs.localStartTime != null && rhs.localStartTime != null) {
            int byStart = lhs.localStartTime.compareTo(rhs.localStartTime);
            if (byStart != 0) {
                return byStart;
            }
        }
        String left = lhs.eventTitleString != null ? lhs.eventTitleString : "";
        String right = rhs.eventTitleString != null ? rhs.eventTitleString : "";
        return left.compareToIgnoreCase(right);
    }
}
