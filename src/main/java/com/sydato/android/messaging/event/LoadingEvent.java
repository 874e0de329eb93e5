/*
 * Base for loading events with an optional id; the no-argument constructor leaves it null.
 */
package com.sydato.android.messaging.event;

public class LoadingEvent {
    String id;

    public LoadingEvent() {}

    public LoadingEvent(String id) {
        this.id = id;
    }

    public String getId() { return id;}
}
