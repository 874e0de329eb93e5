/*
 * Google sign-in through an OAuth authorization page shown by CompleteOAuthActivity. showCustomTab
 * registers an activity-result observer and starts that activity with the URL from
 * getAuthenticationUrl. When a "code" comes back, the observer passes it to onVerifierReceived,
 * and getCredentials exchanges it for an access token. getAuthenticationUrl sets googleApi and
 * mService, so it must run before getCredentials.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.auth.CompleteOAuthActivity;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;
import com.sydato.android.network.GoogleApi2;
import org.apache.commons.codec.binary.Base64;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class GoogleCustomTabProvider extends CustomTabBasedProvider {

    /**
     * Appended to the API host from Settings to build the redirect URI used in both the
     * authorization URL and the token request.
     */
    private final String REDIRECT_ENDPOINT = "/service/v2/handle-oauth-redirect/";

    private static final String CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";


    private String state;
    private GoogleApi2 googleApi;
    private OAuthService mService;

    private ProviderListener listener;

    public GoogleCustomTabProvider(Activity activity) {
        super(activity);
    }

    @Override
    public String getTitle() {
        return "Google+";
    }

    @Override
    public String getProvider() {
        return "google";
    }

    @Override
    public int getButtonId() {
        return R.id.googleButton;
    }

    @Override
    public void setIcon(ImageView view) {
        view.setImageResource(R.drawable.ic_row_google_plus);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_GOOGLE);
    }

    @Override
    protected void showCustomTab(ProviderListener listener) {
        this.listener = listener;
        ((ObservableActivity) activity).activityObservable.register(observer);
        activity.startActivityForResult(CompleteOAuthActivity.createStartIntent(activity, getAuthenticationUrl()), REQUEST_CODE);
    }

    @Override
    protected String getAuthenticationUrl() {
        // The state value is the Base64 encoding of the app_uid string resource.
        state = new String(Base64.encodeBase64(activity.getString(R.string.app_uid).getBytes()));
        googleApi = GoogleApi2.withScopes(state, "https://www.googleapis.com/auth/plus.me", "email");
        mService = new ServiceBuilder().provider(googleApi)
                .apiKey(CLIENT_ID)
                .apiSecret(CLIENT_SECRET)
                .callback(getRedirectUrl())
                .build();
        // No request token is passed; the URL comes from the service configured just above.
        return mService.getAuthorizationUrl(null);
    }

    @Override
    protected Credentials getCredentials(String verifierCode) {
        String accessToken = getAccessToken(new Verifier(verifierCode)).getToken();
        return new AccessTokenCredentials(accessToken, "");
    }

    /**
     * Builds the token request by hand and sends it synchronously, so the calling thread blocks on
     * the network. redirect_uri must match the one used in the authorization URL.
     */
    private Token getAccessToken(Verifier requestToken) {
        OAuthRequest request = new OAuthRequest(
                googleApi.getAccessTokenVerb(), googleApi.getAccessTokenEndpoint());
        request.addBodyParameter("client_id", CLIENT_ID);
        request.addBodyParameter("client_secret", CLIENT_SECRET);
        request.addBodyParameter("code", requestToken.getValue());
        request.addBodyParameter("redirect_uri", getRedirectUrl());

        request.addBodyParameter("grant_type", "authorization_code");

        final Response response = request.send();
        // The token is parsed from the response body by the API's own extractor.
        return googleApi.getAccessTokenExtractor().extract(response.getBody());
    }

    private String getRedirectUrl() {
        return Settings.getAPIHost(activity) + REDIRECT_ENDPOINT;
    }

    private ActivityDelegate.Observer observer = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Handles only REQUEST_CODE results. RESULT_OK with a "code" extra unregisters the
            // observer and delivers the code, RESULT_CANCELED calls onCancel, and anything else
            // returns false. Other request codes go to the default handler.
            if (requestCode == REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK && data.hasExtra("code")) {
                    ((ObservableActivity) activity).activityObservable.unregister(observer);
                    String verifier = data.getStringExtra("code");
                    onVerifierReceived(verifier);
                    return true;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onCancel();
                    return true;
                }
                return false;
            }

            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    private static final int REQUEST_CODE = 1440;
}
