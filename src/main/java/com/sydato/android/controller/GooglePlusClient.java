/*
 * Wraps a GoogleApiClient for the Plus API and login scope. It shows a progress dialog while
 * connecting and reports the account name to a listener once connected. A failed connection is
 * saved: if the user had started sign-in, shown by the dialog being visible, its resolution is
 * launched at once, otherwise the next start() launches it. Resolution results come back to the
 * activity under REQUEST_CODE_RESOLVE_ERR.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sydato.android.R;

public class GooglePlusClient implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /* Request code used to invoke sign in user interactions. */
    public static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    /* The last failed connection result, resolved on the next start(). */
    private ConnectionResult mConnectionResult;

    private GoogleApiClient mPlusClient;

    private Activity activity;

    private ProgressDialog mConnectionProgressDialog;

    private GooglePlusClientListener listener;

    public GooglePlusClient(Activity activity, GooglePlusClientListener listener) {
        this.activity = activity;
        this.listener = listener;

        mPlusClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.plus.Plus.API)
                .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN)
                .build();

    }

    /**
     * Creates a new dialog on each call. With no saved failure it connects and shows the dialog.
     * With a saved failure it launches that failure's resolution instead, and if the intent cannot
     * be sent it drops the failure and connects again.
     */
    public void start() {
        mConnectionProgressDialog = new ProgressDialog(activity);
        mConnectionProgressDialog.setMessage(activity.getString(R.string.SIGNING_IN));
        if (mConnectionResult == null) {
            mPlusClient.connect();
            if (!mConnectionProgressDialog.isShowing()) {
                mConnectionProgressDialog.show();
            }
        } else {
            try {
                mConnectionResult.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                // Try connecting again.
                mConnectionResult = null;
                mPlusClient.connect();
            }
        }
    }

    /**
     * Unlike start(), this creates no dialog; the callbacks use the one from the last start().
     */
    public void connect() {
        mPlusClient.connect();

    }

    /**
     * Does nothing unless connected. Clearing the default account before reconnecting means the
     * next connection does not reuse the stored account.
     */
    public void clear() {
        if (mPlusClient.isConnected()) {
            com.google.android.gms.plus.Plus.AccountApi.clearDefaultAccount(mPlusClient);
            mPlusClient.disconnect();
            mPlusClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Reports the account name from the Plus account API through the listener, when one was
        // given.
        mConnectionProgressDialog.dismiss();
        if (listener != null)
            listener.onConnected(com.google.android.gms.plus.Plus.AccountApi.getAccountName(mPlusClient));
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mConnectionProgressDialog.isShowing()) {
            // The user clicked the sign-in button already. Start to resolve
            // connection errors. Wait until onConnected() to dismiss the
            // connection dialog.
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_ERR);
                } catch (IntentSender.SendIntentException e) {
                    mPlusClient.connect();
                }
            } else {
                mConnectionProgressDialog.dismiss();
            }
        }

        // Save the result so that it can be resolved when the user clicks
        // the sign-in button.
        mConnectionResult = result;
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * onConnected receives the account name.
     */
    public interface GooglePlusClientListener {
        public void onConnected(String userId);
    }
}
