/*
 * Builds the public profile screen for one attendee: name, title, avatar, blurred cover image,
 * connection action views, contact info, callout and a send-message row. refresh fetches the
 * guide's connections and invitations in the background, picks the richest user object (invitation
 * first, then connection, else the user passed in) and refreshContent pushes it into every child
 * view. Removing a connection goes through a confirmation dialog and a networking API call; on
 * success the cache entry is dropped, the status is reset to NONE and a ConnectionChangedEvent is
 * posted. The view assumes its context is an ObservableActivity, registering an observer at
 * construction and unregistering it on detach.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.InboundActionView;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.BlurTransformation;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LocaleUtil;
import com.sydato.android.util.NetworkingUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicProfileView extends RelativeLayout implements AppThemeThemeable {
    private ImageView avatar;
    private TextView name;
    private TextView title;
    private CalloutView calloutView;
    private NotConnectedTextView notConnectedView;
    private TextView socialContainer;

    private InboundActionView publicProfileInboundActionView;
    private PublicProfileOutboundActionView publicProfileOutboundActionView;
    private View removeConnectionButton;
    private PublicProfileContactInfoView contactInfoView;

    private SendMessageButtonView sendMessageButton;

    /**
     * Top margins for the social container in dp, converted to pixels in setMessagingAction; the
     * gap is larger when the send-message row sits above it.
     */
    private final int SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_VISIBLE= 32;
    private final int SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_GONE = 16;

    private View userInfoUnavailable;
    private ImageView coverImage;
    private View loadingOverlay;
    private View loadingOverlayOpaque;

    /**
     * Starts true and is only recomputed outside edit mode, so layout previews keep the default.
     */
    private boolean messagingAllowed= true;

    private NetworkingApi api;
    private User user;

    /**
     * Stays null when there is no current user, so every use checks it first.
     */
    private ConnectionCache connectionCache;

    public PublicProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor has no activity to cast, so observer registration, API and cache setup
        // are skipped.
        if (this.isInEditMode()) {
            this.activity = null;
        }
        else {
            // The cast fails with ClassCastException if the view is inflated with a context that
            // is not an ObservableActivity.
            this.activity = (ObservableActivity) context;
            this.activity.activityObservable.register(activityObserver);

            // messaging is only offered when the current guide has a messages menu item
            messagingAllowed = GlobalsUtil.GUIDE_ID > 0
                    && Persistence.MENU_ITEMS_PERSISTENCE.get(GlobalsUtil.GUIDE_ID).getMessagesMenuItem() != null;

            // The API client is created once per view and used only by removeConnection.
            api = RetrofitProvider.newBuilderApi(NetworkingApi.class);

            if(GlobalsUtil.CURRENT_USER != null) {
                this.connectionCache = new ConnectionCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (ImageView) this.findViewById(R.id.avatar);
        coverImage = (ImageView) this.findViewById(R.id.coverImage);

        name = (TextView) this.findViewById(R.id.name);
        title = (TextView) this.findViewById(R.id.title);

        loadingOverlay = findViewById(R.id.loadingOverlayPublicProfileView);
        loadingOverlayOpaque = findViewById(R.id.loadingOverlayPublicProfileViewOpaque);

        calloutView = (CalloutView) findViewById(R.id.calloutView);
        notConnectedView = (NotConnectedTextView) this.findViewById(R.id.notConnectedView);
        sendMessageButton = (SendMessageButtonView) findViewById(R.id.sendMessageButtonView);
        socialContainer = (TextView) this.findViewById(R.id.socialContainer);

        contactInfoView = (PublicProfileContactInfoView) this.findViewById(R.id.contactInfo);

        userInfoUnavailable = findViewById(R.id.emptyUserInfo);

        publicProfileOutboundActionView = (PublicProfileOutboundActionView)findViewById(R.id.publicProfileOutboundActionView);
        // Both action views share the translucent overlay, so loading in either covers the whole
        // profile; the opaque overlay is separate and only hidden by refreshContent.
        publicProfileOutboundActionView.setLoadingView(loadingOverlay);

        publicProfileInboundActionView = (InboundActionView)findViewById(R.id.publicProfileInboundActionView);
        publicProfileInboundActionView.setLoadingView(loadingOverlay);

        removeConnectionButton = findViewById(R.id.removeConnectionAction);
        // The button just routes to removeConnection, which does its own status and session
        // checks.
        removeConnectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicProfileView.this.removeConnection();
            }
        });
    }

    /**
     * Observer that currently only delegates to the superclass; it is registered in the
     * constructor and removed in onDetachedFromWindow.
     */
    final private ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean consumed = super.onActivityResult(requestCode, resultCode, data);

            return consumed;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }
    };

    final private ObservableActivity activity;

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registration made in the constructor.
        activity.activityObservable.unregister(activityObserver);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)socialContainer.getLayoutParams();
        // Clears the top margin that setMessagingAction applied to the social container.
        lp.topMargin = 0;
        super.onDetachedFromWindow();
    }

    private void setMessagingAction(boolean available) {
        // The message row never shows on the viewer's own profile, even when the guide allows
        // messaging.
        boolean show = !AccountUtil.isCurrentUser(getContext(), this.user) &&
                available;

        sendMessageButton.setVisibility(show ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)socialContainer.getLayoutParams();
        // The margin follows the button's final visibility; for example on a screen with density
        // 2.0, 32 dp becomes 64 px and 16 dp becomes 32 px, truncated by the int cast.
        if(sendMessageButton.getVisibility() == VISIBLE) {
            lp.topMargin =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_VISIBLE, getResources().getDisplayMetrics());
        }
        else {
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_GONE, getResources().getDisplayMetrics());
        }
    }


    /**
     * On a successful response only AttendeeConnection users are updated; in every outcome,
     * success, error response or failure, the loading overlay is cleared.
     */
    private Callback<ResponseBody> removeConnectionCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                if(PublicProfileView.this.user != null && PublicProfileView.this.user instanceof AttendeeConnection) {
                    AttendeeConnection user = (AttendeeConnection) PublicProfileView.this.user;
                    if (PublicProfileView.this.connectionCache != null) {
                        // Drops the cached entry by connection id so later cache lookups no longer
                        // report this connection.
                        PublicProfileView.this.connectionCache.removeConnection(user.getConnectionId());
                    }
                    // The in-memory user is downgraded to NONE so the action views show the
                    // connect prompt again when the profile is next refreshed.
                    user.setConnectionStatus(AttendeeConnection.ConnectionStatus.NONE);
                    EventBus.getDefault().post(new ConnectionChangedEvent(user));
                }
            }
            else {
                // A non-successful response shows a generic error and leaves the user's status
                // untouched.
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }
            PublicProfileView.this.setLoading(false);
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            PublicProfileView.this.setLoading(false);
        }
    };

    /**
     * Does nothing until refresh has stored a user; setView and the child views all rely on it
     * being non-null.
     */
    private void refreshContent() {

        if (this.user != null) {
            this.setView(this.user);
            boolean isCurrentUser = AccountUtil.isCurrentUser(this.getContext(), this.user);

            // On the viewer's own profile both connection action views and the not-connected
            // notice are hidden.
            if(isCurrentUser) {
                publicProfileOutboundActionView.setVisibility(GONE);
                publicProfileInboundActionView.setVisibility(GONE);
            }
            else {
                // The action views decide their own visibility from the connection status.
                publicProfileOutboundActionView.refresh(user);
                publicProfileInboundActionView.refresh(user);
                notConnectedView.setContent(user);
            }

            notConnectedView.setVisibility(isCurrentUser ? GONE : VISIBLE);
            sendMessageButton.refresh(user);
            setMessagingAction(messagingAllowed);
            userInfoUnavailable.setVisibility(GONE);
            contactInfoView.setContent(user, isCurrentUser);
            calloutView.setContent(user, isCurrentUser);

            // Asks the activity to rebuild its options menu now that the loaded user is known.
            this.activity.invalidateOptionsMenu();
            // The opaque overlay hides the screen until the first content load completes; later
            // refreshes leave it hidden.
            loadingOverlayOpaque.setVisibility(GONE);
        }
    }

    /**
     * A null argument is ignored. Each call starts a new fetch that overwrites the user field when
     * it completes, so with overlapping calls the last fetch to finish decides what is shown.
     */
    public void refresh(final User vanillaUser) {
        if(vanillaUser != null) {
            AsyncTaskNetworkingDataFetch fetch = new AsyncTaskNetworkingDataFetch(getContext(), false, GlobalsUtil.GUIDE) {

                @Override
                protected void onPostExecute(NetworkingDataFetchResult result) {
                    super.onPostExecute(result);
                    // Looks the user up by legacy id in both the connection and invitation lists
                    // from the fetch result.
                    User vanillaUserConnection = NetworkingUtil.getConnectionUser(result.getConnections(), vanillaUser.getIdLegacy());
                    User vanillaUserInvitation = NetworkingUtil.getInvitationUser(result.getInvitations(), vanillaUser.getIdLegacy());

                    user = vanillaUser;
                    // An invitation wins over a connection when both exist; with neither, the
                    // plain user is kept and the action views treat its status as NONE.
                    if(vanillaUserInvitation != null) {
                        user = vanillaUserInvitation;
                    }
                    else if (vanillaUserConnection != null) {
                        user = vanillaUserConnection;
                    }
                    refreshContent();
                }
            };
            fetch.execute();
        }
    }

    private void setView(User user) {

        // Called only from refreshContent, which has already checked that the user is non-null.
        this.name.setText(LocaleUtil.getName(this.getContext(), user.getFirstName(), user.getLastName()));
        AccountUtil.setTitleView(user, this.title);
        setAvatar(user);
        setCoverImage(user);
    }

    private void setAvatar(User user) {
        AccountUtil.setAvatar(this.getContext(), this.avatar, user.getAvatar(), user.getFirstName());
    }

    private void setCoverImage(User user) {
        String url = user.getAvatar();
        // The placeholder color from the first name is set first, so the cover has a color while
        // the image loads or when there is no avatar URL.
        int color = AvatarPlaceholderDrawer.getBackgroundColor(user.getFirstName());
        coverImage.setBackgroundColor(color);
        // A null or empty avatar URL skips the image load and leaves only the placeholder color.
        if(!TextUtils.isEmpty(url)) {
            // The cover reuses the avatar URL, blurred by BlurTransformation.
            Picasso
                    .with(this.getContext())
                    .load(AccountUtil.addHttpToUrl(url, getContext()))
                    .transform(new BlurTransformation(getContext()))
                    .into(coverImage);
        }
    }

    public void removeConnection() {
        // Proceeds only for an AttendeeConnection with ACTIVE status and a non-empty session
        // token; any other case makes the click do nothing.
        if(user != null && user instanceof AttendeeConnection) {
            AttendeeConnection connectionUser = (AttendeeConnection) user;
            AttendeeConnection.ConnectionStatus connectionStatus = AttendeeConnection.ConnectionStatus.NONE;
            if(connectionUser.getConnectionStatus() != null) {
                connectionStatus = connectionUser.getConnectionStatus();
            }

            // The stored session data is sent as the token of the removal call.
            final String jwt = SessionState.getInstance(getContext()).getData();

            if(!TextUtils.isEmpty(jwt) && connectionStatus.equals(AttendeeConnection.ConnectionStatus.ACTIVE)) {
                // The id is captured before the dialog opens, so the request targets the
                // connection shown at that moment.
                final long connectionId = connectionUser.getConnectionId();
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getResources().getString(R.string.REMOVE_CONNECTION_QUESTION))
                        .setPositiveButton(getContext().getResources().getString(R.string.REMOVE), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Loading starts only after confirmation; removeConnectionCallback
                                // clears it.
                                PublicProfileView.this.setLoading(true);
                                api.removeConnection(jwt, connectionId).enqueue(removeConnectionCallback);
                            }
                        })
                        .setNegativeButton(getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling makes sure the overlay is hidden before the dialog
                                // closes.
                                PublicProfileView.this.setLoading(false);
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Only the translucent overlay is toggled; the opaque one is managed by refreshContent.
     */
    private void setLoading(boolean value) {
        loadingOverlay.setVisibility(value ? VISIBLE : GONE);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The theme's app background color is applied to the whole profile.
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

}
