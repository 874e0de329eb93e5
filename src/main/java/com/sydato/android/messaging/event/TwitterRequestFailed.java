package com.sydato.android.messaging.event;

/**
 * A Twitter request failed (Twitter answered with an error or could not be reached).
 */
public class TwitterRequestFailed extends Event {
}
