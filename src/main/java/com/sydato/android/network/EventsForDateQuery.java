/*
 * Builds raw SQL WHERE clauses that select a guide's events overlapping one day and runs them
 * through greenDAO's queryRaw, whose table alias is T. The day runs from hourOffset:00 on the date
 * to hourOffset:00 the next day. Every clause starts with the time-overlap test and may add a
 * track subquery and a my-schedule id list. Every clause ends with the same ordering. The day
 * bounds are formatted once in the constructor, and the DAOs are passed in on each call.
 */
package com.sydato.android.network;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.parsing.SqlDateTimeFormatter;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Generates a query to fetch events per a particular date.
 */
public class EventsForDateQuery {

    private final LocalDate date;
    private final int guideId;
    /**
     * Formatted SQL date-time strings that bound the day, set once in the constructor.
     */
    private final String dayStartTime, dayEndTime;
    private final long[] trackIds;

    public String getFullQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append(getQuery());

        return builder.toString();
    }

    public String getFullMyScheduleQuery (MyScheduleItemDao myScheduleItemDao ) {
        StringBuilder builder = new StringBuilder();
        builder.append(getMyScheduleQuery(myScheduleItemDao));
        return builder.toString();
    }

    public List<GuideEvent> getAll(GuideEventDao guideEventDao) {
        String query = getQuery();
        return guideEventDao.queryRaw(query);
    }

    public List<GuideEvent> getAttending(GuideEventDao guideEventDao, MyScheduleItemDao myScheduleItemDao) {
        return guideEventDao.queryRaw(getMyScheduleQuery(myScheduleItemDao));
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * Example with hourOffset 4: the window runs from 04:00 on the date to 04:00 on the next day,
     * in SqlDateTimeFormatter's format. hourOffset must be 0–23 for LocalTime to accept it.
     */
    public EventsForDateQuery(LocalDate date, int hourOffset, int guideId, long... trackIds) {
        this.date = date;

        this.dayStartTime = date.toLocalDateTime(new LocalTime(hourOffset, 0)).toString(SqlDateTimeFormatter.get());;
        this.dayEndTime = date.plusDays(1).toLocalDateTime(new LocalTime(hourOffset, 0, 0)).toString(SqlDateTimeFormatter.get());
        this.trackIds = trackIds;
        this.guideId = guideId;
    }

    /**
     * Returns the ids of the guide's visible schedule items as a SQL list, e.g. "(1, 2)".
     */
    public static String getMyScheduleItemIdSqlArray(MyScheduleItemDao myScheduleItemDao, int currentGuideId) {
        List<MyScheduleItem> myScheduleItems = getMyScheduleItems(myScheduleItemDao, currentGuideId);
        long[] ids = new long[myScheduleItems.size()];
        for (int i = 0; i < myScheduleItems.size(); i++) {
            ids[i] = myScheduleItems.get(i).getId();
        }
        // Swapping the brackets of Arrays.toString gives the SQL list; with no visible items the
        // result is ().
        return Arrays.toString(ids).replace('[', '(').replace(']', ')');
    }

    public static List<MyScheduleItem> getMyScheduleItems(MyScheduleItemDao myScheduleItemDao, int currentGuideId) {
        QueryBuilder<MyScheduleItem> queryBuilder = myScheduleItemDao.queryBuilder();

        // Only this guide's items that are not marked hidden are returned.
        queryBuilder.where(
            queryBuilder.and(MyScheduleItemDao.Properties.GuideId.eq(currentGuideId),
                MyScheduleItemDao.Properties.Hidden.eq(false))
        );

        return queryBuilder.list();
    }

    private String getQuery() {
        StringBuilder queryBuilder = new StringBuilder();
        appendBaseAndTrackWhere(queryBuilder);
        appendOrderBy(queryBuilder);
        return queryBuilder.toString();
    }

    private String getMyScheduleQuery (MyScheduleItemDao myScheduleItemDao ) {
        StringBuilder queryBuilder = new StringBuilder();

        // WHERE <BASE> <TRACKS> <MY SCHEDULE> <ORDER BY>
        appendBaseAndTrackWhere(queryBuilder);
        appendMyScheduleWhere(queryBuilder, myScheduleItemDao);
        appendOrderBy(queryBuilder);

        return queryBuilder.toString();
  }

    private void appendBaseAndTrackWhere (StringBuilder queryBuilder) {
        appendBaseWhere(queryBuilder);
        // An empty track array adds no track filter.
        if (trackIds.length > 0) {
            appendTrackString(queryBuilder);
        }
    }

    /**
     * Events with an end time must overlap the window, while events without one must start inside
     * it.
     */
    private void appendBaseWhere(StringBuilder queryBuilder) {
        queryBuilder
                .append("((T.endTime is not null and ");
        appendHasEndWhere(queryBuilder);
        queryBuilder.append(") or (T.endTime is null and ");
        appendNoEndWhere(queryBuilder);
        queryBuilder.append("))");
    }

    private void appendHasEndWhere(StringBuilder queryBuilder) {
        // Both comparisons are strict, so an event that ends exactly at the day's start, or starts
        // exactly at its end, is left out.
        queryBuilder.append("datetime(T.endTime) > datetime('").append(dayStartTime).append("') and ");
        queryBuilder.append("datetime(T.startTime) < datetime('").append(dayEndTime).append("')");
    }

    private void appendNoEndWhere(StringBuilder queryBuilder) {
        // SQL BETWEEN includes both bounds, so an open-ended event starting exactly at
        // hourOffset:00 matches both the day that closes then and the day that opens then.
        queryBuilder.append("datetime(T.startTime) between datetime('").append(dayStartTime);
        queryBuilder.append("') and datetime('").append(dayEndTime).append("')");
    }

    private void appendTrackString(StringBuilder queryBuilder) {
        // Example: track ids 3 and 7 add " and T.id in (select event_id from
        // guidebook_event_scheduletrack where schedule_id in (3,7))".
        queryBuilder.append(" and T.id in (select event_id from guidebook_event_scheduletrack " +
                "where schedule_id in (");
        for (int i=0; i < trackIds.length; i++) {
            queryBuilder.append(trackIds[i]);
            if (i < trackIds.length - 1) {
                queryBuilder.append(",");
            }
        }
        queryBuilder.append("))");
    }

    private void appendMyScheduleWhere (StringBuilder queryBuilder, MyScheduleItemDao myScheduleItemDao){
        // Uses the guide id given to the constructor.
        queryBuilder.append(" and T.id in ");
        queryBuilder.append(getMyScheduleItemIdSqlArray(myScheduleItemDao, this.guideId));
    }

    private void appendOrderBy(StringBuilder queryBuilder) {
        // Ties on start time fall back to rank, then name, then end time.
        queryBuilder.append(" order by T.startTime, T.rank, T.name, T.endTime");
    }
}
