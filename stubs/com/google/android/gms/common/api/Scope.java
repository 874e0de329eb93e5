/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.api.Scope,
 * play-services-base): an OAuth scope that a GoogleApiClient asks the signed-in user for.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
