/*
 * Base for account requests that return a UserSignInResponse. It holds the provider, bundle id and
 * credentials as typed strings for subclasses to pass to their API call.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

import support_retrofit.mime.TypedString;

public abstract class CurrentUserRequest extends ApiRequest<UserSignInResponse> {

    protected TypedString provider;
    protected TypedString bundleId;
    protected TypedString credentials;

    public void setProvider(final String provider) {
        this.provider = new TypedString(provider);
    }

    public void setBundleId(final String bundleId) {
        this.bundleId = new TypedString(bundleId);
    }

    public void setCredentials(final String credentials) {
        this.credentials = new TypedString(credentials);
    }
}
