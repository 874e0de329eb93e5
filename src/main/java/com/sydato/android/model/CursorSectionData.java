package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.adapter.SectionAdapter;

/**
 * Helper class to turn a cursor into a list of items.
 */
public abstract class CursorSectionData<V> implements SectionAdapter.SectionData<V> {
    private final Cursor c;

    @Override
    public int getCount() {
        // The cursor is not closed here; whoever created it owns it.
        return c.getCount();
    }

    @Override
    public V getItem(int position) {
        // Repositions the shared cursor, so items must be read one at a time and not in parallel.
        c.moveToPosition(position);
        return cursorToItem(c);
    }

    /**
     * Provide a way to turn a database cursor into an item.
     */
    public abstract V cursorToItem(Cursor c);


    public CursorSectionData(Cursor c) {
        this.c = c;
    }
}
