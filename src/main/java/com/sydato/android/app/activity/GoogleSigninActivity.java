/*
 * Runs a two-step sign-in. GooglePlusClient is started in onCreate and reports through onConnected
 * with an account name, which is handed to AccountManager.getAuthToken for the scope below. A
 * result under REQUEST_CODE_RESOLVE_ERR retries connect on RESULT_OK and cancels otherwise. Each
 * outcome handled here sets a result before finish, so the caller gets RESULT_OK with a token or
 * RESULT_CANCELED.
 */
package com.sydato.android.app.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.controller.GooglePlusClient;

/**
 * Native Google sign-in (GoogleNativeProvider): connects to Google Play services with the
 * device's Google account, then asks the account for an OAuth access token. Ends with RESULT_OK
 * and the token as "access_token", or RESULT_CANCELED, with "error_message" when it failed.
 */
public class GoogleSigninActivity extends GuidebookActivity implements GooglePlusClient.GooglePlusClientListener {

    /**
     * Account type paired with the connected account name to build the Account whose token is
     * requested.
     */
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me email";

    private GooglePlusClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new GooglePlusClient(this, this);
        client.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GooglePlusClient.REQUEST_CODE_RESOLVE_ERR) {
            if (resultCode == RESULT_OK) {
                client.connect();
            } else {
                // A declined resolution cancels without an "error_message" extra, unlike
                // finishWithError.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onConnected(String accountName) {
        // A null name means no account to ask, so the flow ends here with an error result.
        if (accountName == null) {
            finishWithError("No Google account");
            return;
        }
        // Passing this activity lets AccountManager show any consent prompt itself, and the null
        // handler makes the callback run on the main thread.
        AccountManager.get(this).getAuthToken(new Account(accountName, GOOGLE_ACCOUNT_TYPE), SCOPE, null, this,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // getResult throws on cancellation, I/O or authenticator failure, and
                            // the catch below turns each into an error result carrying the
                            // exception's message.
                            String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                            if (token == null) {
                                finishWithError("No access token");
                            } else {
                                setResult(RESULT_OK, new Intent().putExtra("access_token", token));
                                finish();
                            }
                        } catch (Exception e) {
                            finishWithError(e.getMessage());
                        }
                    }
                }, null);
    }

    /**
     * Shared failure exit: it cancels with the message in "error_message", which may be null when
     * an exception has no message.
     */
    private void finishWithError(String message) {
        setResult(RESULT_CANCELED, new Intent().putExtra("error_message", message));
        finish();
    }
}
