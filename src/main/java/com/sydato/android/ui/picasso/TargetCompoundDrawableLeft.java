/*
 * Puts an image loaded by Picasso onto a TextView through Util.setDrawable, with 0 as the last
 * argument, after scaling it to a fixed pixel size. It does the same with the placeholder when
 * loading starts. The target registers itself as a tag on the view and reaches the view only
 * through a weak reference, so once the view is collected each callback does nothing. A failed
 * load leaves whatever is already shown, which after onPrepareLoad is the placeholder.
 */
package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.sydato.android.ui.view.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class TargetCompoundDrawableLeft
        implements
        Target {

    /**
     * One tag key for the whole class, so a newer target on the same TextView overwrites the older
     * one's tag.
     */
    private static final int KEY = TargetCompoundDrawableLeft.class
            .toString()
            .hashCode();

    // Required params
    private final WeakReference<TextView> textViewRef;
    /**
     * The pixel size is applied to both the loaded drawable and the placeholder.
     */
    private final int height;
    private final int width;

    /**
     * Constructor for target
     * @param textView The {@link TextView} to receive the {@link Drawable}
     * @param pxWidth The width in pixels the Drawable is scaled with
     * @param pxHeight The height in pixels the Drawable is scaled with
     */
    public TargetCompoundDrawableLeft(TextView textView,
                                      int pxWidth,
                                      int pxHeight) {
        // The view's tag keeps this target strongly reachable for as long as the TextView exists.
        textView.setTag(KEY, this);
        this.textViewRef = new WeakReference<>(textView);
        this.width = pxWidth;
        this.height = pxHeight;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap,
                               Picasso.LoadedFrom from) {
        TextView textView = textViewRef.get();
        if (null != textView) {
            Resources resources = textView.getResources();
            Drawable drawable = new BitmapDrawable(resources,
                    bitmap);
            // Scaling runs before setDrawable so the view receives the drawable already sized.
            Util.scaleDrawable(drawable,
                    width,
                    height);
            Util.setDrawable(textView,
                    drawable,
                    0);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // With no placeholder, the TextView's current drawable is left alone.
        if (null != placeHolderDrawable) {
            TextView textView = textViewRef.get();
            if (null != textView) {
                Util.scaleDrawable(placeHolderDrawable,
                        width,
                        height);
                Util.setDrawable(textView,
                        placeHolderDrawable,
                        0);
            }
        }
    }
}
