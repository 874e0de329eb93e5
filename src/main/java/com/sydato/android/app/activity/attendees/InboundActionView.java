/*
 * Shows accept and decline controls for a user only when that user is an AttendeeConnection with
 * INBOUND status, and sends the chosen action to the networking API with the session token.
 * refresh sets the user and the visibility, and onFinishInflate must have bound the child views
 * before setLoading or any click runs. Decline first asks for confirmation in a dialog. On success
 * the callbacks update the local caches, change the status on the same AttendeeConnection object
 * and post a ConnectionChangedEvent on the default EventBus. Failures show a toast, and both paths
 * clear the loading state.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.cache.InvitationCache;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.AttendeeConnection.ConnectionStatus;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboundActionView extends LinearLayout {
    /**
     * Set by refresh; the callbacks read it when the response arrives, not when the request was
     * sent.
     */
    private User user;
    /**
     * Spinner shown in place of the two actions while a request runs.
     */
    private View loadingView;
    private View acceptAction;
    private View declineAction;

    private NetworkingApi api;
    private InvitationCache invitationCache;
    private ConnectionCache connectionCache;

    public InboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The caches are scoped to the current user's legacy id and stay null when there is no
        // current user; every use below checks for null.
        if (GlobalsUtil.CURRENT_USER != null) {
            connectionCache = new ConnectionCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
            invitationCache = new InvitationCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
        }

        // Retrofit client for the invitation endpoints used below.
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    }

    /**
     * Call for each bound user; it also decides whether the view is visible.
     */
    public void refresh(User user) {
        this.user = user;
        setView(user);
    }

    /**
     * onFinishInflate assigns the child R.id.loadingView, so a value set before inflation is
     * overwritten.
     */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Does nothing without a loading view; otherwise the two actions and the spinner are never
     * visible together. acceptAction and declineAction must already be bound by onFinishInflate.
     */
    public void setLoading(boolean isLoading) {
        if(this.loadingView != null) {
            if(isLoading) {
                acceptAction.setVisibility(View.GONE);
                declineAction.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                acceptAction.setVisibility(View.VISIBLE);
                declineAction.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached once here and act on whatever user refresh last set.
        acceptAction = findViewById(R.id.actionAccept);
        acceptAction.setOnClickListener(acceptClickListener);

        declineAction = findViewById(R.id.actionDecline);
        declineAction.setOnClickListener(declineClickListener);

        loadingView = findViewById(R.id.loadingView);
    }

    /**
     * A null user, a user that is not an AttendeeConnection, or a null status counts as NONE, so
     * the view is hidden unless the status is INBOUND.
     */
    private void setView(User user) {
        ConnectionStatus connectionStatus = ConnectionStatus.NONE;
        if (user instanceof AttendeeConnection) {
            AttendeeConnection currentUser = (AttendeeConnection) user;
            if (currentUser.getConnectionStatus() != null) {
                connectionStatus = currentUser.getConnectionStatus();
            }
        }
        this.setVisibility((connectionStatus.equals(ConnectionStatus.INBOUND) ? View.VISIBLE : View.GONE));
    }

    /**
     * Does nothing unless the session token is non-empty and the status is INBOUND; loading starts
     * before the call, hiding both actions until a callback clears it.
     */
    private void acceptInvite() {
        if (user != null && user instanceof AttendeeConnection) {
            AttendeeConnection attendeeConnection = (AttendeeConnection) user;
            ConnectionStatus connectionStatus = (attendeeConnection.getConnectionStatus() != null) ? attendeeConnection.getConnectionStatus() : ConnectionStatus.NONE;
            long invitationId = attendeeConnection.getInvitationId();

            // Session token sent with each API call.
            String jwt = SessionState.getInstance(getContext()).getData();

            if (!TextUtils.isEmpty(jwt) && connectionStatus.equals(ConnectionStatus.INBOUND)) {
                setLoading(true);
                api.acceptInvitation(jwt, invitationId).enqueue(acceptInviteCallback);
            }
        }
    }

    /**
     * Same guards as acceptInvite. Loading starts only after the user confirms, and the confirm
     * button sends cancelInvitation for the invitation id.
     */
    private void declineInvite() {
        if (user != null && user instanceof AttendeeConnection) {
            AttendeeConnection attendeeConnection = (AttendeeConnection) user;
            ConnectionStatus connectionStatus = attendeeConnection.getConnectionStatus() != null ? attendeeConnection.getConnectionStatus() : ConnectionStatus.NONE;

            // invitationId and jwt are final so the dialog listener can capture them.
            final long invitationId = attendeeConnection.getInvitationId();

            final String jwt = SessionState.getInstance(getContext()).getData();

            if (!TextUtils.isEmpty(jwt) && connectionStatus.equals(ConnectionStatus.INBOUND)) {
                // Ask for confirmation before cancelling the request
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getResources().getString(R.string.CANCEL_CONNECT_REQUEST))
                        .setPositiveButton(getContext().getResources().getString(R.string.CANCEL_REQUEST), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setLoading(true);
                                api.cancelInvitation(jwt, invitationId).enqueue(declineInviteCallback);
                            }
                        })
                        .setNegativeButton(getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button clears loading and closes the dialog without
                                // any request.
                                setLoading(false);
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }
    }

    private OnClickListener acceptClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            acceptInvite();
        }
    };

    private OnClickListener declineClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            declineInvite();
        }
    };

    /**
     * A successful response with a body stores the new connection and drops the answered
     * invitation from the cache. It then makes the AttendeeConnection ACTIVE with the connection
     * id and guide name (empty when there is no guide), logs a ConnectionReciprocated event and
     * posts ConnectionChangedEvent. A non-2xx response only shows a toast, and loading is cleared
     * either way.
     */
    private Callback<Connection> acceptInviteCallback = new Callback<Connection>() {
        @Override
        public void onResponse(Call<Connection> call, Response<Connection> response) {
            if(response.isSuccessful()) {
                // A 2xx with an empty body, or a user that is no longer an AttendeeConnection,
                // skips all updates but still clears loading.
                if (user != null && user instanceof AttendeeConnection && response.body() != null) {
                    Connection connection = response.body();

                    if (connectionCache != null) {
                        connectionCache.write(connection);
                    }

                    if (invitationCache != null) {
                        invitationCache.removeInvitation(((AttendeeConnection) user).getInvitationId());
                    }

                    AttendeeConnection attendeeConnection = (AttendeeConnection) user;
                    attendeeConnection.setConnectionStatus(ConnectionStatus.ACTIVE);
                    attendeeConnection.setConnectionId(connection.getId());
                    attendeeConnection.setConnectionGuideName((connection.getConnectionGuide() != null) ? connection.getConnectionGuide().getName() : "");

                    AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("ConnectionReciprocated")
                            .addProperty("target_user_id", user.getIdLegacy())
                            .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                            .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                            .build());

                    // Subscribers receive the same mutated object held in user.
                    EventBus.getDefault().post(new ConnectionChangedEvent(attendeeConnection));
                }
            } else {
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }

            setLoading(false);
        }

        @Override
        public void onFailure(Call<Connection> call, Throwable t) {
            // Network or conversion failure: loading is cleared and a generic error toast shown.
            setLoading(false);
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A successful cancel removes the invitation from the cache, resets the status to NONE and
     * posts ConnectionChangedEvent; unlike accept, no connection is written and no analytics event
     * is sent.
     */
    private Callback<ResponseBody> declineInviteCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if(response.isSuccessful()) {
                if (user != null && user instanceof AttendeeConnection) {
                    if (invitationCache != null) {
                        invitationCache.removeInvitation(((AttendeeConnection) user).getInvitationId());
                    }

                    AttendeeConnection attendeeConnection = (AttendeeConnection) user;
                    attendeeConnection.setConnectionStatus(ConnectionStatus.NONE);

                    EventBus.getDefault().post(new ConnectionChangedEvent(attendeeConnection));
                }
            } else {
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }

            setLoading(false);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            setLoading(false);
        }
    };
}
