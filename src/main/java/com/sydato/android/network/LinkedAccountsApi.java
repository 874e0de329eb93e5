/*
 * Wraps the account API's link and unlink calls. It fills in the stored session token and, for
 * linking, the app package name and the credentials as a query string, each sent as a TypedString
 * part. linkAccount returns the server's LinkAccountResponse directly.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.persistence.SessionState;

import support_retrofit.mime.TypedString;

public class LinkedAccountsApi {

    private final Context context;
    private final AccountApi api;

    public LinkAccountResponse linkAccount(String provider, Credentials credentials) {

        String packageName = context.getPackageName();
        // The token is read again on each call and passed on even if it is null.
        String accessToken = SessionState.getInstance(context).getData();

        return api.linkAccount(
                accessToken,
                new TypedString(provider),
                new TypedString(packageName),
                new TypedString(credentials.toQuery()));
    }

    public void unlinkAccount(String provider, String email) {

        String accessToken = SessionState.getInstance(context).getData();

        api.unlinkAccount(accessToken, provider, email);
    }

    public LinkedAccountsApi(Context context) {

        this.context = context;
        // Each instance creates one api through ApiUtil and uses it for both calls.
        this.api = ApiUtil.newApi(context);
    }
}
