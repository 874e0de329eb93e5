/*
 * An immutable holder for the two results of matching incoming list items. One list holds items
 * with no local match. The other holds local and incoming pairs, with the local item first, as
 * PairResolver expects. Both lists are stored as given.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

import java.util.List;

/**
 * Incoming items split into new ones (resolved) and pairs of a local and an incoming item.
 */
public class ListConflicts<T> {

    private final List<T> resolved;
    private final List<Pair<T, T>> conflicts;

    public ListConflicts(List<T> resolved, List<Pair<T, T>> conflicts) {
        this.resolved = resolved;
        this.conflicts = conflicts;
    }

    public List<T> getResolved() {
        return resolved;
    }

    public List<Pair<T, T>> getConflicts() {
        return conflicts;
    }
}
