/*
 * Stand-in for Google+ sign-in (com.google.android.gms.plus.Plus, play-services-plus), which no
 * package registry serves. Plus.API is an ordinary Google Play services client of the served
 * play-services-base: it needs Play services, so on a device without them GoogleApiClient reports
 * the connection as failed and no one is signed in. AccountApi answers from the client's account.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class Plus {
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    private static final Api.ClientKey<PlusClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlusClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                    return new PlusClient(context, looper, settings, callbacks, listener);
                }
            }, CLIENT_KEY);

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class Account {
        public void clearDefaultAccount(GoogleApiClient client) {
            client.clearDefaultAccountAndReconnect();
        }

        /** The name of the account the client signed in with, or null when it has none. */
        public String getAccountName(GoogleApiClient client) {
            android.accounts.Account account = client.getClient(CLIENT_KEY).getAccount();
            return account != null ? account.name : null;
        }
    }

    static final class PlusClient extends GmsClient<IInterface> {
        PlusClient(Context context, Looper looper, ClientSettings settings,
                   GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            super(context, looper, 2, settings, callbacks, listener);
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.plus.service.START";
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.plus.internal.IPlusService";
        }

        @Override
        protected IInterface createServiceInterface(final IBinder binder) {
            return new IInterface() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
