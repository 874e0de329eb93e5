/*
 * Drives adding and removing a capacity-limited session. run sends a logged-out user to sign-up,
 * asks for confirmation before removing an added session, and otherwise checks local schedule
 * conflicts before calling register or waitlist on LimitedRegistrationInteractor. Sign-up returns
 * through handleActivityResult, which refreshes the login flag and resumes onUserFinishAdding. The
 * LimitedRegistrationHelper holds this class as its ViewRefreshListener, so the view is redrawn
 * through refreshView.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.ScheduleConflictDialog;
import com.sydato.android.app.fragment.UnregisterDialog;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

public class LimitedRegistrationAction extends RegistrationAction implements LimitedRegistrationHelper.ViewRefreshListener {

    private LimitedRegistrationHelper interactorListener;
    private LimitedRegistrationInteractor limitedRegistrationInteractor;
    private boolean loggedIn;
    private final boolean added;
    /**
     * Identifies the sign-up result in handleActivityResult.
     */
    private static final int REQUEST_CODE = 10;

    private RegistrationApi api;
    private final GuideEventDao guideEventDao;

    public LimitedRegistrationAction( SessionActionView view, boolean added, boolean isLoggedIn ) {
        super( view, added );

        api = RetrofitProvider.newApi( RegistrationApi.class, Settings.getAPIHost( context ) );

        this.loggedIn = isLoggedIn;
        this.added = added;

        // intValue narrows the guide's long id to an int for the helper.
        interactorListener = new LimitedRegistrationHelper( context, context.guide.getId().intValue(), context.guide.getProductIdentifier(), ( ( SessionDetailsContext ) context ).session );
        interactorListener.setViewRefreshListener( this );

        limitedRegistrationInteractor = new LimitedRegistrationInteractor(
                context,
                api,
                interactorListener,
                ( ( SessionDetailsContext ) context ).session,
                GlobalsUtil.GUIDE.getProductIdentifier(),
                SessionState.getInstance( context ).getData() );

        guideEventDao = GuideSet.get().getDownloadedWithId( ( int ) GlobalsUtil.GUIDE_ID ).getDatabase( context ).getSession().getGuideEventDao();

    }

    @Override
    protected void handleActivityResult( int requestCode, int resultCode, Intent data ) {
        if( requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK ) {
            // Login is re-read from the global current user rather than trusted from the result
            // code. If no user is set, onUserFinishAdding starts sign-up again.
            loggedIn = GlobalsUtil.CURRENT_USER != null;
            onUserFinishAdding();
        } else {
            // Any other result, including a cancelled sign-up, resets the reminder offset to 0.
            remindMinutesBefore = 0;
        }

    }

    @Override
    protected void onUserFinishAdding() {
        if( loggedIn ) {
            super.onUserFinishAdding();
        } else if( remindMinutesBefore != -1 ) {
            SignUpForkActivity.startForResult( activity, REQUEST_CODE );
        }
    }

    @Override
    public void run() {

        // Nothing else proceeds until the user is logged in; the sign-up result re-enters through
        // handleActivityResult.
        if( !loggedIn ) {
            SignUpForkActivity.startForResult( activity, REQUEST_CODE );
            return;
        }

        if( added ) {
            showConfirmation();
        } else {
            // A false result means the conflict dialog is showing, and its positive button
            // performs the registration instead.
            if( resolveLocalConflicts() ) {
                registerOrWaitlist();
            }
        }
    }

    /**
     * Returns true when registration may proceed immediately. With conflicts A (capacity null) and
     * B (capacity 20), B returns true and no dialog appears. With A and C (capacity -1), both are
     * collected, the dialog is shown and the method returns false.
     */
    private boolean resolveLocalConflicts() {
        // check for scheduling conflicts
        List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict( context, ( ( SessionDetailsContext ) context ).session, context.guide );
        if( conflicts.size() > 0 ) {
            // a conflicting event with a capacity limit skips the local conflict dialog
            List<GuideEvent> unavailableConflicts = new ArrayList<>();
            for( GuideEvent temp : conflicts ) {
                if( temp.getMaxCapacity() != null && temp.getMaxCapacity() >= 0 ) {
                    return true;
                }
                unavailableConflicts.add( temp );
            }

            if( unavailableConflicts.size() > 0 ) {
                showLocalConflictsDialog( unavailableConflicts );
                return false;
            }
        }

        return true;
    }

    private void showConfirmation() {

        UnregisterDialog dialog = UnregisterDialog.create( context, new UnregisterDialog.Listener() {

            @Override
            public void onPositive( DialogInterface dialog ) {
                // The session is removed before dismissing, and the view is refreshed afterwards
                // to show the new state.
                remove();
                dialog.dismiss();
                view.refresh();
            }

            @Override
            public void onNegative( DialogInterface dialog ) {
                dialog.dismiss();
            }
        } );

        dialog.show();
    }

    private void showLocalConflictsDialog( List<GuideEvent> conflicts ) {

        final ScheduleConflictDialog dialog = new ScheduleConflictDialog( context );
        dialog.setGuideEvents( conflicts );
        // Marks the conflicts as coming from the local schedule and concerning a single event.
        dialog.setConflictsAreLocal( true );
        dialog.setAddingMultipleEvents( false );
        dialog.setListener( new ScheduleConflictDialog.Listener() {

            @Override
            public void onPositive() {
                // The user accepted the conflict, so registration goes ahead.
                registerOrWaitlist();
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        } );

        dialog.show();
    }

    @Override
    public void refreshView() {
        view.refresh();
    }

    private void registerOrWaitlist() {
        // A full session is waitlisted; for example, 30 registered of a capacity of 30 waitlists,
        // while 29 registers. A null capacity never equals a non-null count, so it registers.
        if( ( ( SessionDetailsContext ) context ).session.getRegisteredAttendees().equals( ( ( SessionDetailsContext ) context ).session.getMaxCapacity() ) ) {
            limitedRegistrationInteractor.waitlist( false );
        } else {
            limitedRegistrationInteractor.register( false );
        }
    }
}
