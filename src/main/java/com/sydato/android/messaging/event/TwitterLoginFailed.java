package com.sydato.android.messaging.event;

/**
 * A Twitter request could not be made as the signed-in user (no usable access token).
 */
public class TwitterLoginFailed extends Event {
}
