/*
 * Builds a SQL where clause with ? placeholders that selects the given event ids from the events
 * table aliased T, sorted by start time, rank, name and end time. It also supplies the string
 * values to bind to those placeholders. Both full queries are built from appendIds and then
 * appendOrderBy, and getValues is bound with either of them.
 */
package com.sydato.android.feed;

import android.text.TextUtils;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.network.EventsForDateQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // A null array becomes empty. A non-null array is kept by reference, so later writes to
        // the caller's array change the query and its values.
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
        // The schedule id array is spliced in as text between the id test and the order by. The
        // only placeholders bound through getValues are the ones appendIds writes.
        builder.append(" and T.id in ").append(EventsForDateQuery.getMyScheduleItemIdSqlArray(myScheduleItemDao, guideId));
        appendOrderBy(builder);
        return builder.toString();
    }

    /**
     * The values of the ids' ? placeholders. Ids of 0 are the unused slots of the card's id array
     * and match nothing.
     */
    public String[] getValues() {
        List<String> values = new ArrayList<>();
        for (long id : sessionIds) {
            if (id != 0) {
                values.add(String.valueOf(id));
            }
        }
        return values.toArray(new String[0]);
    }

    private void appendIds(StringBuilder builder) {
        // The placeholder count comes from getValues, so zero ids add no ?. For example, ids {5,
        // 0, 9} give "T.id in (?,?)" with values {"5", "9"}, and all-zero ids give "T.id in ()"
        // with no values.
        builder.append("T.id in (").append(TextUtils.join(",", Collections.nCopies(getValues().length, "?"))).append(")");
    }

    private void appendOrderBy(StringBuilder builder) {
        builder.append(" order by T.startTime, T.rank, T.name, T.endTime");
    }
}
