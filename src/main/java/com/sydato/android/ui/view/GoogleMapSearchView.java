/*
 * Map search view whose results come from GoogleMapSearchResultsView.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.GuideDatabase;

public class GoogleMapSearchView extends BaseMapSearchView<GoogleMapSearchResultsView> {

    public GoogleMapSearchView(Context context) {
        super(context);
    }

    public GoogleMapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDatabase(GuideDatabase database) {
        searchResultsView = new GoogleMapSearchResultsView(database, this.getContext());
        searchResultsView.attach(this);
	}
}
