/*
 * Reacts to any AppBarLayout sibling in the coordinator and moves the overlay by translation
 * rather than by a new layout pass.
 */
package com.sydato.android.home.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the home overlay (view.HomeOverlayView) below the home header: the overlay follows the
 * app bar's bottom edge as the bar expands and collapses, so it dims what lies under the header
 * and leaves the header itself uncovered.
 */
public class HomeOverlayBehavior extends CoordinatorLayout.Behavior<View> {

    public HomeOverlayBehavior() {
    }

    public HomeOverlayBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Offset that puts the overlay's top on the bar's bottom. A bar bottom of 240 over an
        // overlay top of 0 gives 240, and as the bar collapses to 56 the offset drops to 56.
        float translationY = dependency.getBottom() - child.getTop();
        if (child.getTranslationY() == translationY) {
            // Returning false when nothing moved tells the coordinator the child was left
            // unchanged.
            return false;
        }
        child.setTranslationY(translationY);
        return true;
    }
}
