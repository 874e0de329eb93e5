/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.api.Api,
 * play-services-base): an API that a GoogleApiClient is built for. An API that needs the user
 * signed in to a Google account (Plus) never connects here: sign-in services are not rebuilt.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;
    /**
     * No counterpart in the real Api; GoogleApiClient.connect() reads it.
     */
    final boolean needsSignIn;

    public Api(String name, boolean needsSignIn) {
        this.name = name;
        this.needsSignIn = needsSignIn;
    }

    @Override
    public String toString() {
        return name;
    }
}
