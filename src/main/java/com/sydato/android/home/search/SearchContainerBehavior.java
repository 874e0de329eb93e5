/*
 * Keeps a FrameLayout's translationY tied to any AppBarLayout it depends on. Each time the app bar
 * moves, the offset becomes the bar's bottom minus the child's height. Other dependencies fall
 * through to the default behavior.
 */
package com.sydato.android.home.search;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SearchContainerBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    public SearchContainerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        return dependency instanceof AppBarLayout || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        boolean changed = false;
        if (dependency instanceof AppBarLayout) {
            // Returning true tells the coordinator the child's position changed.
            changed = true;
            // For example, an app bar bottom of 300 and a child height of 56 give a translation of
            // 244.
            child.setTranslationY(((AppBarLayout) dependency).getBottom() - child.getHeight());
        }
        else {
            changed = super.onDependentViewChanged(parent, child, dependency);
        }

        return changed;
    }

}
