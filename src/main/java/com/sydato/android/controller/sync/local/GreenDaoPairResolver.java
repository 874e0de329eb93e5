/*
 * Settles a sync clash between two database rows by comparing their edit times as plain longs.
 */
package com.sydato.android.controller.sync.local;

import android.util.Pair;

import com.sydato.android.core.sync.local.list.PairResolver;

/**
 * Keeps whichever of a local record (first) and an incoming one (second) was edited last; on a
 * tie, or without edit times, the incoming record.
 */
public class GreenDaoPairResolver<T extends GreenDaoSyncable> implements PairResolver<T> {

    @Override
    public T resolve(Pair<T, T> conflict) {
        long localEdited = edited(conflict.first);
        long incomingEdited = edited(conflict.second);
        return localEdited > incomingEdited ? conflict.first : conflict.second;
    }

    private static long edited(GreenDaoSyncable item) {
        // A null row or a null edit time counts as 0. For example, a local time of 1500 against an
        // incoming null gives 1500 > 0, so the local row is kept.
        return item == null || item.getEdited() == null ? 0 : item.getEdited();
    }
}
