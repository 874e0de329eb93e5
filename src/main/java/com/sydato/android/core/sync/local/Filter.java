/*
 * Given a time, returns the local changes made after it, in the store's own type.
 */
package com.sydato.android.core.sync.local;

/**
 * Finds the local data changed after a time.
 */
public interface Filter<T> {

    T getUpdates(long since);
}
