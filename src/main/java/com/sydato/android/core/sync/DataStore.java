/*
 * One side of a sync hands its changes to the other side through update.
 */
package com.sydato.android.core.sync;

/**
 * Takes in changes that come from the other side of a sync.
 */
public interface DataStore<T> {

    void update(T updates);
}
