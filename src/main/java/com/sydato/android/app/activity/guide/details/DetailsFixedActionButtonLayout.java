/*
 * Keeps the content child clear of a bottom action button by setting its bottom padding to that
 * button's height. After every measure it posts a runnable that keeps the existing left, top and
 * right padding. The runnable uses child 1's measured height, or child 2's when child 1 measured
 * 0.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;

public class DetailsFixedActionButtonLayout extends RelativeLayout {

    private View contentView;

    /**
     * Assumes children exist at indices 1 and 2.
     */
    private final Runnable setPadding = new Runnable() {
        @Override
        public void run() {
            int left = DetailsFixedActionButtonLayout.this.contentView.getPaddingLeft();
            int top = DetailsFixedActionButtonLayout.this.contentView.getPaddingTop();
            int right = DetailsFixedActionButtonLayout.this.contentView.getPaddingRight();
            int bottom = DetailsFixedActionButtonLayout.this.getChildAt(1).getMeasuredHeight();
            // If child 1 measures 0 and child 2 measures 120, the bottom padding becomes 120.
            DetailsFixedActionButtonLayout.this.contentView.setPadding(left, top, right, bottom == 0 ? DetailsFixedActionButtonLayout.this.getChildAt(2).getMeasuredHeight() : bottom);
        }
    };

    public DetailsFixedActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView != null) {
            // Posted so the padding is applied after the current measure pass instead of during
            // it.
            post(setPadding);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there is no content view, the padding step is skipped entirely.
        contentView = findViewById(R.id.content);
    }

}
