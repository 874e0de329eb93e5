/*
 * Stand-in for Google+ sign-in (com.google.android.gms.plus.Plus, play-services-plus), which no
 * package registry serves. Plus.API needs the user signed in to a Google account, and the Play
 * services stand-in rebuilds no sign-in: a GoogleApiClient built with it never connects
 * (onConnectionFailed, SIGN_IN_REQUIRED), so no one is signed in and AccountApi knows no account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * Has no PeopleApi, which Google+'s Plus class also offered.
 */
public final class Plus {
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Api API = new Api("Plus.API", true);

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class Account {
        /** No account is signed in, so there is none to clear. */
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        /** The name of the account the client signed in with: none, as no one signs in. */
        public String getAccountName(GoogleApiClient client) {
            return null;
        }
    }
}
