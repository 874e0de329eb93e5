package com.sydato.android.feature.schedule.util;

import com.sydato.android.model.ScheduleRowData;

import java.util.Comparator;

/**
 * Orders a day's rows as their sections run: all day first (-2), then sessions ending this day
 * (-1), then by start time; within a section by title.
 */
public class ScheduleRowDataComparator implements Comparator<ScheduleRowData> {

    @Override
    public int compare(ScheduleRowData first, ScheduleRowData second) {
        int byHeader = Long.compare(first.headerId, second.headerId);
        if (byHeader != 0) {
            return byHeader;
        }
        String a = first.eventTitleString != null ? first.eventTitleString : "";
        String b = second.eventTitleString != null ? second.eventTitleString : "";
        return a.compareToIgnoreCase(b);
    }
}
