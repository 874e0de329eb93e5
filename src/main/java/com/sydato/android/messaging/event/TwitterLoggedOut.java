package com.sydato.android.messaging.event;

/**
 * The Twitter access token was removed.
 */
public class TwitterLoggedOut extends Event {
}
