/*
 * A GridView that measures itself tall enough to show every row, so it never scrolls itself, and
 * that can draw a nine-patch mask over its content. Both focus overrides keep its descendants from
 * gaining focus.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sydato.android.R;

import java.util.ArrayList;

public class ExpandedGridView extends GridView {
    
    private boolean useOverlay = false;

    public ExpandedGridView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
    }
    
    public void setUseOverlay(boolean useOverlay) {
        this.useOverlay = useOverlay;
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (useOverlay) {
            NinePatchDrawable overlay = (NinePatchDrawable) getResources().getDrawable(R.drawable.guide_card_mask);
            // The mask starts 5 px beyond the top and left edges and ends at the measured
            // bottom-right corner.
            overlay.setBounds(-5, -5, getMeasuredWidth(), getMeasuredHeight());
            overlay.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid lay out all its rows. Shifting right by two keeps
        // the size inside the bits a MeasureSpec leaves for it next to the mode.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Stores the full measured height in the layout params so the parent also lays the grid
        // out at that height.
        params.height = getMeasuredHeight();
    }

    /**
     * Returning true reports focus as handled without passing it on to any child.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // short-circuit default
        return true;
    }

    @Override
    public ArrayList<View> getFocusables(int direction) {
        // short-circuit default
        return new ArrayList<View>();
    }
}
