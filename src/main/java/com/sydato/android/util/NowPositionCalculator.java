/*
 * Works out which list position a schedule should treat as "now": among rows whose interval
 * contains the current time, the one that started most recently, else the first row found that
 * starts later, else 0. An empty list gives -1. calculate scans the rows into two pieces of
 * instance state, then reads and clears them, so one instance can be called again.
 */
package com.sydato.android.util;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.ScheduleRowData;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

public class NowPositionCalculator {

    private final DateTimeZone dateTimeZone;
    private final List<ScheduleRowData> items;
    private final Set<NowCandidate> happeningNowPositions;
    /**
     * Index of the first row found whose interval starts after now; it stays null if the scan
     * finds none.
     */
    private Integer happeningLaterPosition;

    public NowPositionCalculator(List<ScheduleRowData> items, DateTimeZone dateTimeZone) {
        this.happeningNowPositions = new TreeSet<NowCandidate>();
        this.items = items;
        this.dateTimeZone = dateTimeZone;
    }

    public int calculate() {
        if (items.size() == 0) {
            return -1;
        }
        this.doCalculation();
        return this.consumeNowPosition();
    }


    private void doCalculation() {
        // withZoneRetainFields keeps the default-zone wall-clock fields and places them in
        // dateTimeZone, so 10:30 local is read as 10:30 there.
        final DateTime now = DateTime.now().withZoneRetainFields(dateTimeZone);

        for (int i = 0; i < items.size(); ++i) {
            final ScheduleRowData item = items.get(i);
            // Rows with headerId -2 are skipped before any interval is read.
            if (item.headerId == -2L) {
                continue;
            }

            final Interval interval;

            if (item.isAdHocEvent) {
                interval = item.adHocScheduleItem.getInterval();
            } else {
                final GuideEvent event = item.guideEvent;
                // Guide event intervals are filled in from dateTimeZone the first time they are
                // needed.
                if (event.getInterval() == null) {
                    event.setInterval(dateTimeZone);
                }
                interval = event.getInterval();
            }

            if (interval.contains(now)) {
                this.happeningNowPositions.add(new NowCandidate(i, interval.getStart()));
            } else if (interval.isAfter(now)) {
                // The scan stops at the first upcoming row, so rows after it are never checked.
                this.happeningLaterPosition = i;
                return;
            }
        }
    }

    private int consumeNowPosition() {
        int now = 0;

        if (this.happeningNowPositions.isEmpty()) {
            if (this.happeningLaterPosition != null) {
                now = this.happeningLaterPosition;
            }
        } else {
            // Worked: at 10:30, rows 1 (9:00–11:00) and 2 (10:00–12:00) both qualify, and the
            // set's first element is row 2, the later start.
            now = this.happeningNowPositions.iterator().next().position;
        }

        happeningNowPositions.clear();
        this.happeningLaterPosition = null;
        return now;
    }

    private static class NowCandidate implements Comparable<NowCandidate> {
        private final int position;
        private final DateTime startTime;
        private NowCandidate(int position, DateTime startTime) {
            this.position = position;
            this.startTime = startTime;
        }

        @Override
        public int compareTo(NowCandidate other) {
            // The reversed order puts the latest start first; two candidates with the same start
            // compare as 0, so the TreeSet keeps only the first one added.
            return other.startTime.compareTo(this.startTime);
        }
    }
}
