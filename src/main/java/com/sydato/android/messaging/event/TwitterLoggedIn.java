package com.sydato.android.messaging.event;

/**
 * Twitter sign-in finished; the access token is stored.
 */
public class TwitterLoggedIn extends Event {
}
