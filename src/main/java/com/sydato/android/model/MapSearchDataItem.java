/*
 * Keeps the cursor it was built from and reads the title once, in the constructor, so the cursor
 * must sit on the wanted row when it runs. Moving the cursor later leaves the title unchanged.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;

/**
 * A map search result row. The map search queries give the object id in column 0 and its name in
 * column 1; the name is the row's title.
 */
public abstract class MapSearchDataItem implements MultipleChoiceView.Item {

    private final Cursor cursor;
    private final String title;

    protected MapSearchDataItem(Cursor cursor) {
        this.cursor = cursor;
        this.title = cursor.getString(1);
    }

    /**
     * Returns the shared cursor itself; a subclass reading it later sees whatever row the cursor
     * has moved to since, not necessarily this item's row.
     */
    protected Cursor getCursor() {
        return cursor;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }
}
