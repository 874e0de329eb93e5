/*
 * Action area of an attendee row that shows a connect, cancel or connected control for another
 * user and lets the current user remove an active connection. setView picks which single control
 * to show from the user's connection status. Tapping the connected icon asks for confirmation,
 * then calls the networking API with the session JWT. A successful reply updates the shared
 * connection cache and the user object and posts ConnectionChangedEvent. setLoading swaps the
 * controls for a loading view during the request and restores them afterwards.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeItemOutboundActionView extends OutboundActionView implements AppThemeThemeable {
    private ImageView connect;
    private ImageView connected;
    private TextView cancel;
    private NetworkingApi api;
    /**
     * Tint for the three controls, read from resources here and replaceable by applyTheme; it is
     * applied to the views only in onFinishInflate.
     */
    private int rowIconPrimary;
    /**
     * These hold each action's visibility from before setLoading(true) so that setLoading(false)
     * can put it back while loading is shown.
     */
    private int connectActionPreviousVisibility = GONE;
    private int cancelActionPreviousVisibility = GONE;
    private int connectionViewPreviousVisibility = GONE;

    public AttendeeItemOutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
        // Built per view; its calls are enqueued, so replies arrive in removeConnectionCallback
        // rather than blocking.
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        connect = (ImageView) findViewById(R.id.connectAction);
        connect.setColorFilter(rowIconPrimary);
        connected = (ImageView) findViewById(R.id.connected);
        connected.setColorFilter(rowIconPrimary);
        cancel = (TextView) findViewById(R.id.cancelAction);
        cancel.setTextColor(rowIconPrimary);

        // Only the connected icon gets a click handler in this class.
        connected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeConnection();
            }
        });
    }

    @Override
    public void setView(User user) {
        this.user = user;

        // Reset visibilities
        connect.setVisibility(GONE);
        connected.setVisibility(GONE);
        cancel.setVisibility(GONE);

        // Nothing is shown for a missing user, an empty or "unknown" legacy id, or the signed-in
        // user's own row.
        if (user == null || TextUtils.isEmpty(user.getIdLegacy()) ||
                user.getIdLegacy().equals("unknown") ||
                AccountUtil.isCurrentUser(getContext(), user)) {
            // nothing to display
        } else {
            // Determine what to show
            AttendeeConnection.ConnectionStatus status = AttendeeConnection.ConnectionStatus.NONE;

            // Only AttendeeConnection carries a status; plain users and a null status fall through
            // as NONE and get the connect action.
            if (user instanceof AttendeeConnection) {
                AttendeeConnection connection = (AttendeeConnection) user;
                if (connection.getConnectionStatus() != null) {
                    status = connection.getConnectionStatus();
                }
            }
            switch (status) {
                case ACTIVE:
                    connected.setVisibility(VISIBLE);
                    break;
                // An incoming request gets no control in this view.
                case INBOUND:
                    break;
                case OUTBOUND:
                    cancel.setVisibility(VISIBLE);
                    break;
                default:
                    connect.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hide all action elements while waiting for action to complete,
     * and restore views when complete
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // Expects true and false calls to alternate: a second true call in a row would save
            // the already hidden states.
            connectActionPreviousVisibility = getConnectActionView().getVisibility();
            getConnectActionView().setVisibility(GONE);
            cancelActionPreviousVisibility = getCancelActionView().getVisibility();
            getCancelActionView().setVisibility(GONE);
            connectionViewPreviousVisibility = connected.getVisibility();
            connected.setVisibility(GONE);
            getLoadingView().setVisibility(VISIBLE);
        } else if (getLoadingView().getVisibility() == VISIBLE) {
            getConnectActionView().setVisibility(connectActionPreviousVisibility);
            getCancelActionView().setVisibility(cancelActionPreviousVisibility);
            connected.setVisibility(connectionViewPreviousVisibility);
            getLoadingView().setVisibility(GONE);
        }
    }

    private Callback<ResponseBody> removeConnectionCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Success resets the user to NONE in place, so the next setView on this object shows
            // the connect action; the cache entry is removed by connection id.
            if (response.isSuccessful()) {
                if (user != null && user instanceof AttendeeConnection) {
                    AttendeeConnection connection = (AttendeeConnection) user;
                    if (connectionCache != null) {
                        connectionCache.removeConnection(connection.getConnectionId());
                    }
                    connection.setConnectionStatus(AttendeeConnection.ConnectionStatus.NONE);
                    EventBus.getDefault().post(new ConnectionChangedEvent(connection));
                }
            } else {
                // A reply that is not successful shows the HTTP status message and leaves the
                // connection and cache untouched.
                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }

            setLoading(false);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Network or parsing failures also end loading, then toast the exception's message.
            setLoading(false);
            Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    public void removeConnection() {
        // Only an ACTIVE AttendeeConnection with a stored session JWT can be removed; every other
        // case returns before any dialog appears.
        if (user == null || !(user instanceof AttendeeConnection)) {
            return;
        }
        AttendeeConnection connection = (AttendeeConnection) user;

        AttendeeConnection.ConnectionStatus status = connection.getConnectionStatus() != null ?
                connection.getConnectionStatus() : AttendeeConnection.ConnectionStatus.NONE;

        final String jwt = SessionState.getInstance(getContext()).getData();
        if (TextUtils.isEmpty(jwt) || !status.equals(AttendeeConnection.ConnectionStatus.ACTIVE)) {
            return;
        }
        // Captured before the dialog, so the request uses the id of the connection shown when the
        // icon was tapped, even if setView changes the user meanwhile.
        final long userConnectionId = connection.getConnectionId();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getContext().getResources().getString(R.string.REMOVE_CONNECTION_QUESTION))
                .setPositiveButton(getContext().getResources().getString(R.string.REMOVE), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Loading starts only once the user confirms; removeConnectionCallback
                        // ends it.
                        setLoading(true);
                        api.removeConnection(jwt, userConnectionId).enqueue(removeConnectionCallback);
                    }
                });
        builder.setNegativeButton(getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Loading was never turned on for this dialog, so setLoading(false) leaves the
                // actions as they are.
                setLoading(false);
                dialog.cancel();
            }
        }).show();
    }

    @Override
    protected void onActionConnectClick() {
        Context context = getContext();
        if (SessionState.getInstance(context).isUserLoggedIn() && GlobalsUtil.GUIDE_ID != 0
                && CurrentUserAttendingEvents.getInstance().getAttendance((int) GlobalsUtil.GUIDE_ID)) {
            // User logged in and checked in; allow connection immediately
            onAction();
        } else {
            // Display notice that the user must be checked in
            EventBus.getDefault().post(new ToggleCheckInBannerEvent(true));
            super.onActionConnectClick();
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Stores the theme's row icon color; the controls take it when onFinishInflate tints them.
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
    }
}
