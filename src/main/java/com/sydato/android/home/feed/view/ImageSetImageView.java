/*
 * Shows one image from an ImageSet, picked for its current width, and loads that image's URL with
 * Picasso. The presenter owns the choice: setImageSet and every size change or measure pass go
 * through it, and it calls back into setUrl only when the chosen image changes. A positive aspect
 * ratio from XML or setAspectRatio fixes the height from the width. The placeholder, memory-policy
 * and transformation hooks can be overridden to change each request.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.model.Image;
import com.sydato.android.model.ImageSet;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ImageSetImageView extends AppCompatImageView implements ImageSetImageViewPresenter.View {

    /**
     * Width divided by height; zero or less means the height is measured normally.
     */
    private float aspectRatio;
    private Picasso picasso;
    private Image currentImage;
    private int placeholder;
    private ImageSet imageSet;
    /**
     * Built in the field initializer, so the presenter exists before the constructor body runs and
     * can call back into this view.
     */
    private ImageSetImageViewPresenter presenter = new ImageSetImageViewPresenter(this);

    public ImageSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picasso = Picasso.with(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageSetImageView);
        // 0 means no ratio and no placeholder.
        aspectRatio = array.getFloat(R.styleable.ImageSetImageView_imageAspectRatio, 0);
        placeholder = array.getResourceId(R.styleable.ImageSetImageView_imagePlaceholder, 0);
        // The TypedArray must be recycled once the attributes are read.
        array.recycle();

        if (isInEditMode()) return;
    }

    public void setImageSet(ImageSet imageSet) {
        // The presenter picks an image for the current width; if the width is still zero, later
        // size callbacks re-run the choice.
        this.presenter.setImageSet(imageSet);
    }

    @Override
    public void setUrl(String url) {
        // Order of the chain: scale-type fitting, then placeholder and error image, then memory
        // policy, then an optional transformation, and finally loading into this view.
        RequestCreator creator = picasso.load(url);
        creator = attachPlaceholder(setScaleType(creator));
        creator = attachMemoryPolicy(creator);
        if (getTransformation() != null) {
            creator.transform(getTransformation()).into(this);
        } else {
            creator.into(this);
        }
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }

    @DrawableRes
    public int getPlaceholder() {
        return placeholder;
    }

    protected RequestCreator attachPlaceholder(RequestCreator creator) {
        // A resource id of 0 is the "no placeholder" default; when one is set it is also shown if
        // loading fails.
        if (placeholder > 0) {
            creator = creator.placeholder(getPlaceholder()).error(getPlaceholder());
        }
        return creator;
    }

    /**
     * Hook that returns the request unchanged here; subclasses can override it to add a cache
     * policy.
     */
    protected RequestCreator attachMemoryPolicy(RequestCreator creator) {
        return creator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size can call for a different image in the set, so the presenter re-runs its
        // choice.
        this.presenter.onSizeChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shouldLockAspectRatio()) {
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height follows from the width, for example ratio 1.5 and width 300 give
            // (1/1.5)*300 = 200 px, forced with EXACTLY; the int cast truncates fractions.
            int specHeight = (int) ((1f/aspectRatio) * specWidth);
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // This runs on every measure pass, but the presenter returns early when it picks the same
        // image, so no reload happens.
        this.presenter.onSizeChanged();
    }

    protected Transformation getTransformation() {
        // Null means no transformation; subclasses return one to have setUrl apply it.
        return null;
    }

    private RequestCreator setScaleType(RequestCreator requestCreator) {
        ScaleType scaleType = getScaleType();
        // Only these three scale types use fit(), which sizes the request to the view. FIT_CENTER
        // gets the same centerInside as CENTER_INSIDE. Any other scale type loads the image at its
        // own size.
        if (scaleType.equals(ScaleType.CENTER_CROP)) {
            requestCreator = requestCreator.fit().centerCrop();
        } else if (scaleType.equals(ScaleType.CENTER_INSIDE)) {
            requestCreator = requestCreator.fit().centerInside();
        } else if (scaleType.equals(ScaleType.FIT_CENTER)) {
            requestCreator = requestCreator.fit().centerInside();
        }
        return requestCreator;
    }

    private boolean shouldLockAspectRatio() {
        // The attribute default of 0 leaves the ratio unlocked.
        return aspectRatio > 0;
    }

}
