/*
 * The type parameters let each store choose its own shapes for updates and conflicts.
 */
package com.sydato.android.core.sync.local;

/**
 * Sorts incoming changes into those that clash with local data and those that don't.
 */
public interface ConflictGenerator<UPDATES, CONFLICTS> {

    CONFLICTS generate(UPDATES updates);
}
