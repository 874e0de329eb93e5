/*
 * Splits incoming list items into two groups: items with no existing match, which pass through
 * unchanged, and items the matcher pairs with an existing item, which become conflicts. For
 * example, with updates [a, b] where the matcher finds x for b, resolved is [a] and conflicts is
 * [(x, b)].
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

import com.sydato.android.core.sync.local.ConflictGenerator;

import java.util.ArrayList;
import java.util.List;

public class ListConflictGenerator<T> implements ConflictGenerator<List<T>, ListConflicts<T>> {

    private final ItemMatcher<T> matcher;

    @Override
    public ListConflicts<T> generate(List<T> updates) {

        List<T> resolved = new ArrayList<>();
        List<Pair<T, T>> conflicts = new ArrayList<>();

        for (T update : updates) {

            // Null means the incoming item has no existing counterpart.
            T match = matcher.getMatching(update);

            if (match == null) {
                resolved.add(update);
            } else {
                // The pair is ordered (existing match, incoming update), and the PairResolver
                // receives it in that order.
                conflicts.add(new Pair<>(match, update));
            }

        }

        return new ListConflicts<T>(resolved, conflicts);

    }

    public ListConflictGenerator(ItemMatcher<T> matcher) {
        this.matcher = matcher;
    }
}
