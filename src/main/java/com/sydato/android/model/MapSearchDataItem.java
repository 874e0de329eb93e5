package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;

/**
 * A map search result read from a query row: column 0 is the item's id, column 1 its name.
 */
public abstract class MapSearchDataItem implements MultipleChoiceView.Item {

    private final Cursor cursor;
    private final String title;

    protected MapSearchDataItem(Cursor cursor) {
        this.cursor = cursor;
        this.title = cursor.getString(1);
    }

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
