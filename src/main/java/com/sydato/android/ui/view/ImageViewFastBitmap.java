/*
 * Drops layout requests made while one of the four image setters runs, using a flag set around
 * each super call; layout requests made at any other time go through unchanged.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that skips the requestLayout() calls triggered while its image is being set.
 */
public class ImageViewFastBitmap extends ImageView {

    /**
     * True only during the super call of an image setter; requestLayout checks it.
     */
    private boolean suppressLayout = false;

    public ImageViewFastBitmap(Context context) {
        super(context);
    }

    public ImageViewFastBitmap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFastBitmap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Any layout request the superclass makes inside this call is discarded, so a new bitmap
        // of a different size does not trigger a relayout of this view.
        suppressLayout = true;
        super.setImageBitmap(bm);
        suppressLayout = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        suppressLayout = true;
        super.setImageDrawable(drawable);
        suppressLayout = false;
    }

    @Override
    public void setImageResource(int resId) {
        suppressLayout = true;
        super.setImageResource(resId);
        suppressLayout = false;
    }

    @Override
    public void setImageURI(Uri uri) {
        suppressLayout = true;
        super.setImageURI(uri);
        suppressLayout = false;
    }

    @Override
    public void requestLayout() {
        // When the flag is clear, this behaves exactly like ImageView.
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

}
