/*
 * Container for the large details layout that pushes its content child down by a fixed margin when
 * the item has no image, and sets that margin to zero when it has one.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;

public class LargeDetailsContainer extends RelativeLayout {
    private View content;

    public LargeDetailsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Android completes inflation before the view is attached, so content is already found when
     * onAttachedToWindow reads it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Expects a DetailsContext as the view's context. An empty or null image string counts as
        // no image.
        DetailsContext detailsContext = (DetailsContext) getContext();
        boolean hasImage = ! TextUtils.isEmpty(detailsContext.getImage());
        int margin = ! hasImage ? getResources().getDimensionPixelSize(R.dimen.details_large_content_margin) : 0;

        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.topMargin = margin;
        content.setLayoutParams(params);
    }

}
