/*
 * Checks an email and a password locally, then runs a GetSession request with them and turns its
 * four outcomes into the Listener's callbacks. Format problems are reported synchronously and stop
 * before any network call; the other callbacks come from GetSession once it has been executed.
 */
package com.sydato.android.attendance.util;

import android.content.Context;

import com.sydato.android.app.activity.registration.CredentialsInteractor;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.GetSession;
import com.sydato.android.util.AccountUtil;

/**
 * Signs an invited person in with the email they were invited with and their password.
 */
public class InviteLoginManager {

    public interface Listener {
        void onLoginSuccess();

        void onLoginFailure(ErrorResponse.TYPE errorResponseType, String errorMessage);

        void onCredentialsFormatError(CredentialsInteractor.FORMAT_ERROR_TYPE formatErrorType);

        void onNeedPasswordChange(UserSignInResponse.Data response, String token);
    }

    private final Context context;
    private final Listener listener;
    private final AccountApi accountApi;

    public InviteLoginManager(Context context, Listener listener, AccountApi accountApi) {
        this.context = context;
        this.listener = listener;
        this.accountApi = accountApi;
    }

    public void login(String email, final String password) {
        // The email is checked before the password, so when both are bad only the email error is
        // reported.
        if (email == null || !AccountUtil.validateEmail(email)) {
            listener.onCredentialsFormatError(CredentialsInteractor.FORMAT_ERROR_TYPE.EMAIL);
            return;
        }
        // Only a null or empty password is rejected here.
        if (password == null || password.isEmpty()) {
            listener.onCredentialsFormatError(CredentialsInteractor.FORMAT_ERROR_TYPE.PASSWORD);
            return;
        }
        // GetSession runs against the given AccountApi, and its listener is adapted one callback
        // at a time to this class's Listener.
        new GetSession(new GuidebookCredentials(email, password), new GuidebookProvider(), new GetSession.Listener() {
            @Override
            public void onFinished() {
                listener.onLoginSuccess();
            }

            @Override
            public void onNeedCreateUser(CreateUserData createUserData) {
                // An invited account exists already; a missing one is a failed login.
                listener.onLoginFailure(ErrorResponse.TYPE.DOES_NOT_EXIST, null);
            }

            @Override
            public void onNeedPasswordChange(UserSignInResponse.Data data, String password) {
                listener.onNeedPasswordChange(data, password);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Server errors are passed on with their type and message.
                listener.onLoginFailure(errorResponse.getType(), errorResponse.getMessage());
            }
        }, context).execute(accountApi);
    }
}
