/*
 * Runs a profile save request through ApiRequestAsync and handles the result. When the response
 * carries a current user, it stores that user, posts CurrentUserUpdatedEvent on the default
 * EventBus, records the user's gender as a persistent analytics property and then notifies the
 * optional Callback. On an error it logs the error and lets AccountUtil handle a not-authorized
 * response. It then reports the failure through the callback, or through a centered toast when no
 * callback is set.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import android.content.Context;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.SaveProfileRequest;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class ProfileSave extends ApiRequestAsync<SaveProfileResponse> {
    private final SaveProfileRequest request;
    private final Context context;
    /**
     * Optional. When it is null, a failure is shown as a toast and a successful save only updates
     * the stored user and analytics.
     */
    private Callback callback;

    public interface Callback {
        void onSuccess();
        void onError();
    }

    public ProfileSave(SaveProfileRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ApiRequest<SaveProfileResponse> getRequest() {
        return request;
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onSuccess(SaveProfileResponse data) {
        // A response without a current user counts as a failure: nothing is stored, no event is
        // posted and only the callback's onError fires.
        if(data != null && data.getCurrentUser() != null) {
            AccountUtil.setCurrentUser(context, data.getCurrentUser());
            EventBus.getDefault().post(new CurrentUserUpdatedEvent());

            // Register the user's gender with our analytics trackers.
            AnalyticsTrackerUtil.registerPersistentProperty(
                    "guide_user_gender",
                    AccountUtil.getGenderTrackingValue(data.getCurrentUser().getGender()));

            if(callback != null) {
                callback.onSuccess();
            }
        } else {
            if(callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    protected void onError(ErrorResponse error) {
        LogUtil.e("EditProfileSave", error);

        // Check for a not-authorized error and consume it
        boolean consumed = AccountUtil.consumeNotAuthorizedError(context, error, callback == null);

        // Redirect to the login screen if the user was not authorized
        if (consumed) {
            // If the not-authorized error was consumed and the app is not an SSO client, handling
            // stops here with no callback and no toast. For SSO clients the hosting activity is
            // finished and SSO login is started, so the context must be an ObservableActivity, and
            // the callback or toast below still runs.
            if (!AccountUtil.isSSOClient()) {
                return;
            }
            ((ObservableActivity)context).finish();
            SSOLoginActivity.start(context);
        }

        if (callback != null) {
            callback.onError();
        } else {
            ToastUtil.showToastCenter(context,  error.getStringId());
        }
    }

    @Override
    protected void onCancel() {

    }
}
