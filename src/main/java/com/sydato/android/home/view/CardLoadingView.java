/*
 * Shows a placeholder for a guides card while content loads: a header bar and a guide row stacked
 * at the top of a frame. When a boolean resource enables it, a gradient strip is also placed at
 * the end edge. setLoading passes the state to both loading views.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;

public class CardLoadingView extends FrameLayout {
    private HeaderLoadingView headerLoadingView;
    private GuideLoadingView guideLoadingView;

    public CardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        headerLoadingView = createHeaderLoadingView(context, attrs);
        guideLoadingView = createGuideLoadingView(context, attrs);

        addView(headerLoadingView);
        addView(guideLoadingView);

        // The gradient is added last, so the frame draws it over the guide row's end edge.
        if (getResources().getBoolean(R.bool.app_home_show_guides_card_gradients)) {
            addView(createGradient(context, attrs));
        }
    }

    public void setLoading(boolean loading) {
        headerLoadingView.setLoading(loading);
        guideLoadingView.setLoading(loading);
    }

    private HeaderLoadingView createHeaderLoadingView(Context context, AttributeSet attrs) {
        HeaderLoadingView headerLoadingView = new HeaderLoadingView(context, attrs);
        // The header bar is 24dp tall, sits at the top and is inset 16dp on both sides.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(context, 24));
        headerParams.gravity = Gravity.TOP;

        int margin = DimensionUtil.dpToPx(context, 16);
        headerParams.setMargins(margin, 0, margin, 0);

        headerLoadingView.setLayoutParams(headerParams);

        return headerLoadingView;
    }

    private GuideLoadingView createGuideLoadingView(Context context, AttributeSet attrs) {
        GuideLoadingView guideLoadingView = new GuideLoadingView(context, attrs);
        LayoutParams guideParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        guideParams.gravity = Gravity.TOP;
        // A 32dp top margin places the guide row below the 24dp header with an 8dp gap; there is
        // no end margin, so the row runs to the edge.
        guideParams.topMargin = DimensionUtil.dpToPx(context, 32);
        guideParams.setMarginStart(DimensionUtil.dpToPx(context, 16));

        guideLoadingView.setLayoutParams(guideParams);

        return guideLoadingView;
    }

    private View createGradient(Context context, AttributeSet attrs) {
        View shadowView = new View(context, attrs);
        // The gradient runs left to right from fully transparent to the app background shifted by
        // 0.03, fading out the row's end.
        int color = ColorUtil.lightenOrDarkenColorByAmount(ContextCompat.getColor(context, R.color.app_bgd), 0.03f, true);
        int[] colors = {ColorUtil.applyAlpha(color, 0), color};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewCompat.setBackground(shadowView, gd);

        // The strip is 12dp wide and one card height plus 8dp tall, starting at the same 32dp
        // offset as the guide row.
        int height = getResources().getDimensionPixelSize(R.dimen.app_home_guide_card_height) + DimensionUtil.dpToPx(context, 8);
        int width = DimensionUtil.dpToPx(context, 12);

        LayoutParams shadowParams = new LayoutParams(width, height);
        shadowParams.topMargin = DimensionUtil.dpToPx(context, 32);
        shadowParams.gravity = Gravity.END;
        shadowView.setLayoutParams(shadowParams);

        return shadowView;
    }
}
