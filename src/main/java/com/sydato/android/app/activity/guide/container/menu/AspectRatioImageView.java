/*
 * Measures like a normal ImageView, then overrides only the height when the ratio is enabled. Both
 * setters call requestLayout, so a change takes effect on the next measure pass.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that, when its aspect ratio is enabled, takes its measured width and sets its
 * height to width times the ratio (height / width).
 */
public class AspectRatioImageView extends ImageView {

    private boolean aspectRatioEnabled = false;
    private float aspectRatio = 1f;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int width = getMeasuredWidth();
            // Example: a measured width of 300 with ratio 0.5625 gives Math.round(168.75) = 169.
            // The height ignores heightMeasureSpec, so it can exceed what the parent allowed.
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }
}
