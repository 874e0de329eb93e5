/*
 * Loading event subtype, with or without an id passed up to LoadingEvent.
 */
package com.sydato.android.messaging.event;

public class LoadingFinished extends LoadingEvent {
    public LoadingFinished() {}
    public LoadingFinished(String id) { super(id); }
}
