/*
 * Image view for guide pictures that shows a placeholder drawable and rounds loaded images with a
 * 2.5dp corner radius. setImageHasFrame chooses between a framed icon transformation and a rounded
 * transformation given white. getTransformation reads the flag each time it runs, so it should be
 * set before an image is loaded.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.ImageSetImageView;
import com.sydato.android.home.util.OldGuideIconTransformation;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.RoundedColorTransformation;
import com.squareup.picasso.Transformation;

public class GuideImageView extends ImageSetImageView {

    private boolean hasFrame = false;

    private int radius;

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The radius is converted from dp to pixels once, using the display density of the
        // context.
        radius = DimensionUtil.dpToPx(context, 2.5f);
    }

    public void setImageHasFrame(boolean hasFrame) {
        this.hasFrame = hasFrame;
    }
    @Override
    public int getPlaceholder() {
        return R.drawable.guide_image_placeholder;
    }

    @Override
    protected Transformation getTransformation() {
        if (hasFrame) {
            return new OldGuideIconTransformation(radius);
        } else {
            return new RoundedColorTransformation(radius, Color.WHITE);
        }
    }
}
