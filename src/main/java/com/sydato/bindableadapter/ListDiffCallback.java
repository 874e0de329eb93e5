/*
 * Adapts a BindableAdapter.DiffCallback to DiffUtil.Callback over two fixed lists: the sizes come
 * straight from the lists, and each position pair DiffUtil asks about is turned into the old and
 * new items before the comparison is handed on.
 */
package com.sydato.bindableadapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

public class ListDiffCallback<DATA> extends DiffUtil.Callback {

    private final BindableAdapter.DiffCallback<DATA> callback;
    private final List<DATA> oldItems;
    private final List<DATA> newItems;

    public ListDiffCallback(BindableAdapter.DiffCallback<DATA> callback, List<DATA> oldItems, List<DATA> newItems) {
        this.callback = callback;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    /**
     * Positions come from DiffUtil and stay within the sizes reported above, so each get() reads
     * an item that exists.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return callback.areItemsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return callback.areContentsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }
}
