/*
 * provider, bundleId and credentials are inherited from CurrentUserRequest; executeRequest returns
 * whatever AccountApi.login returns.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

/**
 * Signs in with the provider, bundle id and credentials set on the request.
 */
public class LoginRequest extends CurrentUserRequest {

    @Override
    protected UserSignInResponse executeRequest(AccountApi api) {
        return api.login(provider, bundleId, credentials);
    }
}
