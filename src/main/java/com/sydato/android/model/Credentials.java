package com.sydato.android.model;

/**
 * What a sign-in provider hands over to sign the user in, sent to the account server as the
 * "credentials" part.
 */
public interface Credentials {

    /**
     * The credentials as the server reads them (a JSON object string).
     */
    String toQuery();
}
