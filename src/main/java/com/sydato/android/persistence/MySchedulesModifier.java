/*
 * Adds sessions to and removes them from the user's schedule on background threads, starting one
 * AsyncTask subclass from each static entry point. Each task loads the stored MyScheduleItem from
 * the app database, using the event id as its key. It registers or unregisters the item through
 * EventRegistration and writes it back. It then adjusts the hidden flag and alert minutes through
 * MyScheduleItemWrapper, cancels or creates the event alarm, updates FeedUtil's schedule session
 * ids, syncs, and posts a MyScheduleUpdateEvent. The two batch entry points start their task first
 * and then, on the calling thread, edit the alarm strings in the shared MyScheduleData and show a
 * toast.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.ConflictingSessionResponse;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

public class MySchedulesModifier {
    /**
     * Batch add over every position in data. The guide's event DAO is looked up through the
     * downloaded guide with the provider's guide id.
     */
    private static class AsyncAdd extends AsyncScheduleModifier {
        private final Context context;
        private final int alertValue;
        private final GuideProvider guideProvider;
        final GuideEventDao guideEventDao;

        public AsyncAdd(MyScheduleData data, Context context, GuideProvider guideProvider, int
                alertValue) {
            super(data, context);
            this.guideProvider = guideProvider;
            this.alertValue = alertValue;
            this.context = context;
            // Resolved once in the constructor, on the thread that builds the task, so
            // doInBackground reuses one DAO for every position.
            this.guideEventDao = GuideSet.get().getDownloadedWithId(guideProvider.getGuideId())
                    .getDatabase(context)
                    .getSession().getGuideEventDao();
        }

        protected Void doInBackground(Void... arg0) {

            MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession()
                    .getMyScheduleItemDao();

            // Fetched once before the loop, so every item newly created in this batch gets the
            // same version number.
            long nextVersion = ScheduleUtil.getNextVersion(context);

            for (Integer pos : data.getPositions()) {
                // The schedule item is looked up by the event id, so an event and its schedule
                // entry share one id.
                MyScheduleItem myScheduleItem = myScheduleItemDao.load(data.getEventId(pos));
                EventRegistration registration = new EventRegistration();
                GuideEvent guideEvent = guideEventDao.load(data.getEventId(pos));
                // Starts at 0 so the re-registration branch still reaches the alarm creation
                // below; only an insert that returns -1 skips it.
                Long itemId = 0l;

                if (myScheduleItem == null) {
                    // item has never been registered

                    myScheduleItem = new MyScheduleItemCreator(alertValue, data.getEventId(pos),
                            guideProvider, new SystemTimestampProvider(), nextVersion)
                            .toMyScheduleItem();
                    registration.registerSession(context, myScheduleItem, guideEvent);
                    itemId = myScheduleItemDao.insertOrReplace(myScheduleItem);
                } else {
                    // item was registered, but was unregistered later
                    registration.registerSession(context, myScheduleItem, guideEvent);
                    // The updated entity is stored first, and the hidden flag and alert minutes
                    // are then changed through the wrapper's NoSync setters. The single syncUp
                    // after the loop follows all of these changes.
                    myScheduleItemDao.updateInTx(myScheduleItem);
                    MyScheduleItemWrapper wrapper = new MyScheduleItemWrapper(context, myScheduleItem);
                    wrapper.setHiddenNoSync(false);
                    wrapper.setMinutesPriorNoSync(alertValue);

                    // The existing alarm for this event is cancelled before the alarm below is
                    // created with the new alertValue.
                    ScheduleUtil.cancelEventAlertAlarm(context, data.getEventId(pos), data.getEventTitle(pos),
                            guideProvider.getProductIdentifier());
                }

                if (itemId != -1) { // -1 means an error of inserting
                    // The event id is narrowed to int for the alarm call.
                    ScheduleUtil.createEventAlarm(
                            context,
                            (int) data.getEventId(pos),
                            data.getEventTitle(pos),
                            guideProvider.getProductIdentifier(),
                            data.getStartDate(pos),
                            alertValue,
                            guideProvider.getGuideId(),
                            false
                    );
                }

                // Runs for every position, whichever branch created or reused the item.
                FeedUtil.addMyScheduleSessionId(context, myScheduleItem.getId().intValue());
            }

            // One upward sync for the whole batch, whereas removal uses syncUpDown.
            ScheduleUtil.syncUp(context);
            // Posted from the background thread; onPostExecute in the base class posts another one
            // on the main thread.
            EventBus.getDefault().post(new MyScheduleUpdateEvent());

            return null;
        }


    }

    /**
     * Batch removal. Unlike AsyncAdd, it finds the guide's event DAO by product identifier rather
     * than by guide id.
     */
    private static class AsyncRemove extends AsyncScheduleModifier {
        final GuideEventDao guideEventDao;
        private final String productIdentifier;

        public AsyncRemove(MyScheduleData data, Context context, String productIdentifier) {
            super(data, context);
            this.productIdentifier = productIdentifier;
            this.guideEventDao = GuideSet.get().get(productIdentifier).getDatabase(context)
                    .getSession().getGuideEventDao();
        }

        protected Void doInBackground(Void... arg0) {

            MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession()
                    .getMyScheduleItemDao();

            for (Integer pos : data.getPositions()) {
                MyScheduleItem myScheduleItem = myScheduleItemDao.load(data.getEventId(pos));
                if (myScheduleItem == null) {
                    // A position with no stored item is skipped; later positions are still handled.
                    continue;
                }
                EventRegistration registration = new EventRegistration();
                GuideEvent guideEvent = guideEventDao.load(data.getEventId(pos));
                // Unregistration changes the loaded entity, which the next step writes back before
                // the wrapper marks it hidden.
                registration.unregisterSession(context, myScheduleItem, guideEvent);

                myScheduleItemDao.updateInTx(myScheduleItem);

                MyScheduleItemWrapper wrapper = new MyScheduleItemWrapper(context, myScheduleItem);
                wrapper.setHiddenNoSync(true);

                // Uses the product identifier given to the task, not one taken from the guide
                // event.
                ScheduleUtil.cancelEventAlertAlarm(context, data.getEventId(pos), data.getEventTitle(pos),
                        productIdentifier);

                FeedUtil.removeMyScheduleSessionId(
                        myScheduleItem.getId().intValue()
                );
            }

            // Syncs in both directions once, after all positions, and only after the loop ends.
            ScheduleUtil.syncUpDown(context);
            EventBus.getDefault().post(new MyScheduleUpdateEvent());

            return null;
        }

    }

    /**
     * Shared base of the batch tasks, holding the schedule data and context. Its onPostExecute
     * runs on the main thread once doInBackground returns.
     */
    private abstract static class AsyncScheduleModifier extends AsyncTask<Void, Void, Void> {
        protected final MyScheduleData data;
        protected final Context context;

        public AsyncScheduleModifier(MyScheduleData data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override protected void onPostExecute(Void o) {
            // Sticky, so subscribers that register later still receive SESSION_UPDATED. It is
            // posted only while FeedUtil's limited-session flag is false.
            if (!FeedUtil.getIsLimitedSessionUpdated()) {
                EventBus.getDefault().postSticky(new FeedEvent(FeedEvent.EventType.SESSION_UPDATED));
            }
            EventBus.getDefault().post(new MyScheduleUpdateEvent());
            // Tells the schedule screen to refresh its list after the main-thread event.
            new ScheduleFragment.NotifyDataSetChanged().post();
        }
    }

    /**
     * Removes the single session named by a conflict, keyed by the conflict's id. It has no
     * onPostExecute, so nothing runs on the main thread afterwards.
     */
    private static class AsyncMyScheduleItemRemove extends AsyncTask<Void, Void, Void> {
        private final ConflictingSessionResponse conflict;
        private final Context context;
        private final GuideEventDao guideEventDao;
        private final String productIdentifier;

        public AsyncMyScheduleItemRemove(ConflictingSessionResponse conflict, Context context,
                                         final String productIdentifier) {
            this.context = context;
            this.conflict = conflict;
            this.productIdentifier = productIdentifier;
            this.guideEventDao =
                    GuideSet.get().get(productIdentifier).getDatabase(context).getSession()
                            .getGuideEventDao();
        }

        protected Void doInBackground(Void... arg0) {

            MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession()
                    .getMyScheduleItemDao();
            MyScheduleItem myScheduleItem = myScheduleItemDao.load(conflict.getId());


            // When no item is stored for the conflict id, the task does nothing: no alarm change,
            // sync or event.
            if (myScheduleItem != null) {
                new EventRegistration().unregisterSession(context, myScheduleItem,
                        guideEventDao.load(conflict.getId()));
                myScheduleItemDao.updateInTx(myScheduleItem);

                MyScheduleItemWrapper wrapper = new MyScheduleItemWrapper(context, myScheduleItem);
                wrapper.setHiddenNoSync(true);

                ScheduleUtil.cancelEventAlertAlarm(context, conflict.getId(), conflict.getName(),
                        productIdentifier);

                FeedUtil.removeMyScheduleSessionId(myScheduleItem.getId().intValue());

                ScheduleUtil.syncUpDown(context);
                EventBus.getDefault().post(new MyScheduleUpdateEvent());
            }

            return null;
        }
    }

    /**
     * Adds one event to the schedule, reusing myScheduleItem when given and creating one when it
     * is null. Both DAOs are obtained in the constructor, on the calling thread.
     */
    private static class AsyncMyScheduleItemAdd extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final MyScheduleItem myScheduleItem;
        private final GuideEvent event;
        private final GuideProvider guideProvider;
        private final GuideEventDao guideEventDao;
        private final MyScheduleItemDao myScheduleItemDao;
        private final int alertValue;

        public AsyncMyScheduleItemAdd(Context context, MyScheduleItem myScheduleItem, GuideEvent
                event, GuideProvider guideProvider, int alertValue) {
            this.context = context;
            this.myScheduleItem = myScheduleItem;
            this.event = event;
            this.guideProvider = guideProvider;
            this.guideEventDao =
                    GuideSet.get().getDownloadedWithId(guideProvider.getGuideId()).getDatabase
                            (context).getSession()
                            .getGuideEventDao();
            this.myScheduleItemDao =
                    new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
            this.alertValue = alertValue;
        }

        protected Void doInBackground(Void... arg0) {

            EventRegistration registration = new EventRegistration();
            // Starts at 0 so an existing item still gets an alarm below; only a failed insert (-1)
            // skips it.
            Long itemId = 0l;
            MyScheduleItem myScheduleItem = this.myScheduleItem;

            // In this branch no item was passed, so a new one is created first.
            if (myScheduleItem == null) {
                //We haven't registered this session before
                myScheduleItem = new MyScheduleItemCreator(alertValue, event.getId(),
                        guideProvider, new SystemTimestampProvider(),
                        ScheduleUtil.getNextVersion(context)).toMyScheduleItem();
                // The entity stores the lead time in milliseconds: an alertValue of 15 gives
                // 900000. The wrapper is given the same value in minutes.
                myScheduleItem.setPrior(TimeUnit.MINUTES.toMillis(alertValue));
                registration.registerSession(context, myScheduleItem, event);
                itemId = myScheduleItemDao.insertOrReplace(myScheduleItem);

                new MyScheduleItemWrapper(context, myScheduleItem).setMinutesPriorNoSync(alertValue);
            } else {
                // item was registered, but was unregistered later
                myScheduleItem.setHidden(false);
                myScheduleItem.setPrior(TimeUnit.MINUTES.toMillis(alertValue));
                registration.registerSession(context, myScheduleItem, event);
                // Written with insertOrReplace here, where the batch path uses updateInTx.
                myScheduleItemDao.insertOrReplace(myScheduleItem);

                // The entity's own hidden flag was already cleared above; this also clears it
                // through the wrapper without syncing.
                new MyScheduleItemWrapper(context, myScheduleItem).setHiddenNoSync(false);

                ScheduleUtil.cancelEventAlertAlarm(context, event.getId(), event.getName(),
                        guideProvider.getProductIdentifier());
            }


            if (itemId != -1) { // -1 means an error of inserting
                ScheduleUtil.createEventAlarm(
                        context,
                        event.getId().intValue(),
                        event.getName(),
                        guideProvider.getProductIdentifier(),
                        event.getLocalStartTime().toDate(),
                        alertValue,
                        guideProvider.getGuideId(),
                        false
                );
            }

            // Added whatever itemId is, even when the insert reported -1.
            FeedUtil.addMyScheduleSessionId(context, myScheduleItem.getId().intValue());

            // An alertValue of 0 or less only syncs down; a positive one syncs both ways.
            if (alertValue > 0) {
                ScheduleUtil.syncUpDown(context);
            } else {
                ScheduleUtil.syncDown(context);
            }
            EventBus.getDefault().post(new MyScheduleUpdateEvent());

            return null;
        }
    }

    /**
     * Starts the background add, then counts the positions that had no alarm string and gives each
     * of them the alarm text. For example, with 3 positions of which 1 already has an alarm, the
     * count is 2 and ITEMS_ADDED is shown with 2. A count of 0 or 1 shows the singular ITEM_ADDED
     * message.
     */
    public static void addMySchedules(
            MyScheduleData data,
            Context context,
            GuideProvider guideProvider,
            int alertValue) {
        new AsyncAdd(data, context, guideProvider, alertValue).execute();

        int count = 0;
        for (Integer pos: data.getPositions()) {
            if (!data.hasAlarm(pos)) {
                data.addAlarmString(pos, ScheduleUtil.getAlarmText(alertValue, context));
                count++;
            }
        }

        String message = count > 1 ? context.getString(R.string.ITEMS_ADDED, count) : context
                .getString(R.string.ITEM_ADDED);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void addMySchedule(MyScheduleItem myScheduleItem,
                                     GuideEvent event,
                                     Context context,
                                     GuideProvider guideProvider,
                                     int alertValue) {
        new AsyncMyScheduleItemAdd(context, myScheduleItem, event, guideProvider,
                alertValue)
                .execute();
    }

    /**
     * Starts the background removal, then drops the alarm string from each position that has one
     * and counts them. With more than 1 removed, ITEMS_REMOVED is shown with the count; with 0 or
     * 1, the singular ITEM_REMOVED is shown.
     */
    public static void removeSchedules(
            MyScheduleData data,
            Context context, String productIdentifier) {

        new AsyncRemove(data, context, productIdentifier).execute();

        int count = 0;
        for (Integer pos : data.getPositions()) {
            if (data.hasAlarm(pos)) {
                data.removeAlarmString(pos);
                count++;
            }
        }

        String message = count > 1 ? context.getString(R.string.ITEMS_REMOVED, count) : context
                .getString(R.string.ITEM_REMOVED);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void removeConflict(
            ConflictingSessionResponse conflict,
            Context context,
            String productIdentifier) {
        // Fire-and-forget: no UI feedback is given on this path.
        new AsyncMyScheduleItemRemove(conflict, context, productIdentifier).execute();
    }
}
