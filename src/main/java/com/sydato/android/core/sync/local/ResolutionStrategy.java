/*
 * Maps a CONFLICTS value back to an UPDATES value, so its output has the shape of incoming
 * changes.
 */
package com.sydato.android.core.sync.local;

/**
 * Settles clashes between incoming and local data into the changes to store.
 */
public interface ResolutionStrategy<UPDATES, CONFLICTS> {

    UPDATES resolve(CONFLICTS conflicts);
}
