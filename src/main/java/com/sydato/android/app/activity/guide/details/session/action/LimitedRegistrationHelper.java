/*
 * Turns each outcome that LimitedRegistrationInteractor reports into a dialog and, once the user
 * has answered, stores the session in the local schedule. The interactor hands itself back through
 * onAttachedToInteractor, and dialog buttons call it again to retry with a conflict replaced or to
 * join a waitlist. Outcomes post LoadingEvent(false) on the default EventBus, ending the loading
 * state that onRegistering starts with LoadingEvent(true). Storing goes through registerSession,
 * which adds the item, logs an analytics event, asks the optional ViewRefreshListener to redraw
 * and starts a schedule sync.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.ConflictingSessionResponse;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.app.fragment.ScheduleConflictDialog;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Shows the dialogs for the outcomes of a limited registration request and stores the resulting schedule item.
 */

public class LimitedRegistrationHelper implements LimitedRegistrationInteractor.Listener {
    private final Context context;
    private final int guideId;
    private final String productIdentifier;
    /**
     * Session being registered for. Its registration start time fills the not-open dialog, its
     * local start time seeds the reminder dialog, and it is passed along when the item is stored.
     */
    private final GuideEvent session;

    /**
     * Null until the interactor's constructor calls onAttachedToInteractor. The retry and waitlist
     * buttons call through it, so it must be set before any dialog is shown.
     */
    private LimitedRegistrationInteractor interactor;
    private ViewRefreshListener listener;
    /**
     * Reads the database of the downloaded guide with guideId. Conflicting sessions are loaded
     * from it by the id the server returns.
     */
    private final GuideEventDao guideEventDao;

    public LimitedRegistrationHelper(Context context, int guideId, String productIdentifier, GuideEvent session) {
        this.context = context;
        this.guideId = guideId;
        this.productIdentifier = productIdentifier;
        this.session = session;
        // Looks the guide up among downloaded guides, so the guide with guideId is expected to be
        // downloaded before this helper is built.
        this.guideEventDao = GuideSet.get().getDownloadedWithId(guideId).getDatabase(context).getSession().getGuideEventDao();
    }

    public void setViewRefreshListener(ViewRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToInteractor(LimitedRegistrationInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void showConflictDialog(final ConflictingSessionResponse conflictingSessionResponse) {
        // The conflicting session is loaded locally and given local dates so the dialog can show
        // its times. It is shown as a single remote conflict rather than as several events being
        // added.
        final ScheduleConflictDialog dialog = new ScheduleConflictDialog(context);
        dialog.setConflictsAreLocal(false);
        GuideEvent event = guideEventDao.load(conflictingSessionResponse.getId());
        event.setLocalDates();
        dialog.setGuideEvents(Arrays.asList(event));
        dialog.setAddingMultipleEvents(false);
        dialog.setListener(new ScheduleConflictDialog.Listener() {
            @Override
            public void onPositive() {
                // Retries the same registration with replaceConflict set. A successful reply that
                // names the conflicting session then reaches
                // onRegistrationSuccessWithConflictCleared, which removes that session locally.
                interactor.register(true);
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Clears the loading state started by onRegistering while the dialog waits for the user.
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void showWaitlistConflictDialog(final ConflictingSessionResponse conflictingSessionResponse) {
        final ScheduleConflictDialog dialog = new ScheduleConflictDialog(context);
        dialog.setConflictsAreLocal(false);
        GuideEvent event = guideEventDao.load(conflictingSessionResponse.getId());
        event.setLocalDates();
        dialog.setGuideEvents(Arrays.asList(event));
        dialog.setAddingMultipleEvents(false);

        dialog.setListener(new ScheduleConflictDialog.Listener() {
            @Override
            public void onPositive() {
                // Same retry as the registration conflict dialog, but as a waitlist request.
                interactor.waitlist(true);
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void showBummerDialog() {
        // Shown when the session is full and has no waitlist. It only informs the user.
        new AlertDialog.Builder(context)
                .setTitle(R.string.BUMMER_DIALOG_TITLE)
                .setMessage(R.string.BUMMER_DIALOG_MESSAGE_SESSION_FULL)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void showWaitlistDialog() {
        // Shown when the session is full but keeps a waitlist. Join Waitlist sends a fresh
        // waitlist request without replacing any conflict.
        new AlertDialog.Builder(context)
                .setTitle(R.string.BUMMER_DIALOG_TITLE)
                .setMessage(R.string.BUMMER_DIALOG_MESSAGE_SESSION_FULL_WAITLIST)
                .setPositiveButton(R.string.JOIN_WAITLIST, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        interactor.waitlist(false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.DONE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void onRegistrationSuccess(MyScheduleItem myScheduleItem) {
        // The item is not stored here. The confirmation dialog stores it once the user picks Done,
        // backs out, or sets an alert.
        showRegistrationConfirmationDialog(myScheduleItem);
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void onRegistrationSuccessWithConflictCleared(MyScheduleItem myScheduleItem, ConflictingSessionResponse conflictingSessionResponse) {
        showRegistrationConfirmationDialog(myScheduleItem);
        // Drops the replaced session from the local schedule under productIdentifier after the
        // confirmation dialog is up.
        unregisterConflictingSession(conflictingSessionResponse);
        EventBus.getDefault().post(new LoadingEvent(false));
        if(listener != null) listener.refreshView();
    }

    @Override
    public void onWaitlistSuccess(MyScheduleItem myScheduleItem) {
        // Waitlisted items are stored at once with a lead time of 0, so registerSession ends with
        // syncDown on this path.
        registerSession(myScheduleItem, 0);
        showWaitlistConfirmationDialog();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void onWaitlistSuccessWithConflictCleared(MyScheduleItem myScheduleItem, ConflictingSessionResponse conflictingSessionResponse) {
        registerSession(myScheduleItem, 0);
        unregisterConflictingSession(conflictingSessionResponse);
        showWaitlistConfirmationDialog();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void onUnknownError() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.BUMMER_DIALOG_TITLE)
                .setMessage(R.string.BUMMER_DIALOG_MESSAGE_UNKNOWN_ERROR)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void onRegistering() {
        // Turns the loading state on before the request is sent. Every other outcome method turns
        // it off again.
        EventBus.getDefault().post(new LoadingEvent(true));
    }

    @Override
    public void onRegistrationClosed() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.BUMMER_DIALOG_TITLE)
                .setMessage(R.string.REGISTRATION_CLOSED_DIALOG_MESSAGE)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    @Override
    public void onRegistrationNotOpenYet() {
        // For a registration start on a Monday in March at 9:05 in the morning, these print as
        // "Monday, Mar 4" and "9:05 AM". The two strings are passed as the message's format
        // arguments in that order.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("EEEE', 'MMM' 'd");
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");
        String message = String.format(context.getString(R.string.REGISTRATION_NOT_OPEN_YET_DIALOG_MESSAGE),
                dateFormatter.print(session.getLocalRegistrationStartTime()),
                timeFormatter.print(session.getLocalRegistrationStartTime()));
        new AlertDialog.Builder(context)
                .setTitle(R.string.REGISTRATION_NOT_OPEN_YET_DIALOG_TITLE)
                .setMessage(message)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    /**
     * Storing is tied to how the dialog closes. Set Alert dismisses it and hands over to the
     * reminder dialog. Done and the back button cancel it, which stores the item with no reminder.
     */
    private void showRegistrationConfirmationDialog(final MyScheduleItem myScheduleItem) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.REGISTRATION_SUCCESSFUL_DIALOG_TITLE)
                .setPositiveButton(R.string.SET_ALERT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        showSetAlertDialog(myScheduleItem);
                    }
                })
                .setNegativeButton(R.string.DONE, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel() rather than dismiss() is needed here. Only a cancel runs the
                        // OnCancelListener that stores the item.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The item is stored with lead time 0, which means no reminder, and the
                        // sync is a download only.
                        registerSession(myScheduleItem, 0);
                        if(listener != null) listener.refreshView();
                    }
                })
                .show();
        EventBus.getDefault().post(new LoadingEvent(false));
    }

    private void showSetAlertDialog(final MyScheduleItem myScheduleItem) {
        // Reminder dialog seeded with the session's local start time as a java.util.Date.
        new SetReminderDialog(context, session.getLocalStartTime().toDate(), new SetReminderDialog.Listener() {
            @Override
            public void onReminderSet(int leadTimeMinutes) {
                // Negative lead times are clamped. For example, -1 is stored as 0 and ends with
                // syncDown, while 15 is stored as 15 and ends with syncUpDown.
                registerSession(myScheduleItem, leadTimeMinutes < 0 ? 0 : leadTimeMinutes);
            }
        }).show();
    }

    private void showWaitlistConfirmationDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.WAITLIST_DIALOG_TITLE)
                .setMessage(R.string.WAITLIST_DIALOG_MESSAGE)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void registerSession(MyScheduleItem myScheduleItem, int leadTime) {
        // Stamps the item with the next schedule version before it is stored.
        myScheduleItem.setReceived(ScheduleUtil.getNextVersion(context));
        MySchedulesModifier.addMySchedule(myScheduleItem, session, context, new GuideGuideProvider(guideId), leadTime);

        // Status 1 is logged as a registration and status 2 as a waitlist entry. Any other status
        // is stored without an analytics event.
        if (myScheduleItem.getStatus().equals(1)) {
            trackScheduleRegistration(myScheduleItem);
        } else if (myScheduleItem.getStatus().equals(2)) {
            trackScheduleWaitlist(myScheduleItem);
        }

        if(listener != null) listener.refreshView();

        // Only a positive lead time syncs both up and down. A zero lead time only pulls the
        // server's schedule.
        if (leadTime > 0) ScheduleUtil.syncUpDown(context);
        else ScheduleUtil.syncDown(context);
    }

    private void unregisterConflictingSession(ConflictingSessionResponse conflictingSessionResponse) {
        // Loads the conflicting session by the id the server returned and gives it local dates
        // before removing it from the schedule.
        GuideEvent event = guideEventDao.load(conflictingSessionResponse.getId());
        event.setLocalDates();
        ScheduleUtil.removeSchedule(context, event, productIdentifier);
    }

    private void registerOrWaitlist() {
        if (session.getRegisteredAttendees().equals(session.getMaxCapacity())) {
            interactor.waitlist(false);
        } else {
            interactor.register(false);
        }
    }

    private void trackScheduleRegistration(MyScheduleItem item) {
        // Logs ScheduleAdd with the item's event and guide ids, marked as needing registration,
        // under GlobalsUtil.GUIDE_OWNER_ID.
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("ScheduleAdd")
                .addProperty("event_id", item.getId())
                .addProperty("guide_id", item.getGuideId())
                .addProperty("registration_required", true)
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }

    private void trackScheduleWaitlist(MyScheduleItem item) {
        // Logs ScheduleWaitlist with the same ids but without the registration_required property.
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("ScheduleWaitlist")
                .addProperty("event_id", item.getId())
                .addProperty("guide_id", item.getGuideId())
                .build(), GlobalsUtil.GUIDE_OWNER_ID);

    }

    /**
     * Lets the owning screen redraw after the schedule changes. It is optional and null-checked at
     * each use.
     */
    public interface ViewRefreshListener {
        void refreshView();
    }
}
