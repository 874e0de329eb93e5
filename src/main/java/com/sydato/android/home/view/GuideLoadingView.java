/*
 * Fills a row with placeholder loading views shaped like home guide cards, one more than the
 * configured feed guide count, and switches all of them between loading and idle together.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.ui.view.LoadingView;
import com.sydato.android.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideLoadingView extends LinearLayout {

    /**
     * Holds the placeholders so setLoading can reach each one without walking the child views.
     */
    private List<LoadingView> views = new ArrayList<>();

    public GuideLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Example: with the integer resource set to 5, the loop creates and adds six placeholders.
        int size = getResources().getInteger(R.integer.app_home_feed_guide_count) + 1;
        for(int i = 0; i < size; i++) {
            LoadingView loadingView = createLoadingView(context, attrs);
            views.add(loadingView);
            addView(loadingView);
        }
    }

    public void setLoading(boolean loading) {
        for(LoadingView loadingView : views) {
            loadingView.setLoading(loading);
        }
    }

    private LoadingView createLoadingView(Context context, AttributeSet attrs) {
        LoadingView loadingView = new LoadingView(context, attrs);

        int width = getResources().getDimensionPixelSize(R.dimen.app_home_guide_card_width);
        int height = getResources().getDimensionPixelSize(R.dimen.app_home_guide_card_height);

        // Each placeholder takes the guide card's pixel size, the card margin on its end side and
        // 4dp above and below.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.app_home_guide_card_margin));
        layoutParams.bottomMargin = layoutParams.topMargin = DimensionUtil.dpToPx(context, 4);
        loadingView.setLayoutParams(layoutParams);

        return loadingView;
    }
}
