/*
 * Adds nothing to AppBarLayout.Behavior itself. Its (Context, AttributeSet) constructor is the one
 * CoordinatorLayout calls when a layout names this behavior in XML.
 */
package com.sydato.android.home.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * Behavior of a home header (an AppBarLayout) in its coordinator: the app bar's own dragging,
 * nested scrolling and snapping. Headers that code alone moves extend it
 * (search.HomeHeaderNoDragBehavior).
 */
public class HomeHeaderBehavior extends AppBarLayout.Behavior {

    public HomeHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
