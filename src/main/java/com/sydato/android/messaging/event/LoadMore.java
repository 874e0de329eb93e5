package com.sydato.android.messaging.event;

/**
 * The user scrolled near the end of the tweets; the next page may load.
 */
public class LoadMore extends Event {
}
