/*
 * Implementers return the sign-in text that their screen wants shown.
 */
package com.sydato.android.app.activity;

/**
 * A screen that invites the user to sign in, and says why (SignInView).
 */
public interface SignInProvider {

    String getSignInText();
}
