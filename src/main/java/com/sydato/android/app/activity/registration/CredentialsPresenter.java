/*
 * Callbacks from CredentialsInteractor to the screen that shows the sign-in, plus two bus events
 * used between the sign-in pages.
 */
package com.sydato.android.app.activity.registration;

import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;

/**
 * What a sign-in screen hears from CredentialsInteractor.
 */
public interface CredentialsPresenter {

    /**
     * True while a request runs.
     */
    void updateData(Boolean asyncInProgress);

    void credentialsAuthenticationFailed(ErrorResponse.TYPE errorType, String errorMessage);

    /**
     * Reports which field failed the local format check; nothing was sent.
     */
    void credentialsFormatFailed(CredentialsInteractor.FORMAT_ERROR_TYPE error);

    void needCreateUser(CreateUserData createUserData);

    void needPasswordChange(UserSignInResponse.Data data, String password);

    /**
     * Called once the session is opened, before any closing of the screen.
     */
    void credentialsSuccessful();

    /**
     * Receives the provider's identifier string, before the session is requested.
     */
    void credentialsReceived(String provider);

    /**
     * The account does not exist yet: the profile page comes next.
     */
    class NeedCreateUserEvent {
    }

    /**
     * Back from the profile page to the credentials page.
     */
    class BackEvent {
    }
}
