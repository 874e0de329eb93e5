/*
 * Loading event subtype, with or without an id passed up to LoadingEvent.
 */
package com.sydato.android.messaging.event;

public class LoadingStarted extends LoadingEvent {
    public LoadingStarted() {}
    public LoadingStarted(String id) { super(id); }
}
