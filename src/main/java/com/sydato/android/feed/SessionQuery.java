package com.sydato.android.feed;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.network.EventsForDateQuery;

/**
 * The where clause (over the guide's events, aliased T) that picks a feed card's sessions by id,
 * in schedule order; optionally only those in the user's schedule.
 */
public class SessionQuery {

    private final int guideId;
    private final boolean myScheduleOnly;
    private final long[] sessionIds;

    public SessionQuery(int guideId, boolean myScheduleOnly, long... sessionIds) {
        this.guideId = guideId;
        this.myScheduleOnly = myScheduleOnly;
        this.sessionIds = sessionIds == null ? new long[0] : sessionIds;
    }

    public boolean isMyScheduleOnly() {
        return myScheduleOnly;
    }

    public String getFullQuery() {
        StringBuilder builder = new StringBuilder();
        appendIds(builder);
        appendOrderBy(builder);
        return builder.toString();
    }

    public String getFullMyScheduleQuery(MyScheduleItemDao myScheduleItemDao) {
        StringBuilder builder = new StringBuilder();
        appendIds(builder);
        builder.append(" and T.id in ").append(EventsForDateQuery.getMyScheduleItemIdSqlArray(myScheduleItemDao, guideId));
        appendOrderBy(builder);
        return builder.toString();
    }

    /**
     * Ids of 0 are the unused slots of the card's id array and match nothing.
     */
    private void appendIds(StringBuilder builder) {
        builder.append("T.id in (");
        boolean first = true;
        for (long id : sessionIds) {
            if (id == 0) {
                continue;
            }
            if (!first) {
                builder.append(",");
            }
            builder.append(id);
            first = false;
        }
        builder.append(")");
    }

    private void appendOrderBy(StringBuilder builder) {
        builder.append(" order by T.startTime, T.rank, T.name, T.endTime");
    }
}
