/*
 * Drives the session footer button. On attach it registers for activity results, session-state
 * changes and schedule-item broadcasts, then refreshes, and on detach it removes those
 * registrations. Each refresh rebuilds a registration view model from the session's limited-event
 * data, the local schedule and the current user, and hands it to the base class to paint, or hides
 * the view. A click builds a matching registration action and keeps it so that later activity
 * results reach it. Broadcasts for capacity-limited events also start a background status sync
 * that persists the new counts and refreshes again.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.thread.Task;
import com.sydato.android.thread.Tasks;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

public class SessionActionView extends SessionActionViewBase implements
        View.OnClickListener,
        MessageListener,
        SmartObserver<String>,
        AppThemeThemeable {

    private SessionDetailsContext context;

    /* delegates */
    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        // Forwards each activity result to the action from the latest click, if any, before the
        // default handling; with no click yet, nothing is forwarded.
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (registrationAction != null) {
                registrationAction.handleActivityResult(requestCode, resultCode, data);
            }
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    /* messages */
    private final BroadcastMessageManager messageManager;

    /* actionables */
    private RegistrationAction registrationAction;

    /**
     * The event id is not used; any session-state change repaints the whole view.
     */
    @Override
    public void update(String eventId) {
        refresh();
    }

    @Override
    public void onMessage() {
        refresh();

        final EventLimitedData data = new EventLimitedData(context.session);
        // Only capacity-limited events are synced from the server, and the sync's action calls
        // refresh again with the updated counts.
        if (data.getIsLimited()) {
            Tasks.executeTask(this, new SyncEventStatus(context));
        }
    }

    public void refresh() {
        final EventLimitedData data = new EventLimitedData(context.session);
        final DaoSession appSession = new GuidebookDatabase(context).newAppSession();
        // Without an app session, a null DAO is passed to the preset-schedule check.
        final MyScheduleItemDao myScheduleItemDao = appSession != null ? appSession.getMyScheduleItemDao() : null;

        // The button shows only when the session allows adding and is not in a preset schedule;
        // otherwise the view is GONE.
        if (context.session.getAllowAdd() && !ScheduleUtil.isPresetSchedule(context.session.getId(), myScheduleItemDao)) {
            setVisibility(VISIBLE);
            show(getRegistrationViewModel(), data, this);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh action per click uses the added and login state at click time rather than what
        // was last painted.
        registrationAction = getRegistrationAction();
        registrationAction.run();
    }

    public SessionActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        messageManager = new BroadcastMessageManager(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            this.context = null;
        } else {

            // The cast fails unless the view's context is a SessionDetailsContext.
            this.context = (SessionDetailsContext) getContext();

            /* state */
            activity.activityObservable.register(activityDelegate);
            SessionState.getInstance(getContext()).addObserver(this);

            /* messages */
            messageManager.registerListener("MY_SCHEDULE_ITEM", this);

            // Paints the initial state once the listeners are in place.
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        /* state */
        activity.activityObservable.unregister(activityDelegate);
        SessionState.getInstance(getContext()).deleteObserver(this);

        /* message */
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    private RegistrationAction getRegistrationAction() {
        EventLimitedData eventLimitedData = new EventLimitedData(context.session);
        boolean added = ScheduleUtil.isAddedToMySchedule(context, context.getId());
        boolean loggedIn = GlobalsUtil.CURRENT_USER != null;

        RegistrationAction ret;
        // Login-requiring events get the action that is told whether a user is signed in, which
        // here means only that a current user is set.
        if (eventLimitedData.getIsRequireLogin()) {
            ret = new RequireLoginRegistrationAction(this, added, loggedIn);
        } else {
            ret = new RegistrationAction(this, added);
        }

        return ret;
    }

    private RegistrationViewModel getRegistrationViewModel() {
        EventLimitedData eventLimitedData = new EventLimitedData(context.session);
        boolean added = ScheduleUtil.isAddedToMySchedule(context, context.getId());
        boolean loggedIn = GlobalsUtil.CURRENT_USER != null;

        RegistrationViewModel ret;
        // Mirrors the action choice so the painted labels match what a click will do; only the
        // login model receives the waitlist flag.
        if (eventLimitedData.getIsRequireLogin()) {
            ret = new RequireLoginRegistrationViewModel(context, added, loggedIn, eventLimitedData.getWaitList());
        } else {
            ret = new DefaultRegistrationViewModel(added, context);
        }

        return ret;
    }

    /**
     * Background task that fetches the event's capacity, registered count and waitlist flag, then
     * refreshes the view when it completes.
     */
    private static class SyncEventStatus implements Task<SessionActionView, Void> {

        private final AccountApi api;
        private final GuideEvent event;
        private final long guideId;

        @Override
        public Void task() {
            EventLimitedSync data = api.getEventStatus(String.valueOf(event.getId()));
            // A null response leaves the event untouched, but action still refreshes.
            if (data != null) {
                event.setMaxCapacity(data.getMaxCapacity());
                event.setRegisteredAttendees(data.getRegisteredUsers());
                event.setWaitlist(data.isWaitlist());
                // event is the context's own session object, so the fields set above are seen by
                // refresh as well as stored through the guide's DAO.
                Persistence.GUIDE_SESSION.get(guideId).getGuideEventDao().updateInTx(event);

            }
            return null;
        }

        @Override
        public void action(SessionActionView view, Void unused) {
            view.refresh();
        }

        private SyncEventStatus(SessionDetailsContext context) {
            this.api = ApiUtil.newApi(context);
            this.event = context.session;
            // task() reads only these three fields, all captured up front from the context.
            this.guideId = context.guide.getId();
        }
    }
}
