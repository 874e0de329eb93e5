/*
 * Loads the rows a schedule screen shows for one date in one guide. Each subclass supplies only
 * the event query: All filters on the date query, and Attending also filters on the user's own
 * schedule. execute runs that query, turns each GuideEvent into a ScheduleRowData through one
 * shared factory, and may then merge ad-hoc items and sort. onPostExecute hands the rows to the
 * listener. Create instances only through getLoadAll or getLoadAttending.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.DaoSession;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.feature.schedule.util.ScheduleRowDataComparator;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.model.ScheduleRowDataFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.LocalDate;

public abstract class LoadItems extends Task<List<ScheduleRowData>> {

    public static final String TAG = "LoadItems";

    private final int hourOffset;
    private final LocalDate date;
    private final Listener listener;
    private final Guide guide;
    /**
     * Fixed by the factory method: false for All and true for Attending. It also decides whether
     * the result gets sorted.
     */
    private boolean shouldDisplayAdhocScheduleItems;
    /**
     * Set by execute and read by onPostExecute, which delivers this field to the listener.
     */
    private List<ScheduleRowData> rowData;
    /**
     * Assigned in execute, so it is null until the task runs.
     */
    protected GuideDatabase guideDb;

    protected final Context context;
    protected final EventsForDateQuery query;

    public interface Listener {
        public void onItemsLoaded(List<ScheduleRowData> rowData);
    }

    private LoadItems(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide, Context context, Listener listener,
                      boolean shouldDisplayAdhocScheduleItems) {
        this.query = query;
        this.context = context;
        this.date = date;
        this.hourOffset = hourOffset;
        this.guide = guide;
        this.listener = listener;
        this.shouldDisplayAdhocScheduleItems = shouldDisplayAdhocScheduleItems;
    }

    @Override
    protected void onPreExecute() {}

    /**
     * Subclasses return an unexecuted query builder; execute calls list() on it against the
     * guide's event DAO.
     */
    protected abstract QueryBuilder<GuideEvent> getQuery(GuideEventDao guideEventDao);

    public static LoadItems getLoadAll(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide, Context context,
                                       Listener listener) {
        // The All variant never adds ad-hoc items, so its rows keep the order the query returns.
        return new All(query, date, hourOffset, guide, context, listener,false);
    }

    public static LoadItems getLoadAttending(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide, Context context,
                                             Listener listener) {
        // The Attending variant merges the user's ad-hoc items for the date and sorts the combined
        // list.
        return new Attending(query, date, hourOffset, guide, context, listener, true);
    }

    @Override
    protected List<ScheduleRowData> execute() throws Cancelled {

        guideDb = guide.getDatabase(context);
        GuideTrackDao guideTrackDao = guideDb.getSession().getGuideTrackDao();
        GuidebookDatabase appDatabase = new GuidebookDatabase(context);
        DaoSession appSession = appDatabase.newAppSession();
        EventConnectionDao eventConnectionDao = appSession.getEventConnectionDao();
        // The guide session comes from a cache keyed by guide id. The code assumes an entry exists
        // for this guide and does not check for null before using it.
        com.sydato.android.guide.DaoSession guideSession = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId()));
        GuideEventLocationDao guideEventLocationDao = guideSession.getGuideEventLocationDao();

        // One factory serves both the event rows and the ad-hoc rows, so both use the same date,
        // hour offset and guide time zone.
        ScheduleRowDataFactory factory = new ScheduleRowDataFactory(date, hourOffset, guide.getSummary().dateTimeZone, context,
                guideTrackDao, eventConnectionDao, guideEventLocationDao);
        try {
            MyScheduleItemDao myScheduleItemDao = appSession.getMyScheduleItemDao();
            List<GuideEvent> events = getQuery(guideSession.getGuideEventDao()).list();
            // Sized to the event count, since at least one row is added per event before any
            // ad-hoc items.
            rowData = new ArrayList<>(events.size());
            for (GuideEvent event : events) {
                // Checked before each row so a cancelled task stops early; the rows built so far
                // are returned.
                if (isCancelled()) {
                    return rowData;
                }

                // Event local dates must be set before the factory builds a row from the event.
                event.setLocalDates();
                rowData.add(factory.fromGuideEvent(event, myScheduleItemDao, false));
            }
        } catch (OutOfMemoryError oom) {
            // Running out of memory while building rows ends the task with a null result instead
            // of crashing. rowData still holds any rows added before the error.
            return null;
        }

        if (shouldDisplayAdhocScheduleItems) {
            List<AdHocScheduleItem> items = ScheduleUtil.getAdHocScheduleItems(context.getApplicationContext(), guide.getGuideId(),
                    date.toDate());
            // A null or empty ad-hoc list adds nothing, but the sort below still runs.
            if (items != null && !items.isEmpty()) {
                for (AdHocScheduleItem item : items) {
                    if (isCancelled()) {
                        return rowData;
                    }

                    rowData.add(factory.fromAdHocEvent(item, false));
                }
            }

            // Sorting happens only in the ad-hoc branch, so the merged items take their place
            // among the events.
            Collections.sort(rowData, new ScheduleRowDataComparator());
        }

        return rowData;
    }

    @Override
    protected void onPostExecute() {
        // The listener is optional. It receives the field value, which may be a partial list if
        // the task was cancelled.
        if (listener != null) {
            listener.onItemsLoaded(rowData);
        }
    }

    private static class All extends LoadItems {

        private All(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide, Context context, Listener listener,
                    boolean shouldDisplayAdhocScheduleItems) {
            super(query, date, hourOffset, guide, context, listener, shouldDisplayAdhocScheduleItems);
        }

        @Override
        protected QueryBuilder<GuideEvent> getQuery(GuideEventDao guideEventDao) {
            // Uses the raw SQL condition text from the date query as the WHERE clause.
            WhereCondition.StringCondition where = new WhereCondition.StringCondition(query.getFullQuery());
            return guideEventDao.queryBuilder().where(where);
        }
    }

    private static class Attending extends LoadItems {
        /**
         * Fetched in the constructor so that getQuery can build the my-schedule condition from it.
         */
        private MyScheduleItemDao myScheduleItemDao;

        private Attending(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide, Context context,
                          Listener listener, boolean shouldDisplayAdhocScheduleItems) {
            super(query, date, hourOffset, guide, context, listener, shouldDisplayAdhocScheduleItems);
            // Opens its own app session, separate from the one execute opens, only to get at the
            // schedule item DAO.
            GuidebookDatabase appDatabase = new GuidebookDatabase(context);
            DaoSession appSession = appDatabase.newAppSession();
            myScheduleItemDao = appSession.getMyScheduleItemDao();
        }

        @Override
        protected QueryBuilder<GuideEvent> getQuery(GuideEventDao guideEventDao) {
            WhereCondition.StringCondition where = new WhereCondition.StringCondition(query.getFullMyScheduleQuery(myScheduleItemDao));
            return guideEventDao.queryBuilder().where(where);
        }
    }
}
