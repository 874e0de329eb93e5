/*
 * A footer button that toggles the current user's attendance for the guide in GlobalsUtil.GUIDE_ID
 * and shows whether they are checked in. A click or a CheckInRequestEvent runs performCheckIn.
 * That method either queues a SetAttendance request for the opposite state while showing a
 * spinner, or opens sign-up for a result when there is no SSO client and no logged-in session.
 * While attached to a window, the view listens on the EventBus and observes
 * CurrentUserAttendingEvents. Each change leads to refresh, which redraws text, colors, background
 * and keyline from the stored attendance and re-enables the button. The host context must be an
 * ObservableActivity, and onFinishInflate must run before refresh or performCheckIn, because both
 * use the child views it looks up.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.attendees.ToggleCheckInBannerEvent;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.messaging.event.AttendeeSearchFinished;
import com.sydato.android.messaging.event.AttendeeSearchStarted;
import com.sydato.android.messaging.event.CheckInRequestEvent;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.RippleUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class AttendeesCheckInButton extends RelativeLayout implements AppThemeThemeable {

    /**
     * One request code serves both the sign-up and SSO login launches and the check in
     * activityObserver that recognises their results.
     */
    private final static int LOGIN_REQUEST_CODE = 10;

    /**
     * The set passed in is ignored; refresh reads this guide's attendance itself. The observer is
     * added in onAttachedToWindow and removed in onDetachedFromWindow.
     */
    private SmartObserver<HashSet> currentUserAttendingEventsSmartObserver = new SmartObserver<HashSet>() {
        @Override
        public void update(HashSet o) {
            AttendeesCheckInButton.this.refresh();
        }
    };

    private final ObservableActivity activity;
    private TextView checkinButtonText;
    private ProgressBar buttonLoading;
    private ImageView checkInButtonCheckIcon;
    private View checkInButtonKeyline;


    /**
     * Outside edit mode the context is cast to ObservableActivity, so inflating this view under
     * any other context throws ClassCastException. activityObserver is a field initializer, so it
     * is already set when it is registered here, even though it is declared further down.
     */
    public AttendeesCheckInButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        if (!isInEditMode()) {
            activity = (ObservableActivity) getContext();
            activity.activityObservable.register(activityObserver);
            // This affects the whole activity window, so the soft keyboard neither resizes nor
            // pans it.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            activity = null;
        }

        // These resource colors are only defaults; applyTheme overwrites all six.
        buttonFooterTextSelected = ContextCompat.getColor(context, R.color.button_footer_text_selected);
        buttonFooterText = ContextCompat.getColor(context, R.color.button_footer_text);
        buttonFooterBgdSelected = ContextCompat.getColor(context, R.color.button_footer_bgd_selected);
        buttonFooterBgd = ContextCompat.getColor(context, R.color.button_footer_bgd);
        buttonFooterKeylineSelected = ContextCompat.getColor(context, R.color.button_footer_keyline_selected);
        buttonFooterKeyline = ContextCompat.getColor(context, R.color.button_footer_keyline);

    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // EVENT BUS
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void onEventMainThread(CheckInRequestEvent checkInRequestEvent) {
        // EventBus delivers these only between attach and detach, on the main thread. A posted
        // CheckInRequestEvent behaves exactly like a click.
        performCheckIn();
    }

    public void onEventMainThread(AttendeeSearchStarted attendeeSearchStarted) {
        // The button is hidden while an attendee search runs and shown again when the search
        // finishes.
        setVisibility(GONE);
    }

    public void onEventMainThread(AttendeeSearchFinished attendeeSearchFinished) {
        setVisibility(VISIBLE);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void performCheckIn() {

        // The current state is read once, before the request, so the spinner tint, the label and
        // the requested value all agree. For example, if the user is checked in, the spinner gets
        // the selected text color, the label reads CHECKING_OUT and the request sends false.
        // setEnabled(false) blocks repeat clicks until refresh re-enables the button on success or
        // error.
        if (AccountUtil.isSSOClient() || SessionState.getInstance(getContext()).isUserLoggedIn()) {
            EventBus.getDefault().post(new ToggleCheckInBannerEvent(false));

            final boolean currentAttendanceState = getCheckedIn();

            setEnabled(false);
            buttonLoading.getIndeterminateDrawable().setColorFilter(currentAttendanceState ? buttonFooterTextSelected : buttonFooterText, PorterDuff.Mode.SRC_IN);
            buttonLoading.setVisibility(View.VISIBLE);
            checkinButtonText.setText(currentAttendanceState ? R.string.CHECKING_OUT : R.string.CHECKING_IN);

            // GUIDE_ID is cast to int for the request, and the new value is the negation of the
            // state read above.
            RequestQueue.getInstance().queue(new CheckInRequest.SetAttendance(getContext(), (int) GlobalsUtil.GUIDE_ID, !currentAttendanceState) {
                @Override
                public void onSuccess(ServerResponseImpl serverResponse) {

                    super.onSuccess(serverResponse);

                    // Announces that the user changed, then restores the idle state even if the
                    // attendance set did not change.
                    EventBus.getDefault().post(new CurrentUserUpdatedEvent());
                    refresh();

                }

                @Override
                public void onError(ErrorResponse response) {
                    // On error, refresh redraws from whatever attendance is stored and makes the
                    // button clickable again.
                    super.onError(response);
                    refresh();
                }
            });

        } else {
            // The outcome of sign-up comes back through activityObserver under LOGIN_REQUEST_CODE.
            SignUpForkActivity.startForResult((Activity) getContext(), LOGIN_REQUEST_CODE);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain all four ids. Otherwise these fields stay null and refresh or
        // performCheckIn fails.
        checkinButtonText = (TextView) findViewById(R.id.checkInButtonText);

        buttonLoading = (ProgressBar) findViewById(R.id.checkInButtonLoading);

        checkInButtonCheckIcon = (ImageView) findViewById(R.id.checkInButtonCheckIcon);
        // This first tint uses the resource color, not the themed one; refresh retints the icon
        // later.
        checkInButtonCheckIcon.setColorFilter(getContext().getResources().getColor(R.color.button_footer_text));

        checkInButtonKeyline = findViewById(R.id.checkInButtonKeyline);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performCheckIn();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is skipped in edit mode, but detach unregisters unconditionally.
        if (!isInEditMode()) {
            EventBus.getDefault().register(this);
            CurrentUserAttendingEvents.getInstance().addObserver(currentUserAttendingEventsSmartObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        CurrentUserAttendingEvents.getInstance().deleteObserver(currentUserAttendingEventsSmartObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Each checked-in or not-checked-in choice picks between the Selected and plain color of each
     * pair. For example, when checked in, the label reads ATTENDING in the selected text color,
     * over the selected background and keyline. The spinner is hidden first, so this also ends the
     * loading state that performCheckIn started.
     */
    private void refresh() {

        buttonLoading.setVisibility(View.GONE);

        boolean checkedIn = getCheckedIn();

        checkinButtonText.setText(getContext().getString(checkedIn ? R.string.ATTENDING : R.string.CHECK_IN_TO_THIS_GUIDE));
        checkinButtonText.setTextColor(checkedIn ? buttonFooterTextSelected : buttonFooterText);
        checkInButtonCheckIcon.setColorFilter(checkedIn ? buttonFooterTextSelected : buttonFooterText);

        RippleUtil.setBackgroundCompat(AttendeesCheckInButton.this, checkedIn ? buttonFooterBgdSelected : buttonFooterBgd, -1, -1, 0, 0);

        checkInButtonKeyline.setBackgroundColor(checkedIn ? buttonFooterKeylineSelected : buttonFooterKeyline);

        setEnabled(true);

    }

    private boolean getCheckedIn() {
        // A GUIDE_ID of 0 counts as not checked in, and CurrentUserAttendingEvents is not
        // consulted.
        return GlobalsUtil.GUIDE_ID != 0 && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // OBSERVER PATTERN
    //////////////////////////////////////////////////////////////////////////////////////////////

    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {

        // Only a RESULT_OK under LOGIN_REQUEST_CODE with a nonzero GUIDE_ID acts here. It always
        // requests check-in (true, not a toggle) without showing the spinner. When the response
        // passes AccountUtil.consumeNotAuthorizedError and the client is SSO, the activity is
        // finished and SSO login is started again with the same request code. Every result is also
        // passed to the superclass.
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (GlobalsUtil.GUIDE_ID != 0) {
                    RequestQueue
                            .getInstance()
                            .queue(new CheckInRequest.SetAttendance(AttendeesCheckInButton.this.getContext(), (int) GlobalsUtil.GUIDE_ID, true) {
                                @Override
                                public void onSuccess(ServerResponseImpl serverResponse) {
                                    super.onSuccess(serverResponse);
                                }

                                @Override
                                public void onError(ErrorResponse response) {
                                    if (response != null && AccountUtil.consumeNotAuthorizedError(AttendeesCheckInButton.this.getContext(), response, true)
                                            && AccountUtil.isSSOClient()) {
                                        ((ObservableActivity) AttendeesCheckInButton.this.getContext()).finish();
                                        SSOLoginActivity.startForResult((Activity) AttendeesCheckInButton.this.getContext(), LOGIN_REQUEST_CODE);
                                    } else super.onError(response);
                                }
                            });
                }
            }
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////
    // THEME
    //////////////////////////////////////////////////////////////////////////////////////////////

    private int buttonFooterTextSelected;
    private int buttonFooterText;
    private int buttonFooterBgdSelected;
    private int buttonFooterBgd;
    private int buttonFooterKeylineSelected;
    private int buttonFooterKeyline;

    /**
     * This only stores the colors; nothing is redrawn until the next refresh.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        buttonFooterTextSelected = theme.get(ThemeColor.BUTTON_FOOTER_TEXT_SELECTED);
        buttonFooterText = theme.get(ThemeColor.BUTTON_FOOTER_TEXT);
        buttonFooterBgdSelected = theme.get(ThemeColor.BUTTON_FOOTER_BGD_SELECTED);
        buttonFooterBgd = theme.get(ThemeColor.BUTTON_FOOTER_BGD);
        buttonFooterKeylineSelected = theme.get(ThemeColor.BUTTON_FOOTER_KEYLINE_SELECTED);
        buttonFooterKeyline = theme.get(ThemeColor.BUTTON_FOOTER_KEYLINE);
    }

}
