/*
 * Image-set view whose loaded images are shaped so that only the top corners are rounded, using
 * the base corner radius dimension converted to pixels.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.util.RoundedTopTransformation;
import com.squareup.picasso.Transformation;

public class CoverImageView extends ImageSetImageView {
    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Transformation getTransformation() {
        // A new transformation is built on each call from the current resources.
        return new RoundedTopTransformation(getResources().getDimensionPixelSize(R.dimen.base_corner_radius), 0);
    }
}
