/*
 * Mediates between the sign-up screen and a CredentialsInteractor: the view forwards user actions
 * to onSelectSignUp or onSelectProvider, and the interactor does the work. The interactor then
 * reports back through the CredentialsPresenter callbacks, and each callback turns the result into
 * view calls such as loading state, error snackbars, field focus or a new activity. Login
 * analytics are sent only on success, and only when the interactor has not asked for user
 * creation, which the needCreateUser flag records. The view's context must be an Activity, since
 * it is cast so the password-change screen can be started.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.R;
import com.sydato.android.attendance.activity.InviteChangePasswordActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AnalyticsTrackerUtil;

import de.greenrobot.event.EventBus;

public class SignUpPresenter implements CredentialsPresenter {
    private SignUpView view;
    private CredentialsInteractor interactor;
    /**
     * Set by needCreateUser and never cleared here, so once user creation is requested, no later
     * success on this presenter sends a login event.
     */
    private boolean needCreateUser = false;
    private Activity activity;

    public SignUpPresenter(SignUpView view) {
        this.view = view;
        this.interactor = new CredentialsInteractor(
                view.getContext(),
                this,
                ApiUtil.newApi(view.getContext()),
                true
        );

        // Throws ClassCastException if the view lives in a context that is not an Activity.
        activity = (Activity)view.getContext();
    }

    public void onSelectSignUp(Provider provider, String email, String password) {
        interactor.submitCredentials(provider, email, password);
    }

    public void onSelectProvider(Provider provider) {
        interactor.requestProviderCredentials(provider);
        // For Facebook the spinner is hidden right after the request, and credentialsReceived
        // turns it back on once Facebook returns credentials.
        if ("facebook".equals(provider.getProvider())) {
            view.updateLoading(false);
        }
    }

    @Override
    public void updateData(Boolean asyncInProgress) {
        view.updateLoading(asyncInProgress);
    }

    @Override
    public void credentialsAuthenticationFailed(ErrorResponse.TYPE errorType, String errorMessage) {
        // Known error types map to fixed string resources, and NOT_AUTHORIZED and
        // INVALID_CREDENTIALS share one message. Any other type, or a null type, shows the given
        // error text as it is.
        if (errorType != null) {
            switch (errorType) {
                case NETWORK_ERROR:
                    view.showError(R.string.ERROR_CHECK_CONNECTION);
                    break;
                case NOT_AUTHORIZED:
                    view.showError(R.string.INCORRECT_CREDENTIALS);
                    break;
                case INVALID_INPUT:
                    view.showError(R.string.PLEASE_ENTER_A_VALID_EMAIL_ADDRESS_AND_PASSWORD);
                    break;
                case INVALID_CREDENTIALS:
                    view.showError(R.string.INCORRECT_CREDENTIALS);
                    break;
                default:
                    view.showError(errorMessage);
                    break;
            }
        } else {
            view.showError(errorMessage);
        }
    }

    @Override
    public void credentialsFormatFailed(CredentialsInteractor.FORMAT_ERROR_TYPE error) {
        if (error == CredentialsInteractor.FORMAT_ERROR_TYPE.EMAIL) {
            view.showError(view.getContext().getString(R.string.BAD_EMAIL_FORMAT));
            view.focusEmail();
        } else if (error == CredentialsInteractor.FORMAT_ERROR_TYPE.PASSWORD) {
            view.showError(view.getContext().getString(R.string.PASSWORD_REQUIREMENTS_WARNING));
            view.focusPassword();
        }
    }

    @Override
    public void needCreateUser(CreateUserData api) {
        this.needCreateUser = true;

        // The data is posted sticky before the event, so it is already stored on the bus when
        // subscribers receive NeedCreateUserEvent and look it up.
        EventBus.getDefault().postSticky(api);
        EventBus.getDefault().post(new CredentialsPresenter.NeedCreateUserEvent());
    }

    @Override
    public void needPasswordChange(UserSignInResponse.Data data, String email) {
        Intent intent = InviteChangePasswordActivity.createIntent(activity, data, email);
        // Loading is cleared before the new screen starts, so the spinner is off if the user
        // returns here.
        view.updateLoading(false);
        activity.startActivity(intent);
    }

    @Override
    public void credentialsSuccessful() {
        if (!this.needCreateUser) {
            this.trackUserLogin();
        }
    }

    @Override
    public void credentialsReceived(String provider) {
        if ("facebook".equals(provider)) {
            this.view.updateLoading(true);
        }
    }

    /**
     * Track login event
     */
    private void trackUserLogin() {
        TrackerEvent event =
                AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserSignUp");

        Provider authProvider = interactor.getCurrentProvider();

        // Nothing is sent unless a "GuideUserSignUp" event was queued and the interactor reports a
        // current provider. The queued event's "context" property is copied onto the new
        // "GuideUserLogin" event together with the provider name.
        if (event != null && authProvider != null) {
            String context = event.getProperty("context");
            AnalyticsTrackerUtil.trackEvent(
                    new TrackerEventBuilder().setEvent("GuideUserLogin")
                            .addProperty("service_provider",
                                    authProvider.getProvider())
                            .addProperty("context", context)
                            .build());
        }
    }
}
