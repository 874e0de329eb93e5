/*
 * Contract for a Layer authentication listener that stores credentials, decides whether login must
 * be routed to a sign-in screen, and reports success or failure through a single Callback.
 */
package com.sydato.android.feature.messaging.util.provider;

import android.app.Activity;

import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerAuthenticationListener;

public interface LayerAuthenticationProvider<Credentials> extends LayerAuthenticationListener.BackgroundThread.Weak {
    boolean hasCredentials();
    LayerAuthenticationProvider<Credentials> setCredentials(Credentials credentials);

    /**
     * Returns true when the caller should not proceed with Layer directly.
     */
    boolean routeLogin(LayerClient layerClient, String layerAppId, Activity activity);

    LayerAuthenticationProvider<Credentials> setCallback(LayerAuthenticationProvider.Callback callback);

    public interface Callback {
        void onSuccess(LayerAuthenticationProvider layerAuthenticationProvider, String userId);

        void onError(LayerAuthenticationProvider layerAuthenticationProvider, String error);
    }
}
