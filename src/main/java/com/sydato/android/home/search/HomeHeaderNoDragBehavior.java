/*
 * Keeps touch input from moving the app bar header. The drag callback refuses every drag, touch
 * events are neither intercepted nor handled, and nested scrolls from content are never accepted.
 * Any collapse or expand this behavior sees must therefore come from code rather than from the
 * user's finger.
 */
package com.sydato.android.home.search;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sydato.android.home.behavior.HomeHeaderBehavior;

public class HomeHeaderNoDragBehavior extends HomeHeaderBehavior {

    public HomeHeaderNoDragBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // canDrag returning false refuses a drag started directly on the app bar.
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return false;
    }

    /**
     * Declining every nested scroll means scrolling a list below the header never collapses or
     * expands it.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        return false;
    }


}
