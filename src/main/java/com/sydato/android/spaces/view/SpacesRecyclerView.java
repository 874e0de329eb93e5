/*
 * A GuidebookRecyclerView marked NotAppThemeThemeable with nothing added; OuterSpaceView builds
 * one in code for the drawer's list of spaces.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.theme.NotAppThemeThemeable;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;

public class SpacesRecyclerView extends GuidebookRecyclerView
    implements NotAppThemeThemeable {

    public SpacesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
