/*
 * A mutable CreateUserData: each getter returns whatever its setter last stored, or null before
 * any call. Nothing checks that the provider, credentials and profile data belong together, so the
 * caller that fills it keeps them consistent.
 */
package com.sydato.android.model;

import com.sydato.android.ui.view.Provider;

public class CreateUserDataImpl implements CreateUserData {

    private Provider provider;
    private Credentials credentials;
    private ErrorResponse.ErrorDoesNotExistData.InitialData data;

    @Override
    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public ErrorResponse.ErrorDoesNotExistData.InitialData getData() {
        return data;
    }

    public void setData(ErrorResponse.ErrorDoesNotExistData.InitialData data) {
        this.data = data;
    }
}
