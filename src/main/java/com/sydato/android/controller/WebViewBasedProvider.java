/*
 * Base for sign-in providers that open an authentication page in a dialog fragment and trade the
 * returned verifier for credentials. getCredentials stores the listener and queues Authenticate,
 * which fetches the URL off the main thread and then shows the subclass's dialog. The fragment
 * calls back onVerifierReceived, onCancel or onError. A non-empty verifier queues GetCredentials,
 * which calls the subclass's exchange and reports to the listener. Both tasks keep any exception
 * caught in execute and report its message from onPostExecute.
 */
package com.sydato.android.controller;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.sydato.android.app.fragment.SignInFragment;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.Task;
import com.sydato.android.ui.view.Provider;

import org.scribe.exceptions.OAuthException;

import twitter4j.TwitterException;

public abstract class WebViewBasedProvider implements SignInFragment.Listener, Provider {
    protected final ActivityWrapper wrapper;
    protected String authenticationUrl;
    protected SignInFragment fragment;
    /**
     * Set by getCredentials; onCancel and onError expect it to be set already, and only
     * onVerifierReceived checks it for null.
     */
    private ProviderListener listener;

    protected WebViewBasedProvider(ActivityWrapper wrapper) {
        this.wrapper = wrapper;
    }

    protected abstract String getAuthenticationUrl() throws OAuthException, TwitterException;

    protected abstract Credentials getCredentials(String verifier) throws RuntimeException, TwitterException;

    protected abstract void showDialog();

    @Override
    public void getCredentials(final ProviderListener listener) {
        this.listener = listener;

        new Authenticate().queue();
    }

    protected class Authenticate extends Task<String> {
        private RuntimeException e;

        @Override
        protected String execute() throws Cancelled {
            String authenticationUrl = null;

            try {
                authenticationUrl = getAuthenticationUrl();
            } catch (OAuthException e) {
                // Both checked exceptions are wrapped so onPostExecute can report one type; the
                // URL then stays null.
                this.e = new RuntimeException(e);
            } catch (TwitterException e) {
                this.e = new RuntimeException(e);
            }

            return authenticationUrl;
        }

        @Override
        protected void onPostExecute() {
            // No dialog is shown and no error is reported once the owning activity is marked
            // destroyed.
            if (!wrapper.isDestroyed()) {
                if (hasResult()) {
                    authenticationUrl = getResult();
                    showDialog();
                } else if (e != null) {
                    listener.onError(ErrorResponse.TYPE.NETWORK_ERROR, e.getMessage());
                }
            }
        }
    }

    protected class GetCredentials extends Task<Credentials> {
        private final String verifier;
        private RuntimeException e;

        protected GetCredentials(String verifier) {
            this.verifier = verifier;
        }

        @Override
        protected void onPreExecute() {
            // The URL from Authenticate is cleared before the exchange, since it belongs to the
            // request just used.
            authenticationUrl = null;
        }

        @Override
        protected Credentials execute() throws Cancelled {
            Credentials credentials = null;
            try {
                credentials = getCredentials(verifier);
            } catch (RuntimeException e) {
                this.e = e;
            } catch (TwitterException e) {
                this.e = new RuntimeException(e);
            }
            return credentials;
        }

        @Override
        protected void onPostExecute() {
            if (hasResult()) {
                listener.onCredentialsReceived(WebViewBasedProvider.this, getResult());
            } else {
                // Errors from the exchange are reported with a null error type, unlike the
                // NETWORK_ERROR type used elsewhere.
                listener.onError(null, e.getMessage());
            }
        }
    }

    @Override
    public void onVerifierReceived(String verifier) {
        // The dialog is removed first whatever the result; an empty verifier counts as the user
        // cancelling.
        SignInFragment.remove(wrapper.getFragmentManager(), fragment.getFragmentTag());
        if (!TextUtils.isEmpty(verifier)) {
            new GetCredentials(verifier).queue();
        } else {
            if (listener != null) listener.onCancelled();
        }
    }

    @Override
    public void onCancel() {
        listener.onCancelled();
    }

    @Override
    public void onError(String message) {
        listener.onError(ErrorResponse.TYPE.NETWORK_ERROR, message);
    }

    /**
     * Keeps only the fragment manager, so that tasks do not hold the activity. The owner must call
     * setDestroyed(true) itself for Authenticate to skip its result.
     */
    public static class ActivityWrapper {
        private final FragmentManager fragmentManager;
        private boolean isDestroyed = false;

        public ActivityWrapper(FragmentActivity activity) {
            fragmentManager = activity.getSupportFragmentManager();
        }

        public void setDestroyed(boolean isDestroyed) {
            this.isDestroyed = isDestroyed;
        }

        public boolean isDestroyed() {
            return isDestroyed;
        }

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }
    }
}
