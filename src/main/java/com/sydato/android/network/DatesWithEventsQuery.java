/*
 * Finds the calendar days on which a guide has events, either all events or only those on the
 * user's schedule, optionally narrowed to tracks. A day here starts hourOffset hours after
 * midnight, so late-night events count toward the previous day. For each event, a DateEvent window
 * test runs over every day from the event's shifted start date to its end date. Results collect in
 * a TreeSet, so days come back sorted and unique. Database errors are logged, and the method
 * returns the days found so far.
 */
package com.sydato.android.network;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideEventTrack;
import com.sydato.android.guide.GuideEventTrackDao;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class DatesWithEventsQuery {

    /**
     * These are the bounds of a plain day. isOnDate shifts both by the hour offset, and an event
     * without an end is treated as running to END_OF_DAY.
     */
    private static final LocalTime START_OF_DAY = new LocalTime(0, 0, 0);
    private static final LocalTime END_OF_DAY = new LocalTime(23, 59, 59);

    private final int guideId;
    private final int hourOffset;
    /**
     * Must not be null, since toList iterates it; an empty array means no track filter.
     */
    private final long[] trackIds;
    private Context context;


    public Set<LocalDate> getAll(GuideEventDao dao, GuideEventTrackDao guideEventTrackDao) {

        Set<LocalDate> dates = new TreeSet<>();

        try {
            List<GuideEvent> events;

            List<Long> trackIdsList = toList(trackIds);
            Set<Long> allEventIds = new HashSet<>();
            QueryBuilder<GuideEvent> queryBuilder = dao.queryBuilder();

            // With tracks set, event ids are first gathered from the event–track table and the
            // event query is limited to those ids. With none, every event the DAO returns is
            // considered.
            if (trackIdsList.size() > 0) {
                List<GuideEventTrack> guideEventTracks = guideEventTrackDao.queryBuilder().where(GuideEventTrackDao.Properties.TrackId.in(trackIdsList)).list();
                for (GuideEventTrack guideEventTrack : guideEventTracks) {
                    allEventIds.add(guideEventTrack.getEventId());
                }
                queryBuilder.where(GuideEventDao.Properties.Id.in(allEventIds));
            }

            events = queryBuilder.list();

            for (GuideEvent event : events) {
                try {
                    // An IllegalArgumentException from one event's date math is reported with that
                    // event's guide and id. Only that event is skipped, and the rest still add
                    // their days.
                    addDates(event, dates);
                } catch (IllegalArgumentException e) {
                    CrashlyticsUtil.sendDatabaseDebugReportForEvent(dao.getDatabase(), e, event.getGuideId(), event.getId());
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException sqLiteException) {
            // A query failure ends the scan but still returns the days gathered so far.
            Crashlytics.log(sqLiteException.toString());
        }

        return dates;
    }

    public Set<LocalDate> getAttending(GuideEventDao dao, MyScheduleItemDao myScheduleItemDao, int guideId, boolean showAdhocEvents) {

        Set<LocalDate> dates = new TreeSet<>();

        try {
            List<GuideEvent> events;

            List<Long> trackIdsList = toList(trackIds);
            Set<Long> eventIds = ScheduleUtil.getMyScheduleItemEventIds(myScheduleItemDao, guideId);
            // Only events listed on the user's schedule for the given guide are read. When track
            // ids are set, the Tracks column narrows them further.
            QueryBuilder<GuideEvent> queryBuilder = dao.queryBuilder().where(GuideEventDao.Properties.Id.in(eventIds));

            if (trackIdsList.size() > 0) {
                queryBuilder.where(GuideEventDao.Properties.Tracks.in(trackIdsList));
            }

            events = queryBuilder.list();

            for (GuideEvent event : events) {
                try {
                    addDates(event, dates);
                } catch (IllegalArgumentException e) {
                    CrashlyticsUtil.sendDatabaseDebugReportForEvent(dao.getDatabase(), e, event.getGuideId(), event.getId());
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException sqLiteException) {
            Crashlytics.log(sqLiteException.toString());
        }

        // Ad hoc items are added outside the database try block, so a failure in their date math
        // is not caught here.
        if (showAdhocEvents) {
            // add dates for adhoc events

            List<AdHocScheduleItem> adHocScheduleItems = ScheduleUtil.getAdHocScheduleItems(context, guideId);
            if (adHocScheduleItems != null && !adHocScheduleItems.isEmpty()) {
                for (AdHocScheduleItem adHocScheduleItem : adHocScheduleItems) {
                    // With nobody signed in, only items with no user are counted. When signed in,
                    // items with no user count too, as in the day's list (ScheduleUtil).
                    if (((GlobalsUtil.CURRENT_USER == null) && (adHocScheduleItem.getUserId() == null)) || ((GlobalsUtil.CURRENT_USER != null) && ((adHocScheduleItem.getUserId() == null) || (adHocScheduleItem.getUserId().intValue() == GlobalsUtil.CURRENT_USER.getId())))) {
                        addDates(adHocScheduleItem, dates);
                    }
                }
            }
        }

        return dates;
    }

    public DatesWithEventsQuery(Context context, int guideId, int hourOffset, long[] trackIds) {
        this.context = context;
        this.guideId = guideId;
        this.hourOffset = hourOffset;
        this.trackIds = trackIds;
    }

    private boolean matchesTracks(GuideEvent guideEvent) {
        return ScheduleUtil.matchesTracks(guideEvent, trackIds);
    }

    /**
     * Walks day by day from the shifted start date to the end date, inclusive, and keeps each day
     * whose window the event overlaps. Example with hourOffset 4: an event from 01:00 to 02:00 on
     * day D+1 starts the walk at D and ends it at D+1. It is kept only for D.
     */
    private void addDates(GuideEvent event, Set<LocalDate> dates) {

        DateEvent dateEvent = getDateEvent(event);

        LocalDate currentDate = getDateRangeStart(event);
        LocalDate endDate = getDateRangeEnd(event);

        while (currentDate.compareTo(endDate) <= 0) {
            if (dateEvent.isOnDate(currentDate)) {
                dates.add(currentDate);
            }
            currentDate = currentDate.plusDays(1);
        }
    }

    private void addDates(AdHocScheduleItem adHocScheduleItem, Set<LocalDate> dates) {

        DateEvent dateEvent = getDateEvent(adHocScheduleItem);

        // Both bounds come from the item's start and end Date fields, converted to local
        // date-times.
        LocalDate currentDate = getDateRangeStart(LocalDateTime.fromDateFields(adHocScheduleItem.getStartTime()));
        LocalDate endDate = getDateRangeEnd(LocalDateTime.fromDateFields(adHocScheduleItem.getEndTime()), LocalDateTime.fromDateFields(adHocScheduleItem.getEndTime()));

        while (currentDate.compareTo(endDate) <= 0) {
            if (dateEvent.isOnDate(currentDate)) {
                dates.add(currentDate);
            }
            currentDate = currentDate.plusDays(1);
        }
    }

    private DateEvent getDateEvent(GuideEvent event) {

        // Updates the event's local start and end times.
        event.setLocalDates();

        if (ScheduleUtil.isStandardEvent(event, hourOffset)) {
            return new DateEvent(hourOffset, hourOffset, event);
        } else {
            return new DateEvent(hourOffset, hourOffset, event);
        }
    }

    private DateEvent getDateEvent(AdHocScheduleItem adHocScheduleItem) {
        return new DateEvent(hourOffset, hourOffset, adHocScheduleItem);
    }

    /**
     * Shifting back by hourOffset hours maps an early-morning start to the previous day, the first
     * day that can contain it.
     */
    private LocalDate getDateRangeStart(GuideEvent event) {
        return event.getLocalStartTime().minusHours(hourOffset).toLocalDate();
    }

    /**
     * With an end time, the walk stops at that time's calendar date, and isOnDate decides which of
     * the walked days match. Without one, a start before hourOffset:00 belongs to the previous
     * day. For example, a 02:00 start with offset 4 ends the walk a day earlier.
     */
    private LocalDate getDateRangeEnd(GuideEvent event) {
        LocalDate endDate;

        if (event.getLocalEndTime() != null) {
            endDate = event.getLocalEndTime().toLocalDate();
        } else {
            LocalDateTime localStartTime = event.getLocalStartTime();

            // LocalTime only accepts hourOffset in the range 0–23; any other value throws an
            // IllegalArgumentException.
            if (localStartTime.toLocalTime().isBefore(new LocalTime(hourOffset, 0))) {
                endDate = localStartTime.minusDays(1).toLocalDate();
            } else {
                endDate = localStartTime.toLocalDate();
            }
        }
        return endDate;
    }

    private LocalDate getDateRangeStart(LocalDateTime localStartTime) {
        return localStartTime.minusHours(hourOffset).toLocalDate();
    }

    /**
     * Applies the same end-date rule as the GuideEvent version to the given date-times.
     */
    private LocalDate getDateRangeEnd(LocalDateTime startDate, LocalDateTime endDate) {
        LocalDate endLocalDate;

        if (endDate != null) {
            endLocalDate = endDate.toLocalDate();
        } else {
            if (startDate.toLocalTime().isBefore(new LocalTime(hourOffset, 0))) {
                endLocalDate = startDate.minusDays(1).toLocalDate();
            } else {
                endLocalDate = startDate.toLocalDate();
            }
        }
        return endLocalDate;
    }

    /**
     * Boxes the ids so they can feed greenDAO's in() conditions.
     */
    private List<Long> toList(long[] trackIds) {
        List<Long> list = new ArrayList<>();
        for (long trackId : trackIds) {
            list.add(trackId);
        }
        return list;
    }

    private class DateEvent {

        private final int startOffset;
        private final int endOffset;

        private final LocalDateTime eventStart;
        private final LocalDateTime eventEnd;

        private DateEvent(int startOffset, int endOffset, GuideEvent event) {
            this.startOffset = startOffset;
            this.endOffset = endOffset;

            this.eventStart = event.getLocalStartTime();
            // With no end time, the event is taken to run to 23:59:59 on its start date.
            this.eventEnd = event.getLocalEndTime() == null
                    ? event.getLocalStartTime().withFields(END_OF_DAY)
                    : event.getLocalEndTime();
        }

        private DateEvent(int startOffset, int endOffset, AdHocScheduleItem adHocScheduleItem) {
            this.startOffset = startOffset;
            this.endOffset = endOffset;

            this.eventStart = LocalDateTime.fromDateFields(adHocScheduleItem.getStartTime());
            this.eventEnd = LocalDateTime.fromDateFields(adHocScheduleItem.getEndTime());
        }

        /**
         * The day's window runs from startOffset hours past midnight to endOffset hours past
         * 23:59:59. For example, offset 4 gives 04:00 on the day to 03:59:59 the next day. Both
         * comparisons are strict, so an event that ends exactly at the window's start does not
         * count.
         */
        private boolean isOnDate(LocalDate date) {
            LocalDateTime startRange = date.toLocalDateTime(START_OF_DAY).plusHours(startOffset);
            LocalDateTime endRange = date.toLocalDateTime(END_OF_DAY).plusHours(endOffset);

            return eventEnd.isAfter(startRange) && eventStart.isBefore(endRange);
        }
    }
}
