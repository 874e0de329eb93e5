/*
 * Row of star images showing an average rating, coloured with the theme's primary icon colour for
 * filled and half stars and a half-transparent secondary colour for empty ones. On attach it hides
 * itself and, if rating is enabled, runs a GetRating task whose result sets the rating and fades
 * the view in. setRatingEnabled therefore has to be called before the view is attached.
 */
package com.sydato.android.app.activity.guide.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.thread.Tasks;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;

public class StarsView extends LinearLayout implements AppThemeThemeable {

    private final DetailsContext context;
    private float rating = 0f;

    private boolean isEnabled = false;
    private int rowIconPrimary;
    private int rowIconSecondary;

    /**
     * Shares its name with the package-level GetRating it extends, which is why the superclass is
     * written fully qualified.
     */
    private static class GetRating extends com.sydato.android.app.activity.guide.details.GetRating<StarsView> {

        public GetRating(DetailsContext context) {
            super(context);
        }

        @Override
        public void action(StarsView view, Ratings result) {
            view.setVisibility(View.VISIBLE);
            view.setRating(result.getAverageRating());
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).start();
        }
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = (DetailsContext) context;

        rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
        rowIconSecondary = ColorUtil.adjustAlpha(ContextCompat.getColor(context, R.color.row_icon_secondary), 0.50f);
    }

    public void setRating(float rating) {
        this.rating = rating;

        for (int i = 0; i < getChildCount(); i ++) {
            ImageView child = (ImageView) getChildAt(i);
            // Every child must be an ImageView, and star i is empty, filled or half. Example: a
            // rating of 3.5 over five stars fills stars 0 to 2, halves star 3 and leaves star 4
            // empty.
            if (rating <= i) {
                child.setImageDrawable(DrawableUtil.tint(getResources().getDrawable(R.drawable.star_small_empty), rowIconSecondary));
            } else if (rating >= (i + 1)) {
                child.setImageDrawable(DrawableUtil.tintColorInt(getContext(), R.drawable.star_small_filled, rowIconPrimary));
            } else {
                child.setImageDrawable(DrawableUtil.tintColorInt(getContext(), R.drawable.star_small_half, rowIconPrimary));
            }
        }
    }

    public void setRatingEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVisibility(View.GONE);
        if (isEnabled) {
            Tasks.executeTask(this, new GetRating(context));
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
        // The stored rating is redrawn so the new colours show without another request.
        rowIconSecondary = ColorUtil.adjustAlpha(theme.get(ThemeColor.ROW_ICON_SECONDARY), 0.50f);

        setRating(rating);
    }
}
