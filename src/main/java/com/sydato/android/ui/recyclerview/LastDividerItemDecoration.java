/*
 * A divider decoration that draws only under the list's last item, reusing the parent's
 * drawDivider. It overrides both parent callbacks, so DecorationProvider adapters have no effect
 * on it.
 */
package com.sydato.android.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A simple divider decorator that puts a divider underneath the last item
 */
public class LastDividerItemDecoration extends DividerItemDecoration {
    public LastDividerItemDecoration(Drawable lastDivider) {
       super(lastDivider);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Walks the attached children to find out whether the item at the last adapter position is
        // currently laid out.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) ==
                    state.getItemCount() - 1) {
                // Draws under the last attached child, which is the last item whenever that item
                // is on screen.
                drawDivider(canvas, recyclerView, recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter position reserves space; every other item keeps the zeroed
        // offsets.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
