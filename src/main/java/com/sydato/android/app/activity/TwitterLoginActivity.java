/*
 * Runs the Twitter OAuth login inside a WebView. RequestTask fetches a request token off the main
 * thread, saves it in requestToken and loads its authentication URL. When a page starts on a host
 * containing "guidebook", the client treats it as the callback: it stops loading and passes
 * oauth_verifier to AuthTask. AuthTask trades the verifier for an access token, stores it, posts
 * TwitterLoggedIn and finishes. onDestroy cancels both tasks and clears the logging-in flag in
 * TwitterClient.
 */
package com.sydato.android.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.messaging.event.TwitterLoggedIn;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterLoginActivity extends ObservableActivity {

    private RequestToken requestToken;
    private WebView webview;

    private RequestTask requestTask;
    private AuthTask authTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        webview = new WebView(this);

        webview.setWebViewClient(new WebViewClient() {

            // Ensures the OAuth callback is only handled once per page load
            private boolean firstCall = true;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                if (firstCall) {
                    firstCall = false;
                    Uri uri = Uri.parse(url);
                    // Only the callback host is handled; every other page loads normally in the
                    // view.
                    if (uri.getHost().contains("guidebook")) {
                        view.stopLoading();
                        String verifier = uri
                                .getQueryParameter("oauth_verifier");
                        if (verifier != null) {
                            authTask = new AuthTask();
                            authTask.execute(verifier);
                        } else {
                            // A callback without a verifier, as when sign-in is declined, closes
                            // the screen without a token.
                            finish();
                        }
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reset the state once the page has finished loading
                firstCall = true;
            }

        });
        this.setContentView(webview);

        requestTask = new RequestTask();
        requestTask.execute();

    }

    @Override
    protected void onDestroy() {

        if (authTask != null) {
            authTask.cancel(true);
        }

        if (requestTask != null) {
            requestTask.cancel(true);
        }

        // Cleared on every exit, whether or not the login succeeded.
        TwitterClient.setLoggingIn(false);

        super.onDestroy();

    }

    class RequestTask extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {

            // Returns null if cancelled before it starts, "" if fetching the token throws, and
            // otherwise the authentication URL.
            if (!isCancelled()) {

                try {
                    requestToken = TwitterClient
                            .getOAuthRequestToken(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

                // Saves the token in the field, because AuthTask reads it later; the access token
                // exchange therefore depends on this task having finished.
                return requestToken.getAuthenticationURL();

            }

            return null;

        }

        protected void onPostExecute(String url) {

            // null means the task was cancelled, an empty string means it failed
            if (url != null) {

                if ( !url.equals("") ) {
                    webview.loadUrl(url);
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.COULD_NOT_CONNECT_TO_TWITTER,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }

    }

    class AuthTask extends AsyncTask<String, AccessToken, AccessToken> {

        protected AccessToken doInBackground(String... oauth) {

            if (!isCancelled()) {
                AccessToken accessToken;
                try {
                    accessToken = TwitterClient
                            .getOAuthAccessToken(requestToken, oauth[0],
                                    getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A token with an empty value marks failure, so onPostExecute can tell it
                    // apart from null, which means the task was cancelled.
                    accessToken = new AccessToken("", "", 0);
                }
                return accessToken;
            } else
                return null;

        }

        /**
         * Every outcome finishes the activity; only a non-empty token is stored and announced, and
         * both failure cases show the same toast.
         */
        protected void onPostExecute(AccessToken accessToken) {

            if (accessToken != null) {
                if ( !accessToken.getToken().equals("") ) {
                    TwitterClient.setAccessToken(accessToken);

                    TwitterLoggedIn twitterLoggedIn = new TwitterLoggedIn();
                    twitterLoggedIn.post();

                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.COULD_NOT_CONNECT_TO_TWITTER,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.COULD_NOT_CONNECT_TO_TWITTER,
                        Toast.LENGTH_LONG).show();
            }
            finish();
        }

    }
}
