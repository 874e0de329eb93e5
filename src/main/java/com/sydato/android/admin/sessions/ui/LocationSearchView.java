/*
 * Search field for locations that sets its hint and tints the search and close icons once the view
 * is inflated.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydato.android.R;

/**
 * Simple {@link SearchView} subclass with a custom hint.
 */
public class LocationSearchView extends SearchView {
    public LocationSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setQueryHint(getContext().getString(R.string.SEARCH_LOCATIONS_ELLIPSIS));
        tint((ImageView) findViewById(R.id.search_button), R.color.app_bgd_icon_primary);
        tint((ImageView) findViewById(R.id.search_close_btn), R.color.app_bgd_icon_primary);
    }

    private void tint(ImageView icon, int colorRes) {
        // SRC_ATOP paints the colour only over the icon's opaque pixels, so the icon keeps its
        // shape; getColor resolves the resource id to an ARGB value.
        icon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorRes), PorterDuff.Mode.SRC_ATOP));
    }
}
