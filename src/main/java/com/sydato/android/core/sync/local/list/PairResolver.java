/*
 * One call settles one pair and returns the single item to keep.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

/**
 * Picks what to keep of a local item (first) and the incoming one (second).
 */
public interface PairResolver<T> {

    T resolve(Pair<T, T> conflict);
}
