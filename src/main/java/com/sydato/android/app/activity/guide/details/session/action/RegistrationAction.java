/*
 * Adds a session to the user's schedule or removes it, depending on the added flag fixed at
 * construction. Removal happens at once. Adding first shows a conflict dialog when other schedule
 * items clash. It then shows a reminder sheet for sessions that haven't started, and only after
 * those choices does it call setAlarmAndAdd. The chosen reminder minutes pass between callbacks
 * through remindMinutesBefore, and subclasses can change when adding finishes.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.app.fragment.ScheduleConflictDialog;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

import org.joda.time.LocalDateTime;

public class RegistrationAction implements SetReminderDialog.Listener {
    protected final FragmentActivity activity;
    protected final SessionDetailsContext context;
    protected final SessionActionView view;
    /**
     * Holds the reminder chosen in the sheet until onUserFinishAdding uses it, then goes back to
     * 0.
     */
    protected int remindMinutesBefore = 0;
    private final boolean added;

    /**
     * The view's context must be a SessionDetailsContext whose base context is a FragmentActivity,
     * or the casts fail.
     */
    protected RegistrationAction(SessionActionView view, boolean added) {
        this.view = view;
        this.context = (SessionDetailsContext) view.getContext();
        this.activity = (FragmentActivity) this.context.getBaseContext();

        this.added = added;
    }

    public void run() {
        if (added) {
            remove();
        } else {
            add();
        }

        // Runs right after add(), even when a dialog is still open. The dialog paths refresh again
        // when adding really finishes.
        view.refresh();
    }

    @Override
    public void onReminderSet(final int minutesBefore) {
        // Negative values become 0, so -5 gives a reminder 0 minutes before.
        remindMinutesBefore = minutesBefore < 0 ? 0 : minutesBefore;

        onUserFinishAdding();
    }

    protected void onUserFinishAdding() {
        setAlarmAndAdd(remindMinutesBefore);

        remindMinutesBefore = 0;
    }

    /**
     * Does nothing here, and subclasses override it to continue after an activity result.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) { }

    private void add() {
        if (!showAddSessionDialogs()) {
            onUserFinishAdding();
        }
    }

    protected void remove() {
        ScheduleUtil.removeSchedule(context, context.session, context.guide.getProductIdentifier());
    }

    /**
     * @return true if a dialog was shown that finishes the adding itself
     */
    private boolean showAddSessionDialogs() {
        // Conflicts are checked before the reminder sheet. If both apply, the sheet only appears
        // after the user confirms the conflict.
        final List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(context, context.session, context.guide);
        if (conflicts.size() > 0) {
            showConflictDialog(conflicts);
            return true;
        } else if (shouldShowBottomSheet()) {
            showBottomSheet();
            return true;
        }

        return false;
    }

    private void showConflictDialog(List<GuideEvent> conflicts) {
        final ScheduleConflictDialog dialog = new ScheduleConflictDialog(context);
        dialog.setListener(new ScheduleConflictDialog.Listener() {
            @Override
            public void onPositive() {
                // After the user accepts the conflict, a future session still gets the reminder
                // sheet, and any other session is added at once.
                if (shouldShowBottomSheet()) {
                    showBottomSheet();
                } else {
                    onUserFinishAdding();
                    view.refresh();
                }
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.setAddingMultipleEvents(false);
        dialog.setGuideEvents(conflicts);
        dialog.show();
    }

    private void showBottomSheet() {
        new SetReminderDialog(context, context.session.getLocalStartTime().toDate(), this).show();
    }

    /**
     * True only when the session starts strictly after now. A session that is starting now or has
     * already started is added with no reminder sheet.
     */
    private boolean shouldShowBottomSheet() {
        return context.session.getLocalStartTime().compareTo(LocalDateTime.now()) > 0;
    }

    private void setAlarmAndAdd(int minutesBefore) {
        ScheduleUtil.setAlarm(minutesBefore, context.session, new GuideGuideProvider(context.guide), context, true);
        view.refresh();
    }
}
