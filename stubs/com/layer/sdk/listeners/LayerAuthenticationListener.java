/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: told of authentication steps. Plain listeners are called on the main thread;
 * BackgroundThread listeners on a background thread (they may block, e.g. to fetch an identity
 * token); Weak ones are held by a weak reference only.
 */
package com.layer.sdk.listeners;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;

public interface LayerAuthenticationListener {
    void onAuthenticated(LayerClient client, String userId);

    void onDeauthenticated(LayerClient client);

    /** Answer with client.answerAuthenticationChallenge(identityToken) for this nonce. */
    void onAuthenticationChallenge(LayerClient client, String nonce);

    void onAuthenticationError(LayerClient client, LayerException exception);

    interface BackgroundThread extends LayerAuthenticationListener {
        interface Weak extends BackgroundThread {
        }
    }
}
