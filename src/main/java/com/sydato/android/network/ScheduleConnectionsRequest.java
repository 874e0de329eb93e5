/*
 * Refreshes live session data, such as capacity, registered count, waitlist and attending
 * connections, for one guide. execute fetches it from the server. persistResult replaces the
 * stored connections, updates the local copies of the events and returns them. onPostExecute posts
 * refresh events so the schedule and session card views reload. The DAOs are opened in the
 * constructor, so the guide's database session must already be cached.
 */
package com.sydato.android.network;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.DaoSession;
import com.sydato.android.EventConnection;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.feed.ui.SessionCardViewHelper;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.updater.UpdateController;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import support_retrofit.RetrofitError;

public class ScheduleConnectionsRequest extends Task<List<GuideEvent>> {
    private final Context context;
    private final Guide guide;
    private final AccountApi api;
    private final EventConnectionDao connectionDao;
    private final GuideEventDao eventDao;

    public ScheduleConnectionsRequest(Context context, Guide guide) {
        this.context = context;
        this.guide = guide;
        api = ApiUtil.newApi(context);
        GuidebookDatabase appDatabase = new GuidebookDatabase(context);
        DaoSession appSession = appDatabase.newAppSession();
        connectionDao = appSession.getEventConnectionDao();
        // Takes the guide session from the cache by guide id, with no null check.
        com.sydato.android.guide.DaoSession daoSession = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId()));
        eventDao = daoSession.getGuideEventDao();
    }

    @Override
    protected List<GuideEvent> execute() throws Cancelled {
        String guideId = String.valueOf(guide.getGuideId());

        ScheduleConnectionsResponse response;
        try {
            // Authenticates with the stored session token; any Retrofit error makes the result
            // null.
            response = api.getScheduleConnections(guideId, SessionState.getInstance(context).getData());
        } catch (RetrofitError e) {
            e.printStackTrace();
            return null;
        }

        List<GuideEvent> result = new ArrayList<>();
        if (response != null) {
            List<EventLimitedSync> eventList = response.getEvents();
            // A null response or event list gives an empty result, and existing connections are
            // not cleared.
            if (eventList != null) persistResult(result, eventList);
        }

        return result;
    }

    @Override
    protected void onPostExecute() {
        List<GuideEvent> result = getResult();
        // Posts the refreshes only when some events were updated and the limited-session flag is
        // not set.
        if (result != null && !result.isEmpty() && !FeedUtil.getIsLimitedSessionUpdated()){
            new ScheduleFragment.Refresh().post();
            new SessionCardViewHelper.Refresh().post();

            if(FeedUtil.getIsLimitedSessionUpdated()) {
                EventBus.getDefault().postSticky(new FeedEvent(FeedEvent.EventType.SESSION_UPDATED));
            }
        }
    }

    private void persistResult(List<GuideEvent> result, List<EventLimitedSync> eventList) {
        // Clears every stored event connection before inserting the new ones, so connections for
        // events missing from this reply are dropped.
        connectionDao.deleteAll();

        for (EventLimitedSync event : eventList) {

            //Since the provided result does not contain all the information about the event
            //we have to load it before adding it.
            GuideEvent updatedEvent = null;
            long eventId = event.getId();
            try {
                // A database error while loading is reported with the guide and event ids, and
                // that event is then skipped like an unknown one.
                updatedEvent = eventDao.load(eventId);
            } catch (SQLiteException e) {
                CrashlyticsUtil.sendDatabaseDebugReportForEvent(eventDao.getDatabase(), e, guide.getGuideId(), eventId);
            }

            // Only events found locally are updated and get their connections stored.
            if(updatedEvent != null) {
                syncDownValues(updatedEvent, event);
                result.add(updatedEvent);
                persistConnections(event);
            }
        }

        if(!result.isEmpty()){
            try {
                // The batch update is skipped while the guide itself is updating, but the
                // connections inserted above are kept.
                if (!UpdateController.isGuideUpdating(guide.getProductIdentifier())) {
                    eventDao.updateInTx(result);
                }
            }
            catch (SQLiteException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        // Sticky, so a subscriber that registers later still gets the session update.
        if(FeedUtil.getIsLimitedSessionUpdated()){
            EventBus.getDefault().postSticky(new FeedEvent(FeedEvent.EventType.SESSION_UPDATED));
        }
    }

    /**
     * Copies only the capacity fields from the server onto the loaded entity; all other event
     * fields keep their local values.
     */
    private void syncDownValues(GuideEvent event, EventLimitedSync limitedEvent){
        event.setMaxCapacity(limitedEvent.getMaxCapacity());
        event.setRegisteredAttendees(limitedEvent.getRegisteredUsers());
        event.setWaitlist(limitedEvent.isWaitlist());
    }

    private void persistConnections(EventLimitedSync event){
        List<String> connections = event.getConnectionsAttendingEvent();
        if (connections != null) {
            List<EventConnection> eventConnectionList = new ArrayList<>();
            for (String connectedUser : connections) {
                EventConnection eventConnection = new EventConnection();
                eventConnection.setEventId(event.getId());
                eventConnection.setUserId(connectedUser);
                eventConnectionList.add(eventConnection);
            }
            // Inserts in one transaction; an existing row with the same key is replaced.
            connectionDao.insertOrReplaceInTx(eventConnectionList);
        }
    }
}
