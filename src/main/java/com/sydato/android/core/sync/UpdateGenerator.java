/*
 * Given a start time, returns the changes together with the timestamp they end at.
 */
package com.sydato.android.core.sync;

/**
 * Collects a node's changes made after a time.
 */
public interface UpdateGenerator<T> {

    Update<T> generate(long sinceTimestamp);
}
