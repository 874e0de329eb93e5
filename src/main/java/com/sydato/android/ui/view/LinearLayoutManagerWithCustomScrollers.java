/*
 * A LinearLayoutManager, vertical by default, whose smooth scrolls run at a fixed fast pace and
 * stop with the target aligned to the top edge. jumpToPosition first places the target instantly,
 * slightly past the top, and then starts such a smooth scroll after a short delay, so long jumps
 * end with a brief animated settle. snapToPosition places the target at the top with no animation.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

// Support jump scrolling as well as speedup to vertical LinearLayoutManager.
public class LinearLayoutManagerWithCustomScrollers extends LinearLayoutManager {

    // Smooth scroll speed, in milliseconds per inch.
    private static final float MILLISECONDS_PER_INCH = 15f;

    // Initial offset and delay used by jumpToPosition before smooth scrolling.
    private static final int JUMP_INITIAL_PIXEL_OFFSET = -100;
    private static final int JUMP_DELAY_MS = 10;

    public LinearLayoutManagerWithCustomScrollers(Context context) {
        super(context, VERTICAL, false);
    }

    public LinearLayoutManagerWithCustomScrollers(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call; startSmoothScroll stops any smooth scroll already
        // running.
        TopSnappedSmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void jumpToPosition(final RecyclerView recyclerView, final int position) {
        // Offset -100 puts the target's start 100 pixels above the top edge, so the following
        // smooth scroll only has to cover that short distance downward.
        scrollToPositionWithOffset(position, JUMP_INITIAL_PIXEL_OFFSET);
        // Posting with a 10 ms delay starts the smooth scroll after the instant jump has been
        // applied, not in the same pass.
        recyclerView.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         // Goes through the RecyclerView, which ends up calling
                                         // this manager's smoothScrollToPosition and so uses the
                                         // top-snapping scroller.
                                         recyclerView.smoothScrollToPosition(position);
                                     }
                                 },
                JUMP_DELAY_MS
        );
    }

    public void snapToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {

        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the manager, so the direction follows its orientation and reverse
            // setting.
            return LinearLayoutManagerWithCustomScrollers.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The result is 15 ms per inch divided by the screen density in dots per inch. At 480
            // dpi that is 15 / 480 = 0.03125 ms per pixel, so 1000 pixels take about 31 ms.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Snap to the top of the screen.
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
