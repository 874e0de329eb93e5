/*
 * Map search view whose results view exists only after setDatabase, which builds a
 * MapSearchResultsView on that database and attaches it here.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.GuideDatabase;

public class MapSearchView extends BaseMapSearchView<MapSearchResultsView> {

    public MapSearchView(Context context) {
        super(context);
    }

    public MapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDatabase(GuideDatabase db) {
        // Each call replaces the existing results view with a new one.
        this.searchResultsView = new MapSearchResultsView(db, getContext());
        this.searchResultsView.attach(this);
    }
}
