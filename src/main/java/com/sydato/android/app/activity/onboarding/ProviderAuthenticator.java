/*
 * Runs in two stages. startAuthentication turns loading on and asks the Provider for credentials;
 * on success, openSession runs a GetSession task with a new API from ApiUtil.newApi. Every outcome
 * of either stage turns loading off before notifying the listener. GetSession errors report both
 * onError and onFailure; every other outcome calls one further method.
 */
package com.sydato.android.app.activity.onboarding;

import android.content.Context;

import com.sydato.android.controller.ProviderListener;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.GetSession;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.Provider;

/**
 * Signs in with a third-party provider: asks the provider for its credentials, then opens the
 * session with them (GetSession). An account the server does not know yet is handed on to be
 * created.
 */
public class ProviderAuthenticator {

    public interface Listener {
        void onSuccess(Provider provider);

        void onError(ErrorResponse errorResponse);

        /**
         * The sign-in ended without a session: cancelled, refused or failed.
         */
        void onFailure();

        void onNeedCreateUser(CreateUserData createUserData);

        void onNeedPasswordChange(UserSignInResponse.Data data, String jwt);

        void onLoading(boolean isLoading);
    }

    private final Context context;
    private final Provider provider;
    private Listener listener;

    public ProviderAuthenticator(Context context, Provider provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * Must be set before startAuthentication, which calls the listener without a null check and
     * would throw NullPointerException.
     */
    public void setAuthListener(Listener listener) {
        this.listener = listener;
    }

    public void startAuthentication() {
        listener.onLoading(true);
        provider.getCredentials(new ProviderListener() {
            @Override
            public void onCredentialsReceived(Provider provider, Credentials credentials) {
                openSession(credentials);
            }

            @Override
            public void onError(ErrorResponse.TYPE errorType, String message) {
                // A provider error carries a type and message, but the listener only hears
                // onFailure.
                listener.onLoading(false);
                listener.onFailure();
            }

            @Override
            public void onCancelled() {
                listener.onLoading(false);
                listener.onFailure();
            }
        });
    }

    private void openSession(Credentials credentials) {
        new GetSession(credentials, provider, new GetSession.Listener() {
            @Override
            public void onFinished() {
                listener.onLoading(false);
                // A cancelled request also ends here, without a session.
                if (SessionState.getInstance(context).isUserLoggedIn()) {
                    listener.onSuccess(provider);
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onNeedCreateUser(CreateUserData createUserData) {
                listener.onLoading(false);
                listener.onNeedCreateUser(createUserData);
            }

            @Override
            public void onNeedPasswordChange(UserSignInResponse.Data data, String password) {
                listener.onLoading(false);
                // The second listener argument is the JWT taken from the response data.
                listener.onNeedPasswordChange(data, data.getJwt());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                listener.onLoading(false);
                listener.onError(errorResponse);
                // onFailure follows onError, so a caller that only handles onFailure still sees
                // the flow end.
                listener.onFailure();
            }
        }, context).execute(ApiUtil.newApi(context));
    }
}
