/*
 * Shows five star images inside a container and lets the user set a rating by touching them. The
 * constructor reads the stored rating for the given type and id from RatingPreferences. The stars
 * view's touch listener maps each touch point to the star under it. rate() then keeps that number
 * and tints the stars up to it. getRating returns the rating currently held in memory.
 */
package com.sydato.android.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.persistence.RatingPreferences;
import com.sydato.android.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class RateView {

    private final RatingPreferences ratingPreferences;
    /**
     * Holds stars in order 1 to 5, so a star's place in the list matches its index.
     */
    private final List<Star> stars = new ArrayList<>();
    private View container;
    private final String type;
    private final long id;
    private int mRating;

    public RateView(View container, String type, long id) {
        this.container = container;
        this.type = type;
        this.id = id;

        // touchListener is a field initialized at its declaration, so it is already set when the
        // constructor body runs.
        this.container.findViewById(R.id.stars).setOnTouchListener(touchListener);

        this.ratingPreferences = new RatingPreferences(container.getContext());

        stars.add(new Star(this.container.findViewById(R.id.star1), 1));
        stars.add(new Star(this.container.findViewById(R.id.star2), 2));
        stars.add(new Star(this.container.findViewById(R.id.star3), 3));
        stars.add(new Star(this.container.findViewById(R.id.star4), 4));
        stars.add(new Star(this.container.findViewById(R.id.star5), 5));

        // Runs last because rate() walks the stars list, which must be filled first.
        loadUserRating();
    }

    public int getRating() {
        return mRating;
    }

    private void loadUserRating() {
        int rating = ratingPreferences.getUserRating(type, id);
        rate(rating);
    }

    /**
     * Treats down, move and up as rating gestures, so dragging across the stars keeps updating the
     * rating; other actions such as cancel are ignored.
     */
    private boolean isRateAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null when the point falls between or outside the stars, and the caller then leaves
     * the rating unchanged.
     */
    private Star getStar(int x, int y) {
        for (Star star : stars) {
            if (star.getRect().contains(x, y)) {
                return star;
            }
        }
        return null;
    }

    /**
     * Set the rating and fill the stars up to it
     */
    private void rate(int rating) {
        mRating = rating;

        // For a rating of 3, stars 1 to 3 are filled and 4 to 5 are empty; 0 empties all, and any
        // value above 5 fills all.
        int counter = 1;

        for (Star star : stars) {
            star.setFilled(counter <= rating);
            counter++;
        }
    }

    private static class Star {

        private final ImageView mImageView;
        private final int mIndex;

        private Star(View imageView, int index) {
            // Every star view must be an ImageView, or this cast throws.
            mImageView = (ImageView) imageView;
            mIndex = index;
        }

        public void setFilled(boolean filled) {
            // Filled and empty stars share one drawable and differ only in tint color.
            mImageView.setImageDrawable(DrawableUtil.tint(mImageView.getContext(), R.drawable.star_large_empty,
                filled ? R.color.layer_icon_primary : R.color.layer_icon_secondary));
        }

        /**
         * getLeft/getTop are relative to the star's parent while touch coordinates are relative to
         * the stars view, so hits match only when the stars sit directly inside that view.
         */
        public Rect getRect() {
            return new Rect(mImageView.getLeft(), mImageView.getTop(), mImageView.getRight(), mImageView.getBottom());
        }

    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            if (!isRateAction(event)) {
                // Returning true still consumes the event, which keeps later move and up events
                // coming to this listener.
                return true;
            }
            Star users = getStar((int) event.getX(), (int) event.getY());
            if (users != null) {
                rate(users.mIndex);
            }
            return true;
        }
    };
}
