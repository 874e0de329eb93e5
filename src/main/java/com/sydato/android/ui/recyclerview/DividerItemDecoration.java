package com.sydato.android.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.bindableadapter.DecorationProvider;

/**
 * A simple divider decorator that works alongside the {@link com.sydato.bindableadapter.DecorationProvider}
 * interface.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    protected Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // When the adapter implements DecorationProvider, it decides per position whether a
        // divider is drawn. Otherwise every child except the last visible one gets a divider.
        if (recyclerView.getAdapter() instanceof DecorationProvider) {
            // Create divider for every decorated item except the last child
            for (int i = 0; i < recyclerView.getChildCount() - 1; i++) {
                if (((DecorationProvider) recyclerView.getAdapter())
                        .shouldDecorate(recyclerView.getChildLayoutPosition(recyclerView.getChildAt(i)))) {
                    drawDivider(canvas, recyclerView, recyclerView.getChildAt(i));
                }
            }
        } else {
            // Create divider for every item except the last one
            for (int i = 0; i < recyclerView.getChildCount() - 1; i++) {
                drawDivider(canvas, recyclerView, recyclerView.getChildAt(i));
            }
        }
    }

    /**
     * Draws the divider just below the child, spanning the full canvas width at the drawable's
     * intrinsic height. The height comes from the drawable and not from the decoration itself.
     */
    protected void drawDivider(Canvas canvas, RecyclerView recyclerView, View child) {
        if (child != null) {
            int top = child.getBottom();
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(0, top, canvas.getWidth(), bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves space under every item but the last so the divider does not overlap the next
        // row.
        if (parent.getChildLayoutPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }
}
