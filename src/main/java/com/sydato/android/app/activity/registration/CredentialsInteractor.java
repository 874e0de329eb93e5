/*
 * Turns a sign-in attempt into presenter callbacks. An email and password are checked locally
 * first, while a provider is asked for its credentials instead. Either path ends in signIn, which
 * runs GetSession against the API. It reports success, a missing account, a needed password change
 * or an error to the presenter, and brackets the work with updateData(true) and updateData(false).
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;

import com.sydato.android.controller.ProviderListener;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.GetSession;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Constants;

/**
 * Signs a user in with a provider: checks an email and password before sending them, or asks the
 * provider for its credentials, then opens the session (GetSession). A finished sign-in closes the
 * screen with RESULT_OK when closeOnSuccess is set.
 */
public class CredentialsInteractor {

    /**
     * Which field failed the local check in submitCredentials.
     */
    public enum FORMAT_ERROR_TYPE {
        EMAIL,
        PASSWORD
    }

    private final Context context;
    private final CredentialsPresenter presenter;
    private final AccountApi api;
    private final boolean closeOnSuccess;
    /**
     * The provider of the latest attempt. It is set before any check, so it is known even when the
     * attempt fails.
     */
    private Provider currentProvider;

    public CredentialsInteractor(Context context, CredentialsPresenter presenter, AccountApi api, boolean closeOnSuccess) {
        this.context = context;
        this.presenter = presenter;
        this.api = api;
        this.closeOnSuccess = closeOnSuccess;
    }

    public Provider getCurrentProvider() {
        return currentProvider;
    }

    public void submitCredentials(Provider provider, String email, String password) {
        currentProvider = provider;
        // The email is checked first, so when both fields are bad only EMAIL is reported.
        if (email == null || !AccountUtil.validateEmail(email)) {
            presenter.credentialsFormatFailed(FORMAT_ERROR_TYPE.EMAIL);
        } else if (password == null || !password.matches(Constants.PASSWORD_REGEX)) {
            presenter.credentialsFormatFailed(FORMAT_ERROR_TYPE.PASSWORD);
        } else {
            signIn(provider, new GuidebookCredentials(email, password));
        }
    }

    public void requestProviderCredentials(final Provider provider) {
        currentProvider = provider;
        // Progress shows while the provider collects credentials; cancelling or a provider error
        // clears it.
        presenter.updateData(true);
        provider.getCredentials(new ProviderListener() {
            @Override
            public void onCredentialsReceived(Provider provider, Credentials credentials) {
                // The presenter hears which provider answered before the session request starts.
                presenter.credentialsReceived(provider.getProvider());
                signIn(provider, credentials);
            }

            @Override
            public void onError(ErrorResponse.TYPE errorType, String message) {
                presenter.updateData(false);
                presenter.credentialsAuthenticationFailed(errorType, message);
            }

            @Override
            public void onCancelled() {
                presenter.updateData(false);
            }
        });
    }

    /**
     * Shared by both paths, so a provider sign-in reports updateData(true) twice: once when
     * credentials were asked for and once here.
     */
    private void signIn(Provider provider, final Credentials credentials) {
        presenter.updateData(true);
        new GetSession(credentials, provider, new GetSession.Listener() {
            @Override
            public void onFinished() {
                presenter.updateData(false);
                presenter.credentialsSuccessful();
                // Closes only when closeOnSuccess was set at construction, the context is an
                // Activity, and the session shows a logged-in user. Otherwise the presenter
                // decides what follows credentialsSuccessful.
                if (closeOnSuccess && context instanceof Activity
                        && SessionState.getInstance(context).isUserLoggedIn()) {
                    Activity activity = (Activity) context;
                    // The caller's own intent goes back with SUCCESSFUL_LOGIN set to true.
                    activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("SUCCESSFUL_LOGIN", true));
                    activity.finish();
                }
            }

            @Override
            public void onNeedCreateUser(CreateUserData createUserData) {
                presenter.updateData(false);
                presenter.needCreateUser(createUserData);
            }

            @Override
            public void onNeedPasswordChange(UserSignInResponse.Data data, String password) {
                // The signed-in data and the password are handed to the presenter as they came
                // from GetSession.
                presenter.needPasswordChange(data, password);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                presenter.updateData(false);
                presenter.credentialsAuthenticationFailed(errorResponse.getType(), errorResponse.getMessage());
            }
        }, context).execute(api);
    }
}
