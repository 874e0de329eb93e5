/*
 * Builds an authorize URL on the API host that carries a redirect back to the same host and a
 * random state. It then starts CompleteOAuthActivity for a result and hears that result through
 * the activity's observable. An OK result with a code goes to onVerifierReceived, which uses
 * getCredentials to wrap the code as an access-token credential; any other result goes to
 * onCancel. The hosting activity must be an ObservableActivity.
 */
package com.sydato.android.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.controller.CustomTabBasedProvider;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;

import java.util.UUID;

/**
 * The sign-in provider of a custom-auth build (R.string.custom_auth_social_provider), shown under
 * its display name. Its sign-in page is reached through the app's API host in the browser
 * (CompleteOAuthActivity); the code of the redirect is sent as the provider's token, for the
 * server to trade with the provider.
 */
public class ThirdPartyProvider extends CustomTabBasedProvider {

    private static final String AUTHORIZE_ENDPOINT = "/service/v2/custom-auth/%s/authorize/";
    private static final String REDIRECT_ENDPOINT = "/service/v2/handle-oauth-redirect/";
    private static final int REQUEST_CODE = 1441;

    public ThirdPartyProvider(Context context) {
        // The context must be an Activity, and showCustomTab also casts it to ObservableActivity;
        // any other context throws ClassCastException.
        super((Activity) context);
    }

    @Override
    public String getProvider() {
        return activity.getString(R.string.custom_auth_social_provider);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.social_provider_display_name);
    }

    @Override
    public int getButtonId() {
        return R.id.customProviderButton;
    }

    @Override
    public void setIcon(ImageView view) {
        view.setImageResource(R.drawable.custom_provider_fork_button_drawable);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.THIRD_PARTY_AUTH_LOGIN_BUTTON, getTitle());
    }

    @Override
    protected void showCustomTab(ProviderListener listener) {
        ((ObservableActivity) activity).activityObservable.register(observer);
        activity.startActivityForResult(CompleteOAuthActivity.createStartIntent(activity, getAuthenticationUrl()), REQUEST_CODE);
    }

    @Override
    protected String getAuthenticationUrl() {
        String host = Settings.getAPIHost(activity);
        // The provider string is put into the path, and redirect_uri is the host plus
        // REDIRECT_ENDPOINT, query-encoded by the builder. A new random state is made on every
        // call.
        return Uri.parse(host + String.format(AUTHORIZE_ENDPOINT, getProvider())).buildUpon()
                .appendQueryParameter("redirect_uri", host + REDIRECT_ENDPOINT)
                .appendQueryParameter("state", UUID.randomUUID().toString())
                .build().toString();
    }

    @Override
    protected Credentials getCredentials(String verifier) {
        // The code goes in the token slot and the second value is empty.
        return new AccessTokenCredentials(verifier, "");
    }

    private final ActivityDelegate.Observer observer = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results of other requests go to the default handling and leave this observer
            // registered.
            if (requestCode != REQUEST_CODE) {
                return super.onActivityResult(requestCode, resultCode, data);
            }
            ((ObservableActivity) activity).activityObservable.unregister(this);
            // "code" is the same extra name as CompleteOAuthActivity.KEY_CODE.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("code")) {
                onVerifierReceived(data.getStringExtra("code"));
            } else {
                onCancel();
            }
            // Returning true marks the result as consumed.
            return true;
        }
    };
}
