/*
 * getLoadAll builds the task from a SessionQuery, a Guide and a context, and setListener must be
 * called before the task finishes for the rows to reach anyone. execute opens the guide's database
 * and the app database and builds a ScheduleRowDataFactory from their DAOs. It then runs the
 * query's SQL where clause against the guide's events and turns each event into a row.
 * onPostExecute hands the stored rows to the listener.
 */
package com.sydato.android.feed;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.model.ScheduleRowDataFactory;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.Guide;

import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the schedule rows of a feed card's sessions (by id, from the guide's database) in the
 * background and hands them to the listener on the main thread.
 */
public class LoadSessionItems extends Task<List<ScheduleRowData>> {

    public interface Listener {
        void onItemsLoaded(List<ScheduleRowData> rowData);
    }

    private final SessionQuery query;
    private final Guide guide;
    private final Context context;
    /**
     * Not final because it is set after construction; if it is left null the rows are loaded but
     * dropped.
     */
    private Listener listener;
    /**
     * Written by execute and read by onPostExecute, which takes no arguments, so this field
     * carries the result between them.
     */
    private List<ScheduleRowData> rowData;

    /**
     * Private, so getLoadAll is the only way to make one.
     */
    private LoadSessionItems(SessionQuery query, Guide guide, Context context) {
        this.query = query;
        this.guide = guide;
        this.context = context;
    }

    /**
     * Every session of the query, whether in the user's schedule or not (unless the query itself
     * asks for the schedule only).
     */
    public static LoadSessionItems getLoadAll(SessionQuery query, Guide guide, Context context) {
        return new LoadSessionItems(query, guide, context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<ScheduleRowData> execute() throws Cancelled {
        GuideDatabase guideDb = guide.getDatabase(context);
        com.sydato.android.guide.DaoSession guideSession = guideDb.getSession();
        // A new app session is made on every run. It supplies the connection and schedule DAOs,
        // while the track and location DAOs come from the guide's database.
        DaoSession appSession = new GuidebookDatabase(context).newAppSession();
        EventConnectionDao eventConnectionDao = appSession.getEventConnectionDao();
        MyScheduleItemDao myScheduleItemDao = appSession.getMyScheduleItemDao();

        // Today's date and the guide's time zone go to the factory; the 0 is passed as it stands.
        ScheduleRowDataFactory factory = new ScheduleRowDataFactory(LocalDate.now(), 0, guide.getSummary().dateTimeZone, context,
                guideSession.getGuideTrackDao(), eventConnectionDao, guideSession.getGuideEventLocationDao());

        // A schedule-only query needs the schedule DAO to build its clause; either way getValues
        // fills the clause's placeholders.
        String where = query.isMyScheduleOnly() ? query.getFullMyScheduleQuery(myScheduleItemDao) : query.getFullQuery();
        GuideEventDao eventDao = guideSession.getGuideEventDao();
        List<GuideEvent> events = eventDao.queryBuilder().where(new WhereCondition.StringCondition(where, (Object[]) query.getValues())).list();

        List<ScheduleRowData> rows = new ArrayList<>(events.size());
        for (GuideEvent event : events) {
            // Checked before each event, so a cancelled task stops between rows by throwing
            // Cancelled instead of finishing the list.
            ensureNotCancelled();
            // setLocalDates runs before the factory reads the event.
            event.setLocalDates();
            rows.add(factory.fromGuideEvent(event, myScheduleItemDao, false));
        }
        rowData = rows;
        return rows;
    }

    @Override
    protected void onPostExecute() {
        if (listener != null) {
            listener.onItemsLoaded(rowData);
        }
    }
}
