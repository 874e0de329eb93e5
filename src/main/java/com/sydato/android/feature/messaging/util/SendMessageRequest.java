/*
 * Opens a chat with a chosen user only after the current user is logged in and, when a guide is
 * set, checked in to it. The constructor registers activityObserver on the activity, connects the
 * Layer client and signs the app out when Layer's session belongs to a different user.
 * executeAction either launches the chat directly or asks for check-in. Check-in goes through
 * sign-up (request code 12) or straight to CheckInAction, and a successful check-in launches the
 * chat. Call setUser before executeAction, and call cleanUp when done so the observer is released.
 */
package com.sydato.android.feature.messaging.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.app.activity.attendees.popup.action.CheckInAction;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.feature.messaging.activity.ChatActivity;
import com.sydato.android.feature.messaging.util.provider.LayerAuthenticationProvider;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;
import com.layer.sdk.LayerClient;

public class SendMessageRequest {

    private Context context;

    private LayerClient layerClient;
    private MessagingHelper mMessagingHelper;


    private ObservableActivity activity;
    /**
     * Only this request code is handled in activityObserver, so other results on the same activity
     * pass through untouched.
     */
    private static final int MESSAGE_LOGIN_REQUEST_CODE = 12;

    /**
     * Read both when executeAction runs and later when check-in succeeds, so the user set at that
     * later moment is the one messaged.
     */
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Registration happens here rather than in executeAction, so every instance stays attached to
     * the activity until cleanUp is called. The application context serves resources and session
     * lookups, while the activity itself is kept for dialogs and for starting screens.
     */
    public SendMessageRequest(ObservableActivity activity, long guideId) {
        this.activity = activity;

        this.context = activity.getApplicationContext();
        activity.activityObservable.register(activityObserver);

        mMessagingHelper = new MessagingHelper(context);
        layerClient = mMessagingHelper.getLayerClient();
        layerClient.connect();

        User currentUser = GlobalsUtil.CURRENT_USER;

        // Signs out only when every check holds and the ids differ. For example, Layer
        // authenticated as "42" while CURRENT_USER's legacy id is "17" triggers onUserSignedOut,
        // but an empty Layer user id or a null current user skips it.
        if (layerClient != null && layerClient.isAuthenticated() && currentUser != null &&
                !TextUtils.isEmpty(layerClient.getAuthenticatedUserId()) &&
                !layerClient.getAuthenticatedUserId().equals(currentUser.getIdLegacy())) {
            AppStateUtil.onUserSignedOut(context);
        }

    }

    public void executeAction() {
        // A GUIDE_ID of 0 or less skips the attendance check, so a logged-in user goes straight to
        // chat. With GUIDE_ID 5 the user must also be recorded as attending 5.
        if (SessionState.getInstance(context).isUserLoggedIn() &&
                (GlobalsUtil.GUIDE_ID <= 0 || CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID))) {
            // On the allowed path a null user does nothing, and no dialog is shown either.
            if (user != null) {
                launchSendMessage(user);
            }
        } else {
            // Shown when the user is logged out, or logged in but not attending the current guide.
            new AlertDialog.Builder(activity)
                    .setMessage(context.getResources().getString(R.string.CHECK_IN_TO_MESSAGE))
                    .setPositiveButton(context.getResources().getString(R.string.CHECK_IN), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // SSO clients skip the sign-up screen and check in directly, even when
                            // logged out. For others, the sign-up result comes back through
                            // activityObserver.
                            if (!AccountUtil.isSSOClient() && !SessionState.getInstance(activity).isUserLoggedIn()) {
                                SignUpForkActivity.startForResult(activity, MESSAGE_LOGIN_REQUEST_CODE);
                            } else {
                                makeCheckInRequest();
                            }

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    /**
     * Without this, the observer stays registered and a later sign-up result with code 12 would
     * still start a check-in.
     */
    public void cleanUp() {
        activity.activityObservable.unregister(activityObserver);
    }

    private void makeCheckInRequest() {
        // Uses GUIDE_ID as it is when the dialog button is pressed, not when this object was
        // built.
        CheckInAction checkInAction = new CheckInAction(context, GlobalsUtil.GUIDE_ID);
        checkInAction.run(new ActionResponseCallback() {
            @Override
            public void onSuccess() {
                launchSendMessage(user);
            }

            @Override
            public void onError() {
                ToastUtil.showToastBottom(context, context.getResources().getString(R.string.ERROR_CHECK_CONNECTION));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * Never opens a chat with the current user. If Layer is already authenticated the chat starts
     * at once; otherwise MessagingHelper authenticates first and the chat starts from its success
     * callback.
     */
    private void launchSendMessage(final User user) {
        if (layerClient != null && layerClient.isAuthenticated() && !AccountUtil.isCurrentUser(context, user)) {
            ChatActivity.start(activity, user);
        } else if (!AccountUtil.isCurrentUser(context, user)){
            mMessagingHelper.authenticate(new LayerAuthenticationProvider.Callback() {
                @Override
                public void onSuccess(LayerAuthenticationProvider layerAuthenticationProvider, String userId) {
                    ChatActivity.start(activity, user);
                }

                @Override
                public void onError(LayerAuthenticationProvider layerAuthenticationProvider, String error) {

                }
            });
        }
    }

    /**
     * Returns true only for a successful sign-up result and hands every other result to the base
     * Observer.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Both must match, so a cancelled sign-up with code 12 still falls through to super
            // and no check-in runs.
            if (resultCode == Activity.RESULT_OK && requestCode == MESSAGE_LOGIN_REQUEST_CODE) {
                makeCheckInRequest();

                return true;
            } else {
                return super.onActivityResult(requestCode, resultCode, data);
            }
        }
    };

}
