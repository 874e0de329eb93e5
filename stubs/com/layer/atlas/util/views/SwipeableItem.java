/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: swiping rows of an Atlas list sideways.
 */
package com.layer.atlas.util.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.layer.atlas.adapters.AtlasBaseAdapter;

public final class SwipeableItem {
    private SwipeableItem() {
    }

    /**
     * Attach with an ItemTouchHelper: a row swiped left or right calls onSwipe with the item it
     * shows and the direction (ItemTouchHelper.LEFT or RIGHT). Rows without an item don't swipe.
     */
    public abstract static class OnSwipeListener<T> extends ItemTouchHelper.SimpleCallback {
        private AtlasBaseAdapter<T> baseAdapter;

        public OnSwipeListener() {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        public void setBaseAdapter(AtlasBaseAdapter<T> baseAdapter) {
            this.baseAdapter = baseAdapter;
        }

        public abstract void onSwipe(T item, int direction);

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (baseAdapter == null || baseAdapter.getItem(viewHolder) == null) return 0;
            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            T item = baseAdapter.getItem(viewHolder);
            if (item != null) onSwipe(item, direction);
        }
    }
}
