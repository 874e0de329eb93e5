/*
 * Drives a feed card's list of sessions: it swaps a loading view for the recycler view once an
 * adapter arrives, and handles row taps and add-to-schedule taps from that adapter. An add tap is
 * routed by the item's state. Limited-capacity sessions go through a registration interactor,
 * sometimes after a conflict dialog. Other sessions go through a conflict dialog and then a
 * reminder dialog before being saved, and registered sessions are removed, with a confirmation
 * first if limited. Each change to the saved schedule ends by asking a throttled updater to queue
 * a schedule-connections request and by refreshing the adapter, while currentSession carries the
 * event being added across the dialog callbacks.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationHelper;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationInteractor;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.ScheduleConflictDialog;
import com.sydato.android.app.fragment.UnregisterDialog;
import com.sydato.android.app.fragment.UnwaitlistDialog;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.network.ScheduleConnectionsRequest;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * Receives its own adapter's callbacks: setAdapter registers this instance as both the add
 * listener and the row-selection listener.
 */
public class SessionView
        implements ScheduleRecyclerAdapter.onAddToMyScheduleListener, ScheduleRecyclerAdapter.onRowSelectionListener {

    private ScheduleRecyclerAdapter adapter;
    private FeedSessionRecyclerView recyclerView;
    private RegistrationApi api;
    /**
     * Event whose add flow is in progress; set by addToSchedule and cleared once the reminder step
     * saves it.
     */
    private GuideEvent currentSession;
    private Context context;
    private View loadingView;
    private Guide guide;
    private LimitedRegistrationHelper interactorListener;
    /**
     * Rebuilt on each limited add; the conflict dialog's callback reads this field when tapped, so
     * it uses the interactor stored by the latest addToSchedule call.
     */
    private LimitedRegistrationInteractor limitedRegistrationInteractor;
    /**
     * Last toast made, kept so a new one is not shown while this one is still visible.
     */
    private Toast toast;
    private int sessionCardTyoe;

    /**
     * Rate-limits schedule-connections requests to one per 20 seconds, unless a refresh has been
     * flagged as needed.
     */
    private SessionConnectionUpdater sessionConnectionsUpdater = new SessionConnectionUpdater() {

        // 20 seconds expressed in nanoseconds, to compare against differences of
        // System.nanoTime().
        private final long FREQUENCY = TimeUnit.SECONDS.toNanos(20);
        private long lastUpdate = 0;
        // Set by needRefresh and cleared after the next request, letting one refresh bypass the
        // throttle.
        private boolean forceUpdate = false;

        @Override
        public void refresh() {
            performUpdate();
        }

        @Override
        public void needRefresh() {
            forceUpdate = true;
        }

        private void performUpdate() {
            // && binds tighter than ||, so this returns when the last request is at most 20 s old
            // and no refresh is forced, or when there is no context. Example: a refresh 5 s after
            // the last request is skipped unless needRefresh was called, while one at 25 s sends.
            if (needToThrottle() && !forceUpdate || context == null) {
                return;
            }

            new ScheduleConnectionsRequest(context, guide).queue();
            // The time and the flag change only after a request is queued, so a skipped refresh
            // leaves both as they were.
            lastUpdate = System.nanoTime();
            forceUpdate = false;
        }

        private boolean needToThrottle() {
            // Compares a difference of nanoTime values, which does not depend on the clock's
            // arbitrary origin.
            return System.nanoTime() - lastUpdate <= FREQUENCY;
        }

    };

    /**
     * The passed loadingView is searched for its sessionViewLoading child, which is what gets
     * shown and hidden. With no adapter the loading state is shown until a later setAdapter call;
     * otherwise the list is set up at once.
     */
    public SessionView(final Context context, final Guide guide, FeedSessionRecyclerView recyclerView, View loadingView, ScheduleRecyclerAdapter adapter, LocalDate date, final int cardType) {
        this.context = context;
        this.guide = guide;
        this.loadingView = loadingView.findViewById(R.id.sessionViewLoading);
        this.recyclerView = recyclerView;
        // Registration API client for the configured host, handed to each limited-registration
        // interactor.
        this.api = RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(context));
        this.sessionCardTyoe = cardType;

        if (adapter == null) {
            showLoading(true, null);
        } else {
            setAdapter(adapter, date);
        }
    }

    public void showNowTime() {
        // A now-position of 0 or less does not call onNowTimeShown.
        if (adapter != null && adapter.getNowPosition() > 0) {
            Now.onNowTimeShown();
        }
    }

    public void showLoading(boolean isLoading, LocalDate date) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        // date is only read on this branch, so the constructor's loading call can pass null.
        if (!isLoading) {
            final boolean isPending = Now.isNowTimePending(date);
            if (isPending) {
                showNowTime();
            }
        }
    }

    /**
     * this.adapter is assigned before showLoading(false) because that path reaches showNowTime,
     * which reads the field; the listeners are attached last, once the adapter is in place.
     */
    public void setAdapter(ScheduleRecyclerAdapter adapter, LocalDate date) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        sessionConnectionsUpdater.refresh();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        showLoading(false, date);
        this.adapter.setOnAddToMyScheduleListener(this);
        this.adapter.setOnRowSelectionListener(this);
    }

    /**
     * currentSession must be set first: the reminder step and the dialog callbacks read it after
     * this method has returned.
     */
    public void addToSchedule(GuideEvent event) {
        currentSession = event;

        // Conflicts are checked against the global guide, not the guide given to the constructor.
        final List<GuideEvent> sessionConflicts = ScheduleUtil.getMyScheduleConflict(context, currentSession, GlobalsUtil.GUIDE);

        if (ScheduleUtil.isLimitedEvent(event)) {
            interactorListener = new LimitedRegistrationHelper(context, (int) GlobalsUtil.GUIDE_ID, GlobalsUtil.GUIDE.getProductIdentifier(), event);

            // This listener is how a finished limited registration refreshes connections and
            // redraws this list.
            interactorListener.setViewRefreshListener(new LimitedRegistrationHelper.ViewRefreshListener() {
                @Override
                public void refreshView() {
                    sessionConnectionsUpdater.refresh();
                    adapter.notifyDataSetChanged();
                }
            });

            limitedRegistrationInteractor = new LimitedRegistrationInteractor(context, api, interactorListener, event, GlobalsUtil.GUIDE.getProductIdentifier(), SessionState.getInstance(context).getData());

            // Limited conflicts or no conflicts at all start registration at once; only ordinary
            // conflicts on a limited event ask the user first.
            if (ScheduleUtil.hasLimitedMyScheduleConflicts(context, event, GlobalsUtil.GUIDE)) {
                limitedRegistrationInteractor.registerOrWaitlist();
            } else if (sessionConflicts.isEmpty()) {
                limitedRegistrationInteractor.registerOrWaitlist();
            } else {
                final ScheduleConflictDialog dialog = new ScheduleConflictDialog(context);
                dialog.setListener(new ScheduleConflictDialog.Listener() {

                    @Override
                    public void onPositive() {
                        limitedRegistrationInteractor.registerOrWaitlist();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        dialog.dismiss();
                    }
                });
                dialog.setGuideEvents(sessionConflicts);
                dialog.show();
            }
        } else if (sessionConflicts.size() > 0) {
            showConflictDialog(sessionConflicts);
        } else {
            showBottomSheetOrSetAlarm();
        }
    }

    public void removeSchedule(Context context, GuideEvent item) {
        // The removal itself uses the application context; the caller's context only serves to
        // reach it.
        ScheduleUtil.removeSchedule(context.getApplicationContext(), item, GlobalsUtil.GUIDE.getProductIdentifier());
        sessionConnectionsUpdater.refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(Context context, int position) {
        // The tracked id falls back to -1 when no adapter is set.
        FeedUtil.trackCardInteraction(FeedUtil.getSessionCardType(sessionCardTyoe), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_SESSION_DETAIL, Long.valueOf(adapter != null ? adapter.getItemId(position) : -1L));
        context.startActivity(EventDetailsActivity.getIntent(context, (int)GlobalsUtil.GUIDE_ID, this.adapter.getItemId(position)));
    }

    @Override
    public void onAddToMySchedule(Context context, int position) {
        // Rows that are not allowed only show the adapter's toast message and change nothing.
        if (!adapter.isCheckItemAllowed(position)) {
            showToastHelper(context, position);
        } else {
            // Counts as registered only when both checks pass, so an item that is registered but
            // not in My Schedule takes the add path.
            final boolean isRegistered = ScheduleUtil.isRegistered(context, adapter.getItemId(position)) && ScheduleUtil.isAddedToMySchedule(context, adapter.getItemId(position));
            final boolean limited = adapter.getIsItemLimited(position);
            // Removing a limited registration needs confirmation, while a plain one is removed at
            // once.
            if (isRegistered && limited) {
                showConfirmation(adapter.getMyScheduleDataFrom(position).getGuideEvent(position), context);
            } else if (isRegistered) {
                removeSchedule(context, adapter.getMyScheduleDataFrom(position).getGuideEvent(position));
            } else {
                addToSchedule(adapter.getMyScheduleDataFrom(position).getGuideEvent(position));
            }
        }
    }

    private void showToastHelper(Context context, int position) {
        // Skips while the previous toast is still on screen, so rapid taps do not stack toasts.
        final boolean toastIsShowing = toast != null && toast.getView().isShown();
        if (!toastIsShowing) {
            String message = adapter.getItemClickToastMessage(position);
            // A toast is built and stored even for an empty message, but it is only shown when
            // there is text.
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

            if (!TextUtils.isEmpty(message)) {
                toast.show();
            }
        }
    }

    private void showConfirmation(final GuideEvent data , final Context context) {
        // Waitlisted events get the unwaitlist dialog, others the unregister dialog; both confirm
        // into removeSchedule, and cancelling only dismisses.
        if (ScheduleUtil.isOnWaitlist(context, data.getId())) {
            UnwaitlistDialog dialog = UnwaitlistDialog.create(context, new UnwaitlistDialog.Listener() {

                @Override
                public void onPositive(DialogInterface dialogInterface) {
                    removeSchedule(context, data);
                    dialogInterface.dismiss();
                }

                @Override
                public void onNegative(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else {
            final UnregisterDialog unregisterDialog = UnregisterDialog.create(context, new UnregisterDialog.Listener() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    removeSchedule(context, data);
                    dialog.dismiss();
                }

                @Override
                public void onNegative(final DialogInterface dialog) {
                    dialog.dismiss();
                }

            });

            unregisterDialog.show();
        }

    }
    private void showBottomSheetOrSetAlarm() {
        // Past events skip the reminder dialog and are saved with reminder 0.
        if (ScheduleUtil.isEventInPast(currentSession)) {
            addToMySchedule(currentSession, 0);
            currentSession = null;
            return;
        }

        // The listener reads currentSession when a reminder is chosen, not when the dialog opens.
        new SetReminderDialog(context, currentSession.getLocalStartTime().toDate(), new SetReminderDialog.Listener() {
            @Override
            public void onReminderSet(int reminder) {
                // Negative reminders are clamped, e.g. -1 becomes 0.
                addToMySchedule(currentSession, reminder < 0 ? 0 : reminder);
                currentSession = null;
            }
        }).show();
    }


    /**
     * Builds the stored item from the reminder, the event, a guide provider for the event's own
     * guide id, the system clock and the next schedule version, then saves it and refreshes the
     * list.
     */
    private void addToMySchedule(GuideEvent event, int reminder) {
        final GuideGuideProvider guideProvider = new GuideGuideProvider(event.getGuideId().intValue());
        final MyScheduleItemCreator myScheduleCreator = new MyScheduleItemCreator(reminder, event, guideProvider, new SystemTimestampProvider(), ScheduleUtil.getNextVersion(context));

        MySchedulesModifier.addMySchedule(myScheduleCreator.toMyScheduleItem(), event, context, guideProvider, reminder);

        sessionConnectionsUpdater.refresh();
        adapter.notifyDataSetChanged();

    }

    /**
     * Accepting the listed conflicts moves on to the reminder step for currentSession; declining
     * only dismisses.
     */
    private void showConflictDialog(List<GuideEvent> sessionConflicts) {
        final ScheduleConflictDialog dialog = new ScheduleConflictDialog(context);
        dialog.setListener(new ScheduleConflictDialog.Listener() {
            @Override
            public void onPositive() {
                showBottomSheetOrSetAlarm();
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.setGuideEvents(sessionConflicts);
        dialog.show();

    }

    /**
     * Throttled updater contract: refresh asks for a request, and needRefresh makes the next
     * refresh ignore the throttle.
     */
    private interface SessionConnectionUpdater {

        void refresh();
        void needRefresh();
    }
}
