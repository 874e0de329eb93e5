/*
 * Three outcomes of a sign-in with a provider: credentials together with the provider that issued
 * them, an error with its type and message, or a cancellation.
 */
package com.sydato.android.controller;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

/**
 * Hears how signing in with a provider ended.
 */
public interface ProviderListener {

    void onCredentialsReceived(Provider provider, Credentials credentials);

    void onError(ErrorResponse.TYPE errorType, String message);

    void onCancelled();
}
