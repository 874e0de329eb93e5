/*
 * A vertical or horizontal LinearLayoutManager whose smooth scrolls end with the target item at
 * the start of the list rather than at the nearest edge. smoothScrollToPosition starts the default
 * scroll and then immediately starts a TopPinnedSmoothScroller for the same position.
 */
package com.sydato.android.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class TopPinnedLinearLayoutManager extends LinearLayoutManager {
    public TopPinnedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // startSmoothScroll stops any running scroller before starting the new one, so the default
        // scroll started here is replaced straight away by the top-pinned one.
        super.smoothScrollToPosition(recyclerView, state, position);

        RecyclerView.SmoothScroller smoothScroller = new TopPinnedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopPinnedSmoothScroller extends LinearSmoothScroller {
        public TopPinnedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the manager so the scroll direction respects its orientation and
            // reverse layout.
            return TopPinnedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top with the list's top, even when scrolling
            // upward, where the default would stop at the nearer edge.
            return SNAP_TO_START;
        }
    }
}
