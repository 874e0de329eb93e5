/*
 * An immutable pair: a change set and the long timestamp it reaches, both fixed at construction.
 * The updates object is stored as the reference given.
 */
package com.sydato.android.core.sync;

/**
 * Changes of a node since a time, with the time they reach up to.
 */
public class Update<T> {

    private final T updates;
    private final long timestamp;

    public Update(T updates, long timestamp) {
        this.updates = updates;
        this.timestamp = timestamp;
    }

    public T getUpdates() {
        return updates;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
