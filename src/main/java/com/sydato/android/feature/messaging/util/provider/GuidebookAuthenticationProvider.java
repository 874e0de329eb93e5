/*
 * Persists the Layer app id and user id in a private SharedPreferences file and uses them to
 * answer Layer's authentication challenge. When Layer sends a nonce, respondToChallenge reads the
 * stored pair and asks the backend, through MessagingApi, for an identity token bound to that
 * nonce. It then hands the token back to the LayerClient. onAuthenticated and the error paths
 * report through the single Callback, so set it before authentication starts to receive results.
 */
package com.sydato.android.feature.messaging.util.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.MessagingApi;
import com.sydato.android.rest.payload.LayerAuthPayload;
import com.sydato.android.rest.response.LayerAuthResponse;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;

import java.io.IOException;

public class GuidebookAuthenticationProvider implements LayerAuthenticationProvider<GuidebookAuthenticationProvider.Credentials> {
    /**
     * The file is named after this class's simple name and holds only the keys "appId" and
     * "userId".
     */
    private final SharedPreferences preferences;

    private Context context;

    private MessagingApi api;

    /**
     * Only one callback is kept; setCallback replaces the previous one, and while it is null,
     * results are dropped without notice.
     */
    private LayerAuthenticationProvider.Callback callback;

    public GuidebookAuthenticationProvider(Context context) {
        this.context = context;

        preferences = context.getSharedPreferences(GuidebookAuthenticationProvider.class.getSimpleName(), Context.MODE_PRIVATE);
        api = RetrofitProvider.newBuilderApi(MessagingApi.class);
    }

    @Override
    public LayerAuthenticationProvider<Credentials> setCredentials(Credentials credentials) {
        // Null wipes both keys, so hasCredentials returns false afterwards. commit writes
        // synchronously before returning.
        if (credentials == null) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().
                    putString("appId", credentials.getLayerAppId()).
                    putString("userId", credentials.getUserId()).
                    commit();
        }

        return this;
    }

    @Override
    public boolean hasCredentials() {
        // Checks only the app id; respondToChallenge separately requires both values before it
        // contacts the server.
        return preferences.contains("appId");
    }

    @Override
    public LayerAuthenticationProvider<Credentials> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onAuthenticated(LayerClient layerClient, String userId) {
        // Connects once authenticated, then passes Layer's user id on to the callback.
        layerClient.connect();

        if (callback != null) { callback.onSuccess(this, userId); }
    }

    @Override
    public void onDeauthenticated(LayerClient layerClient) {

    }

    @Override
    public void onAuthenticationChallenge(LayerClient layerClient, String nonce) {
        // Missing credentials, a network failure and an empty response body all end up as this
        // same error message.
        if (!respondToChallenge(layerClient, nonce)) {
            if (callback != null) { callback.onError(this, "error retrieving identity token"); }
        }
    }

    @Override
    public void onAuthenticationError(LayerClient layerClient, LayerException e) {
        // For example, an exception message "timeout" becomes "Failed to authenticate with Layer:
        // timeout".
        String error = "Failed to authenticate with Layer: " + e.getMessage();

        if (callback != null) { callback.onError(this, error); }
    }

    @Override
    public boolean routeLogin(LayerClient layerClient, String layerAppId, Activity activity) {
        // Returns false only when layerAppId is non-null and Layer is already authenticated.
        if (layerAppId == null) { return true; }

        if (layerClient != null && layerClient.isAuthenticated()) { return false; }

        // Starts the sign-up screen as a fresh task when there is no client or no stored app id. A
        // client with stored credentials that is not yet authenticated returns true with no
        // redirect.
        if (layerClient == null || !hasCredentials()) {
            Intent intent = new Intent(activity, SignUpForkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

        return true;
    }

    private boolean respondToChallenge(LayerClient layerClient, String nonce) {
        // Passes the stored app id through the Credentials constructor again, which strips any
        // path prefix it might still carry.
        Credentials credentials = new Credentials(preferences.getString("appId", null), preferences.getString("userId", null));

        if (credentials.getUserId() == null || credentials.getLayerAppId() == null) { return false; }

        try {
            // execute() blocks the calling thread until the response arrives. Retrofit's body() is
            // null for an unsuccessful HTTP status, which leads to returning false. The session
            // data and the stored user id with the nonce form the request.
            LayerAuthResponse response = api.getLayerIdentityToken(SessionState.getInstance(context).getData(), new LayerAuthPayload(preferences.getString("userId", null), nonce)).execute().body();

            if (response != null) {
                layerClient.answerAuthenticationChallenge(response.getIdentityToken());
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static class Credentials {
        private final String layerAppId;
        private final String userId;

        /**
         * Keeps only the Uri's last path segment, for example a path ending "/apps/xyz" gives
         * "xyz"; a null Uri gives a null app id.
         */
        public Credentials(Uri layerAppUri, String userId) {
            this((layerAppUri == null) ? null : layerAppUri.getLastPathSegment(), userId);
        }

        public Credentials(String layerAppId, String userId) {
            if (layerAppId == null) {
                layerAppId = null;
            } else if (layerAppId.contains("/")) {
                layerAppId = layerAppId.substring(layerAppId.lastIndexOf("/") + 1);
            }
            this.layerAppId = layerAppId;
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public String getLayerAppId() {
            return layerAppId;
        }
    }
}
