/*
 * Abstract row view that lets the viewer send a connection invitation to a shown user, or withdraw
 * one that is still outbound. A click on the connect action runs through up to three gates: a
 * non-SSO user who is not logged in goes to sign-up, a user not checked in to the current guide is
 * asked to check in, and only then does onAction choose between sending and cancelling from the
 * user's connection status. Requests go through NetworkingApi with the session data as the token.
 * The callbacks update the invitation cache, set the user's status and post a
 * ConnectionChangedEvent on the default EventBus. Subclasses supply setView and setLoading, and
 * the host context must be an ObservableActivity so that login results can come back to this view.
 */
package com.sydato.android.app.activity.attendees;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.app.activity.attendees.popup.action.CheckInAction;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.cache.InvitationCache;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.payload.InvitationPayload;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.SSOUtil;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base view for the connect / cancel-request actions on a user.
 */
public abstract class OutboundActionView extends LinearLayout {
    /**
     * Draws the connect or cancel state for the given user; refresh calls it only outside
     * layout-editor preview.
     */
    public abstract void setView(final User user);

    /**
     * Shows or hides progress; it is set true before each request and false when a callback
     * finishes or the cancel dialog is declined.
     */
    public abstract void setLoading(boolean loading);

    /**
     * Compared case-insensitively with a failure's message in cancelInvitationCallback to detect a
     * rejected session.
     */
    private final String UNAUTHORIZED_ERROR = "401 Unauthorized";

    /**
     * Static, so every instance shares it: it holds the user whose connect button was clicked
     * last, and after sign-up returns only the view still bound to that same object (identity
     * compare) goes on to check-in.
     */
    private static User CLICKED_USER = null;

    /**
     * One request code serves both the sign-up fork and SSO login; activityObserver reacts only to
     * results that carry it.
     */
    protected static final int LOGIN_REQUEST_CODE = 10;
    /**
     * Host activity cast from the context; it is null in layout-editor preview, where that cast
     * would fail.
     */
    protected final ObservableActivity activity;

    /**
     * Both caches are keyed by the signed-in user's legacy id and stay null when no user is signed
     * in, so every use checks for null.
     */
    protected ConnectionCache connectionCache;
    protected InvitationCache invitationCache;

    protected User user;

    private View connectActionView;
    private View cancelActionView;
    protected View loadingView;

    private NetworkingApi api;

    /**
     * Handles the send-invitation response on the callback thread Retrofit uses; setLoading(false)
     * runs at the end of both outcomes so the spinner always clears.
     */
    private Callback<Invitation> sendInvitationCallback = new Callback<Invitation>() {
        @Override
        public void onResponse(Call<Invitation> call, Response<Invitation> response) {
            if (response.isSuccessful()) {
                // A successful response with no body, or no bound user, changes nothing but still
                // clears loading.
                if (user != null && response.body() != null) {
                    Invitation invitation = response.body();
                    if (invitationCache != null) {
                        invitationCache.write(invitation);
                    }
                    AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                            .setEvent("ConnectionInitiated")
                            .addProperty("target_user_id", invitation.getInvitee() != null ? invitation.getInvitee().getIdLegacy() : null)
                            .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                            .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                            .build());

                    // An AttendeeConnection is updated in place, so the bound object itself now
                    // reads OUTBOUND; an Attendee is wrapped in a new AttendeeConnection; any
                    // other User gives null, and the event is still posted with that null.
                    final AttendeeConnection connection;
                    if (user instanceof AttendeeConnection) {
                        connection = (AttendeeConnection)user;
                    } else if (user instanceof Attendee) {
                        connection = new AttendeeConnection((Attendee)user);
                    } else {
                        connection = null;
                    }
                    if (connection != null) {
                        connection.setConnectionStatus(AttendeeConnection.ConnectionStatus.OUTBOUND);
                        connection.setInvitationId(invitation.getId());
                        // An invitation without a connection guide stores an empty name rather
                        // than null.
                        connection.setConnectionGuideName(invitation.getConnectionGuide() != null ? invitation.getConnectionGuide().getName() : "");
                    }

                    EventBus.getDefault().post(new ConnectionChangedEvent(connection));
                }
            }
            else {
                // Only a 401 on an SSO client signs out and restarts login; any other error code
                // shows the generic error toast.
                if (response.code() == 401 && AccountUtil.isSSOClient()) {
                    AppStateUtil.onUserSignedOut(getContext());
                    finishAndLaunchSSOLogin(getContext());
                } else {
                    Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
                }
            }
            setLoading(false);
        }

        @Override
        public void onFailure(Call<Invitation> call, Throwable t) {
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            setLoading(false);
        }
    };

    /**
     * Handles the cancel-invitation response; the body is not read, only the status matters.
     */
    private Callback<ResponseBody> cancelInvitationCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // Only an AttendeeConnection carries an invitation id, so for other users the
                // cache and status stay as they were.
                if (user != null && user instanceof AttendeeConnection) {
                    final AttendeeConnection connection = (AttendeeConnection)user;
                    if (invitationCache != null) {
                        invitationCache.removeInvitation(connection.getInvitationId());
                    }
                    // Resetting to NONE makes the next onAction send a fresh invitation instead of
                    // cancelling again.
                    connection.setConnectionStatus(AttendeeConnection.ConnectionStatus.NONE);

                    EventBus.getDefault().post(new ConnectionChangedEvent(connection));
                }
            }
            else {
                // On an SSO 401 the session is cleared and login restarted, and the error toast
                // below is shown as well.
                if (response.code() == 401 && AccountUtil.isSSOClient()) {
                    AppStateUtil.onUserSignedOut(getContext());
                    finishAndLaunchSSOLogin(getContext());

                }
                setLoading(false);
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }
            setLoading(false);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Here the unauthorized case is found by the exception message text rather than a
            // status code; an empty or null message skips the sign-out.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().equalsIgnoreCase(UNAUTHORIZED_ERROR)
                    && AccountUtil.isSSOClient()) {
                AppStateUtil.onUserSignedOut(getContext());
                finishAndLaunchSSOLogin(getContext());
            }
            setLoading(false);
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
        }
    };

    public OutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In preview the context is not an ObservableActivity.
        if (!this.isInEditMode()) {
            activity = (ObservableActivity) context;
        } else {
            activity = null;
        }

        // Each instance builds its own API client.
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);

        if (GlobalsUtil.CURRENT_USER != null) {
            connectionCache = new ConnectionCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
            invitationCache = new InvitationCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
        }
    }

    /**
     * Stores the user before drawing so that later clicks act on the same object.
     */
    public void refresh(User user) {
        this.user = user;
        if (!isInEditMode()) {
            setView(this.user);
        }
    }

    /**
     * Resolves the status and dispatches. Example: a plain Attendee, or an AttendeeConnection
     * whose status is null, counts as NONE and sends; OUTBOUND cancels; any other status does
     * nothing.
     */
    public void onAction() {
        if (user != null) {
            final AttendeeConnection.ConnectionStatus status;
            if (user instanceof AttendeeConnection) {
                AttendeeConnection connection = (AttendeeConnection)user;
                status = (connection.getConnectionStatus() != null ? connection.getConnectionStatus() : AttendeeConnection.ConnectionStatus.NONE);
            } else {
                status = AttendeeConnection.ConnectionStatus.NONE;
            }
            switch (status) {
                case NONE:  sendInvitation();   break;
                case OUTBOUND: cancelInvitation(); break;
            }
        }
    }

    public View getConnectActionView() {
        return connectActionView;
    }

    public View getCancelActionView() {
        return cancelActionView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public User getUser() {
        return user;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain R.id.connectAction because its listener is set
        // directly; cancelAction and the loading view may be absent.
        connectActionView = findViewById(R.id.connectAction);
        connectActionView.setOnClickListener(actionConnectClickListener);

        cancelActionView = findViewById(R.id.cancelAction);
        if (cancelActionView != null) {
            cancelActionView.setOnClickListener(actionCancelClickListener);
        }

        loadingView = findViewById(R.id.loadingOutboundAction);
    }

    @Override
    protected void onAttachedToWindow() {
        // The observer is registered only while attached, so login results reach this view;
        // onDetachedFromWindow removes it.
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            activity.activityObservable.register(activityObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.activityObservable.unregister(activityObserver);
    }

    private View.OnClickListener actionConnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onActionConnectClick();
        }
    };

    /**
     * Records the clicked user first so that activityObserver can match it after sign-up returns.
     */
    protected void onActionConnectClick() {
        CLICKED_USER = user;

        // Redirect user to the sign up fork page if not logged in
        if (!AccountUtil.isSSOClient() && !SessionState.getInstance(getContext()).isUserLoggedIn()) {
            SignUpForkActivity.startForResult((Activity) getContext(), LOGIN_REQUEST_CODE);

        } else if (GlobalsUtil.GUIDE_ID > 0 && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID) == false){
            new AlertDialog.Builder(activity)
                .setMessage(getContext().getResources().getString(R.string.CHECK_IN_TO_NETWORK))
                .setPositiveButton(getContext().getResources().getString(R.string.CHECK_IN), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performCheckInAction();
                    }
                })
                .setNegativeButton(getContext().getResources().getString(R.string.CLOSE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
        } else {
            // Logged in (or an SSO client) and either checked in or no guide set.
            onAction();
        }
    }

    private View.OnClickListener actionCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onActionCancelClick();
        }
    };

    /**
     * Cancel skips the login and check-in gates and goes straight to the status dispatch.
     */
    protected void onActionCancelClick() {
        onAction();
    }

    /**
     * The session data is the auth token; when it is empty nothing is sent and loading is not set.
     * The payload carries the target's legacy id and the current guide id.
     */
    private void sendInvitation() {
        if (user != null) {
            String data = SessionState.getInstance(getContext()).getData();

            if (!TextUtils.isEmpty(data)) {
                setLoading(true);
                api.sendInvitation(data, new InvitationPayload(user.getIdLegacy(), GlobalsUtil.GUIDE_ID))
                        .enqueue(sendInvitationCallback);
            }
        }
    }

    /**
     * Asks for confirmation first; loading starts only when the user confirms, and declining
     * resets it.
     */
    private void cancelInvitation() {
        if (user != null && user instanceof AttendeeConnection) {
            final AttendeeConnection connection = (AttendeeConnection)user;
            final AttendeeConnection.ConnectionStatus status = (connection.getConnectionStatus() != null ? connection.getConnectionStatus() : AttendeeConnection.ConnectionStatus.NONE);
            final String jwt = SessionState.getInstance(getContext()).getData();

            if (!TextUtils.isEmpty(jwt)) {
                if (status.equals(AttendeeConnection.ConnectionStatus.OUTBOUND)) {
                    // Captured before the dialog opens, so the request uses the id the user saw
                    // when prompted.
                    final long invitationId = connection.getInvitationId();
                    new AlertDialog.Builder(activity)
                            .setMessage(getContext().getResources().getString(R.string.CANCEL_CONNECT_REQUEST))
                            .setPositiveButton(getContext().getResources().getString(R.string.CANCEL_REQUEST), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setLoading(true);
                                    api.cancelInvitation(jwt, invitationId)
                                            .enqueue(cancelInvitationCallback);
                                }
                            })
                            .setNegativeButton(getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setLoading(false);
                                    dialog.cancel();
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * After a successful sign-up for the same clicked user, fetches attendance and then runs the
     * check-in flow; returning true marks the result as consumed, and any other result goes to the
     * default handling.
     */
    private ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (user == CLICKED_USER && resultCode == Activity.RESULT_OK &&
            requestCode == LOGIN_REQUEST_CODE) {
                // Check if the user is checked-in
                RequestQueue.getInstance().queue(new CheckInRequest.GetAttendance(getContext(), (int)GlobalsUtil.GUIDE_ID) {
                    @Override
                    public void onSuccess(CheckInRequest.AttendanceResponse response) {
                        super.onSuccess(response);
                        performCheckInAction();
                    }
                });

                return true;
            }

            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * On success the original connect action continues through onAction. An auth error that
     * AccountUtil consumes restarts SSO login; other errors, and the no-argument error, do
     * nothing.
     */
    private void performCheckInAction() {
        new CheckInAction(getContext(), GlobalsUtil.GUIDE_ID).run(new ActionResponseCallback() {
            @Override public void onSuccess() {
                onAction();
            }
            @Override public void onError(ErrorResponse errorResponse) {
                if (errorResponse != null) {
                    if (AccountUtil.consumeNotAuthorizedError(getContext(), errorResponse, true)) {
                        finishAndLaunchSSOLogin(getContext());
                    }
                }
            }
            @Override public void onError() {
            }
        });
    }

    /**
     * Finishes the host activity and then starts SSO login from it with LOGIN_REQUEST_CODE.
     */
    private void finishAndLaunchSSOLogin(Context context) {
        ((ObservableActivity)getContext()).finish();
        SSOUtil.getInstance().checkAndInitiateSSOLogin(((Activity)context), context, LOGIN_REQUEST_CODE);
    }
}
