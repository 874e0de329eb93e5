/*
 * Twitter sign-in provider for the web-view flow of WebViewBasedProvider. getAuthenticationUrl
 * builds its own Twitter instance and gets a request token tied to the app's callback. It keeps
 * that instance in a field so getCredentials can trade the verifier for an access token. The token
 * is also passed to TwitterClient and returned as OAuth1 credentials.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.TwitterSignInFragment;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.OAuth1Credentials;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterProvider extends WebViewBasedProvider {

    /**
     * Holds the pending request token between the two calls; getCredentials fails with a null
     * reference if getAuthenticationUrl has not run first.
     */
    private Twitter twitter;
    private static final String OAUTH_CALLBACK_URL = "com.sydato.android.twitter.redirect.url";

    public TwitterProvider(ActivityWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void showDialog() {
        fragment = TwitterSignInFragment.add(authenticationUrl, wrapper.getFragmentManager());
        fragment.setListener(this);
    }

    @Override
    protected String getAuthenticationUrl() throws TwitterException {
        // A fresh instance for each attempt, separate from TwitterClient's shared one, so an
        // earlier token or login cannot leak in.
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(TwitterClient.CONSUMER_KEY, TwitterClient.CONSUMER_SECRET);
        // Any access token already set on this instance is cleared so that a new request token can
        // be fetched.
        if (twitter.getAuthorization().isEnabled()) {
            twitter.setOAuthAccessToken(null);
        }

        RequestToken requestToken = twitter.getOAuthRequestToken(OAUTH_CALLBACK_URL);
        return requestToken.getAuthenticationURL();
    }

    @Override
    protected Credentials getCredentials(String verifier) throws TwitterException, RuntimeException {
        // twitter4j uses the request token this instance stored in getAuthenticationUrl.
        AccessToken accessToken = twitter.getOAuthAccessToken(verifier);
        // Also signs in the shared TwitterClient instance with the new token.
        TwitterClient.setAccessToken(accessToken);

        // The user id is sent as an empty string.
        String uid = "";
        return new OAuth1Credentials(accessToken.getToken(), accessToken.getTokenSecret(), uid);
    }

    @Override
    public String getProvider() {
        return "twitter";
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_TWITTER);
    }

    @Override
    public String getTitle() {
        return "Twitter";
    }

    @Override
    public int getButtonId() {
        return R.id.twitterButton;
    }

    @Override
    public void setIcon(ImageView icon) {
        icon.setImageResource(R.drawable.ic_row_twitter);
    }
}
