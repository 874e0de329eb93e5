/*
 * Keeps one process-wide Twitter connection, its access token and a login-in-progress flag in
 * static fields that every method reads and replaces. The eager singleton builds the first Twitter
 * instance with the consumer key and secret when the class loads, so mTwitter is set before any
 * static call that uses it. A sign-in check loads the saved token from TwitterSession on demand.
 * The login runs in order: getOAuthRequestToken, then getOAuthAccessToken on the same Twitter
 * instance, then storage. Logout clears the token in memory and in storage and swaps in a fresh
 * instance.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.TwitterLoginActivity;
import com.sydato.android.messaging.event.TwitterLoggedOut;
import com.sydato.android.persistence.TwitterSession;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterClient {
    /**
     * Created at class load, so the constructor runs once and fills the static mTwitter; the
     * instance itself holds no state.
     */
    private static final TwitterClient INSTANCE = new TwitterClient();

    public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * Shared by all callers and replaced by getNewTwitter, getOAuthRequestToken and logout, so a
     * caller holding an older reference keeps that instance's token.
     */
    private static Twitter mTwitter;
    private static AccessToken mAccessToken;
    /**
     * Set true when a request token is fetched; only setLoggingIn sets it back to false, so until
     * then getOAuthRequestToken returns null.
     */
    private static boolean isLoggingIn;

    private TwitterClient() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(CONSUMER_KEY);
        builder.setOAuthConsumerSecret(CONSUMER_SECRET);
        Configuration configuration = builder.build();
        mTwitter = new TwitterFactory(configuration).getInstance();
    }

    public static TwitterClient getInstance() {
        return INSTANCE;
    }

    /**
     * Tries storage only while no token is held in memory and a context is given; a null context
     * just reports the in-memory state.
     */
    public static boolean isSignedIn(Context context) {
        initAccessTokenFromStorage(context);
        return mAccessToken != null;
    }

    public static Twitter getTwitter() {
        return mTwitter;
    }

    /**
     * Replaces the shared instance on every call, dropping any access token set on the previous
     * one.
     */
    public static Twitter getNewTwitter() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(CONSUMER_KEY);
        builder.setOAuthConsumerSecret(CONSUMER_SECRET);
        Configuration configuration = builder.build();
        mTwitter = new TwitterFactory(configuration).getInstance();

        return mTwitter;
    }

    public static RequestToken getOAuthRequestToken(Context context) throws TwitterException{
        RequestToken requestToken = null;
        // Returns null when already signed in or when a login is in progress. The flag is set
        // before the network call, so it stays true if that call throws.
        if (!isSignedIn(context) && !isLoggingIn) {
            isLoggingIn = true;

            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(CONSUMER_KEY);
            builder.setOAuthConsumerSecret(CONSUMER_SECRET);
            Configuration configuration = builder.build();

            mTwitter = new TwitterFactory(configuration).getInstance();
            requestToken = mTwitter.getOAuthRequestToken();
        }

        return requestToken;
    }

    public static AccessToken getOAuthAccessToken(RequestToken requestToken, String verifier, Context context) throws TwitterException {
        AccessToken accessToken = null;
        // Needs the state left by getOAuthRequestToken: not signed in and isLoggingIn true;
        // otherwise null is returned with no network call.
        if (!isSignedIn(context) && isLoggingIn) {
            // Must use the same mTwitter that fetched the request token; replacing it in between
            // (for example by logout) loses that login state.
            accessToken = mTwitter.getOAuthAccessToken(requestToken, verifier);
            // Saves the token with the screen name from the authorized instance. It does not set
            // mAccessToken or clear isLoggingIn.
            new TwitterSession(context).storeAccessToken(accessToken, mTwitter.getScreenName());
        }

        return accessToken;
    }

    public static void login(Context context) {
        Intent loginIntent = new Intent(context, TwitterLoginActivity.class);
        context.startActivity(loginIntent);
    }

    public static void logout(Context context) {
        // The logout event is posted before the token and stored session are cleared.
        new TwitterLoggedOut().post();
        mAccessToken = null;

        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(CONSUMER_KEY);
        builder.setOAuthConsumerSecret(CONSUMER_SECRET);
        Configuration configuration = builder.build();
        mTwitter = new TwitterFactory(configuration).getInstance();
        new TwitterSession(context).resetAccessToken();
    }

    public static void setAccessToken(AccessToken accessToken) {
        mAccessToken = accessToken;
        // Needs mTwitter to be non-null; the class-load constructor ensures it.
        mTwitter.setOAuthAccessToken(accessToken);
    }

    public static void setLoggingIn(boolean loggingIn) {
        isLoggingIn = loggingIn;
    }

    private static void initAccessTokenFromStorage(Context context) {
        if (mAccessToken == null && context != null) {
            mAccessToken = new TwitterSession(context).getAccessToken();
            // If storage has no token, null is passed on to setAccessToken and isSignedIn then
            // reports false.
            mTwitter = (mTwitter == null) ? getNewTwitter() : mTwitter;
            setAccessToken(mAccessToken);
        }
    }
}
