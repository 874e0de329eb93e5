/*
 * Performs a one-way sync. It pulls the source node's changes made since the stored timestamp,
 * applies them to the target, then saves the update's timestamp as the next starting point.
 */
package com.sydato.android.core.sync;

public class Channel<T> {

    private final TimestampStorage lastSync;

    private final Node<T> from;
    private final Node<T> to;

    public void sync() {

        long then = lastSync.getTimestamp();

        Update<T> update = from.generateUpdate(then);

        T updates = update.getUpdates();
        long timestamp = update.getTimestamp();

        to.applyUpdates(updates);

        // Saved only after applyUpdates returns, so if applying throws, the next sync asks for the
        // same range again.
        lastSync.setTimestamp(timestamp);

    }

    public Channel(Node<T> from, Node<T> to, TimestampStorage lastSync) {
        this.from = from;
        this.to = to;
        this.lastSync = lastSync;
    }
}
