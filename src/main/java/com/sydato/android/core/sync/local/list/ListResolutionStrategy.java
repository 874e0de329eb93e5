/*
 * Turns list conflicts back into one list: the resolver reduces each conflicting pair to a single
 * item, followed by the items that had no conflict.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

import com.sydato.android.core.sync.local.ResolutionStrategy;

import java.util.ArrayList;
import java.util.List;

public class ListResolutionStrategy<T> implements ResolutionStrategy<List<T>, ListConflicts<T>> {

    private final PairResolver<T> resolver;

    @Override
    public List<T> resolve(ListConflicts<T> conflicts) {

        List<T> resolved = new ArrayList<>();

        for (Pair<T,T> conflict : conflicts.getConflicts()) {
            T item = resolver.resolve(conflict);
            resolved.add(item);
        }

        // Resolved conflicts come first, so output order can differ from input. With input [a, b]
        // where only b conflicted with x, the result is [resolve(x, b), a].
        resolved.addAll(conflicts.getResolved());

        return resolved;
    }

    public ListResolutionStrategy(PairResolver<T> resolver) {
        this.resolver = resolver;
    }
}
