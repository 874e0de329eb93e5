/*
 * Shows an item's average rating and its number of ratings in the theme's secondary text color. It
 * stays hidden until a background fetch started by refresh returns, then fades in.
 */
package com.sydato.android.app.activity.guide.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.thread.Tasks;

public class CurrentRatingTextView extends AppCompatTextView implements AppThemeThemeable{

    public CurrentRatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hidden while attached until refresh delivers a result, so empty text is never shown.
        if(!isInEditMode()) {
          setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setTextColor(theme.get(ThemeColor.LAYER_TEXT_SUB));
    }

    /**
     * The task is run through Tasks together with this view; action then receives the view and the
     * fetched ratings.
     */
    public void refresh(String type, String id, long guideId) {
        Tasks.executeTask(this, new GetRating(type, id, guideId));
    }

    /**
     * The name is the same as its base class in this package, so the base has to be written fully
     * qualified.
     */
    private static class GetRating extends com.sydato.android.app.activity.guide.details.GetRating<CurrentRatingTextView> {

        private GetRating(String type, String id, long guideId) {
            super(type, id, guideId);
        }

        @Override
        public void action(CurrentRatingTextView view, Ratings ratings) {
            // Visibility is set before the alpha animation starts at 0; otherwise the fade would
            // play on an invisible view.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(view, "alpha", 0, 1).start();
            float average = ratings.getAverageRating();
            Context context = view.getContext();
            // Exactly one rating picks the singular string; any other count, including 0, picks
            // the plural one. Both strings get the average and the count.
            view.setText(
                    ratings.numRatings == 1
                            ? context.getString(R.string.EVENT_CURRENT_RATING_ONE, average, ratings.numRatings)
                            : context.getString(R.string.EVENT_CURRENT_RATING_OTHER, average, ratings.numRatings));
        }
    }
}
