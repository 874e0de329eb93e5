/*
 * Caps the layout's measured width and height at the boundedMaxWidth and boundedMaxHeight values
 * given in XML. Measuring runs twice: a normal pass finds the natural size, that size is clamped,
 * and a second pass re-measures with the clamped sizes in the parent's original modes so children
 * lay out within the cap. Without the attributes, or through the one-argument constructor, both
 * limits stay at Integer.MAX_VALUE and nothing is capped.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.R;

/**
 * Set maxWidth or maxHeight for a linear layout.
 */
public class BoundedLinearLayout extends LinearLayout {

    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // TEMPLATE
    //////////////////////////////////////////////////////////////////////////////////////////////

    public BoundedLinearLayout(Context context) {
        super(context);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void init(AttributeSet attrs) {
        // The TypedArray is never recycled.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BoundedViews);
        // getDimensionPixelSize converts the XML dimension to whole pixels, so the limits compare
        // directly with measured sizes.
        maxWidth = ta.getDimensionPixelSize(R.styleable.BoundedViews_boundedMaxWidth, Integer.MAX_VALUE);
        maxHeight = ta.getDimensionPixelSize(R.styleable.BoundedViews_boundedMaxHeight, Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass is needed to learn the natural size before it can be clamped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth > maxWidth) {
            measuredWidth = maxWidth;
        }
        if (measuredHeight > maxHeight) {
            measuredHeight = maxHeight;
        }
        // The second super.onMeasure records its own measured size, which replaces the one set
        // here.
        setMeasuredDimension(measuredWidth, measuredHeight);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // The parent's modes are kept. For example, if the parent offers AT_MOST 1000, maxWidth is
        // 600 and content measures 800, the width becomes 600 and the children are re-measured
        // under AT_MOST 600; an EXACTLY 1000 spec becomes EXACTLY 600.
        int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, widthSpecMode);
        int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, heightSpecMode);
        super.onMeasure(widthSpec, heightSpec);
    }
}
