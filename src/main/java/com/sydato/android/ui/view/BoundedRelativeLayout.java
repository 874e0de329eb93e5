/*
 * The same two-pass clamp as BoundedLinearLayout, applied to a ChameleonGBRelativeLayout and
 * driven by the same BoundedViews attributes. The parent's spec is measured once, the result is
 * capped at the limits, and the layout is measured again with the capped sizes in the parent's
 * modes so children fit within them. The one-argument constructor reads no attributes, so that
 * path leaves both limits unbounded.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.themeable.ChameleonGBRelativeLayout;

public class BoundedRelativeLayout extends ChameleonGBRelativeLayout {

    /**
     * Both limits keep Integer.MAX_VALUE when the attribute is absent, which means no cap on that
     * axis.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // TEMPLATE
    //////////////////////////////////////////////////////////////////////////////////////////////

    public BoundedRelativeLayout(Context context) {
        super(context);
    }

    public BoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void init(AttributeSet attrs) {
        // The same attributes as BoundedLinearLayout, with the values compared as px.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BoundedViews);
        maxWidth = ta.getDimensionPixelSize(R.styleable.BoundedViews_boundedMaxWidth, Integer.MAX_VALUE);
        maxHeight = ta.getDimensionPixelSize(R.styleable.BoundedViews_boundedMaxHeight, Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gives the natural size that is compared with the limits below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // The measured px is compared with the limit, which is already in px, and capped to it.
        // With the MAX_VALUE default the comparison never passes.
        if (measuredWidth > maxWidth) {
            measuredWidth = maxWidth;
        }
        if (measuredHeight > maxHeight) {
            measuredHeight = maxHeight;
        }
        // The second super.onMeasure records its own measured size, replacing this one.
        setMeasuredDimension(measuredWidth, measuredHeight);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Each new spec keeps the parent's mode with the capped size. For example, a measured
        // height of 900 with maxHeight 500 under AT_MOST 1200 is re-measured under AT_MOST 500,
        // and RelativeLayout places its children within that.
        int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, widthSpecMode);
        int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, heightSpecMode);
        super.onMeasure(widthSpec, heightSpec);
    }
}
