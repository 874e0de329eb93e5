/*
 * Turns Facebook SDK session state changes into login results for a sign-in screen. getCredentials
 * stores the listener, makes sure the active session is a fresh CREATED one and opens it for
 * reading with this object as the status callback. call then reports credentials, cancellation or
 * an error through that listener. currentState holds the last state seen, seeded from the active
 * session at construction, so only real transitions are reported. The UiLifecycleHelper is built
 * with this object as its callback and is exposed through its getter.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.sydato.android.R;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;

public class FacebookProvider implements Session.StatusCallback, Provider {

    private final Activity activity;
    private final Fragment fragment;
    private ProviderListener listener;
    private final UiLifecycleHelper uiLifecycleHelper;

    public UiLifecycleHelper getUiLifecycleHelper() {
        return uiLifecycleHelper;
    }

    private SessionState currentState;

    /**
     * Runs on each session status update. The listener is called only when the state differs from
     * the previous one, so a repeated OPENED update does not deliver credentials twice.
     * currentState is updated afterwards in every case.
     */
    @Override
    public void call(Session session, SessionState sessionState, Exception exception) {
        Log.e("test", currentState + "   " + sessionState + " " + exception);

        if (sessionState != currentState)
            if (sessionState == SessionState.OPENED) {
                String accessToken = session.getAccessToken();

                // The session's access token is the first argument and the second is empty.
                if (listener != null)
                    listener.onCredentialsReceived(this, new AccessTokenCredentials(accessToken, ""));

            } else if (sessionState == SessionState.CLOSED_LOGIN_FAILED) {


                ErrorResponse.TYPE errorType = null;
                // An authorization exception is tagged NETWORK_ERROR and any other failure leaves
                // the type null. A cancellation goes to onCancelled instead, and a missing
                // exception gives the message "CLOSED_LOGIN_FAILED".
                if (exception instanceof FacebookAuthorizationException) {
                    errorType = ErrorResponse.TYPE.NETWORK_ERROR;
                }

                if (exception instanceof FacebookOperationCanceledException) {
                    if (listener != null)
                        listener.onCancelled();
                } else {
                    if (listener != null)
                        listener.onError(errorType, exception != null ? exception.getMessage() : "CLOSED_LOGIN_FAILED");

                }

            }

        currentState = sessionState;
    }

    @Override
    public String getTitle() {
        return "Facebook";
    }

    @Override
    public String getProvider() {
        return "facebook";
    }

    @Override
    public int getButtonId() {
        return R.id.facebookButton;
    }

    @Override
    public void setIcon(ImageView view) {
        view.setImageResource(R.drawable.ic_row_facebook);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        this.listener = listener;

        Session session = Session.getActiveSession();
        // Only a session still in CREATED can be opened, so any other active session is closed,
        // its token cleared and a new active session put in its place.
        if (session == null || session.getState() != SessionState.CREATED) {
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
            session = new Session(activity);
            Session.setActiveSession(session);
        }
        // Opening from the fragment, when one was given, sends the login result to that fragment.
        // SSO_WITH_FALLBACK tries the installed Facebook app before the web dialog, and no read
        // permissions are requested.
        if (fragment == null)
            session.openForRead(new Session.OpenRequest(activity)
                    .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                    .setPermissions(new ArrayList<String>())
                    .setCallback(this));
        else
            session.openForRead(new Session.OpenRequest(fragment)
                    .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
                    .setPermissions(new ArrayList<String>())
                    .setCallback(this));
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_FACEBOOK);
    }

    /**
     * The fragment must already be attached, because its activity is read here for the helper and
     * for new sessions.
     */
    public FacebookProvider(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.uiLifecycleHelper = new UiLifecycleHelper(this.activity, this);
        currentState = getCurrentState();
    }

    public FacebookProvider(Activity activity) {
        this.fragment = null;
        this.activity = activity;
        this.uiLifecycleHelper = new UiLifecycleHelper(this.activity, this);
        currentState = getCurrentState();
    }

    private SessionState getCurrentState() {
        Session session = Session.getActiveSession();
        return session == null ? null : session.getState();
    }
}
