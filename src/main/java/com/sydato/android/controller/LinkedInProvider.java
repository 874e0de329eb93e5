/*
 * getAuthenticationUrl must run before showDialog and getCredentials, because it creates the state
 * and the OAuthService that both of them use. showDialog passes the URL and state to
 * LinkedInSignInFragment, with this provider as listener for the verifier. getCredentials then
 * trades that verifier for an access token through the same service.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.LinkedInSignInFragment;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;
import com.sydato.android.network.LinkedInApi2;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import java.util.UUID;

/**
 * Sign-in provider that runs LinkedIn's OAuth 2.0 in a web view (LinkedInSignInFragment): the
 * code of the redirect, whose state must be the one sent, is traded for an access token.
 */
public class LinkedInProvider extends WebViewBasedProvider {

    private static final String CLIENT_ID = "YOUR_LINKEDIN_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET";
    /**
     * The redirect LinkedInAuthenticationView catches.
     */
    private static final String REDIRECT_URL = "https://www.redirect.example";

    /**
     * A new value is made on every getAuthenticationUrl call; the fragment receives the current
     * value to compare against the redirect.
     */
    private String state;
    /**
     * Null until the first getAuthenticationUrl call, which builds it together with the state;
     * getCredentials reuses it.
     */
    private OAuthService service;

    public LinkedInProvider(ActivityWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void showDialog() {
        // Uses authenticationUrl and the state from the latest getAuthenticationUrl call.
        fragment = LinkedInSignInFragment.add(authenticationUrl, wrapper.getFragmentManager(), state);
        fragment.setListener(this);
    }

    @Override
    protected String getAuthenticationUrl() {
        // A fresh random state for each attempt ties a redirect to the URL just issued.
        state = UUID.randomUUID().toString();
        service = new ServiceBuilder().provider(LinkedInApi2.withScopes(state, "r_basicprofile", "r_emailaddress"))
                .apiKey(CLIENT_ID)
                .apiSecret(CLIENT_SECRET)
                .callback(REDIRECT_URL)
                .build();
        // OAuth 2.0 has no request-token step, so null is passed where a request token would go.
        return service.getAuthorizationUrl(null);
    }

    @Override
    protected Credentials getCredentials(String verifier) {
        // Scribe's getAccessToken sends a request to the token endpoint and blocks until it
        // answers.
        Token accessToken = service.getAccessToken(null, new Verifier(verifier));
        // Only the token string is passed on; the second credential value is empty.
        return new AccessTokenCredentials(accessToken.getToken(), "");
    }

    @Override
    public String getProvider() {
        return "linkedin";
    }

    @Override
    public String getTitle() {
        return "LinkedIn";
    }

    @Override
    public int getButtonId() {
        return R.id.linkedinButton;
    }

    @Override
    public void setIcon(ImageView view) {
        view.setImageResource(R.drawable.ic_row_linkedin);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_LINKEDIN);
    }
}
