/*
 * findSnapView picks the target view, then calculateDistanceToFinalSnap measures how far that
 * view's start lies from the padded start edge. One cached OrientationHelper per axis serves both
 * steps.
 */
package com.sydato.android.home.feed.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a guide strip so that an item rests at its start edge (inside the padding), not at its
 * centre: the item more than half shown at the start, else the next one. A list scrolled to its
 * end, with the last item fully shown, is left where it is.
 */
public class StartSnapHelper extends LinearSnapHelper {

    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Each axis the layout manager can scroll gets a distance; an axis it cannot scroll
            // stays 0.
            distance[0] = distanceToStart(targetView, getHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = distanceToStart(targetView, getHelper(layoutManager));
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Layout managers that are not linear fall back to the centre snapping of
            // LinearSnapHelper.
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION
                || linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        OrientationHelper helper = getHelper(layoutManager);
        View firstView = layoutManager.findViewByPosition(first);
        // Pixels of the first item past the padded start. Take an item 200 wide: with 120 shown,
        // 240 >= 200 and it stays the target; with 80 shown, 160 < 200 and the next item is
        // chosen.
        int shown = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        return shown * 2 >= helper.getDecoratedMeasurement(firstView) ? firstView : layoutManager.findViewByPosition(first + 1);
    }

    private int distanceToStart(View view, OrientationHelper helper) {
        // Positive when the view starts after the padded edge, negative when it is partly scrolled
        // past it. A start of 40 with padding 16 scrolls 24 forward; a start of -80 scrolls 96
        // back.
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) {
            // Each helper is rebuilt when the RecyclerView gets a new layout manager, because a
            // helper measures through the manager it was made for.
            if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }
}
