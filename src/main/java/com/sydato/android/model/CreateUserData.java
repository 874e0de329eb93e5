/*
 * Implementations carry these three values from sign-in to account creation; CreateUserDataImpl
 * fills them through setters, and any of them may be null.
 */
package com.sydato.android.model;

import com.sydato.android.ui.view.Provider;

/**
 * What is known of an account still to be created: the provider and credentials the user signed
 * in with and the profile data the server already has.
 */
public interface CreateUserData {

    Provider getProvider();

    Credentials getCredentials();

    ErrorResponse.ErrorDoesNotExistData.InitialData getData();
}
