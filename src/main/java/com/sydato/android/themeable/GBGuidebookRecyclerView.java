/*
 * A GuidebookRecyclerView subclass whose divider setters change only the color. Each setter keeps
 * the insets already held by the superclass, and does nothing until a divider decoration exists.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;

public class GBGuidebookRecyclerView extends GuidebookRecyclerView {

    public GBGuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * When no divider decoration has been set up, the color is dropped. Otherwise the decoration
     * is rebuilt with the new color and the current start and end insets.
     */
    @Override
    public void setDivider(int color) {
        if (dividerItemDecoration != null) {
            super.setDivider(color, dividerInsetStart, dividerInsetEnd);
        }
    }

    /**
     * The same as setDivider, for the divider after the last item, using its own decoration and
     * insets.
     */
    @Override
    public void setLastDivider(int color) {
        if (lastDividerItemDecoration != null) {
            super.setLastDivider(color, lastDividerInsetStart, lastDividerInsetEnd);
        }
    }

}
