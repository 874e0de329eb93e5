/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: an adapter that tells which item a row shows.
 */
package com.layer.atlas.adapters;

import android.support.v7.widget.RecyclerView;

public interface AtlasBaseAdapter<T> {
    /** The item the row shows, or null for a row that shows none (such as a footer). */
    T getItem(RecyclerView.ViewHolder viewHolder);
}
