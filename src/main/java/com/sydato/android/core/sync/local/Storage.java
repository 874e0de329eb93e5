/*
 * Persists one value of the store's update type per call.
 */
package com.sydato.android.core.sync.local;

/**
 * Writes settled changes to local storage.
 */
public interface Storage<UPDATES> {

    void store(UPDATES value);
}
