/*
 * Shows a detail item's banner image at the aspect ratio of the loaded bitmap, or at 2.6667 before
 * any bitmap arrives. onMeasure always forces the height to width divided by that ratio. After a
 * load, adjustSize also writes the height into the layout params, but only once a first layout has
 * run. The image file comes from the DetailsContext image name, through the guide's bundle.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.TintContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.ui.view.XImageView;
import com.sydato.android.util.LayoutUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

public class BannerView extends XImageView {

    private static final float ASPECT_RATIO = 2.6667F;

    private Bitmap bitmap;
    /**
     * Set by the first layout pass; before that, getWidth and getHeight are not yet meaningful.
     */
    private boolean layoutRun = false;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutUtil.afterLayout(this, new LayoutUtil.LayoutListener() {
            @Override
            public void onLayout() {
                layoutRun = true;
            }
        });
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        super.onBitmapLoaded(bitmap, from);
        this.bitmap = bitmap;
        // When no layout has happened yet, the resize is deferred until the next layout, so
        // adjustSize works with a real width.
        if (layoutRun) {
            adjustSize();
        }
        else {
            LayoutUtil.afterLayout(this, new LayoutUtil.LayoutListener() {
                @Override
                public void onLayout() {
                    adjustSize();
                }
            });
        }
        setImageBitmap(bitmap);
    }

    private void adjustSize() {
        float desired = getDesiredAspectRatio();
        float actual = (float) getWidth() / getHeight();
        // Width 800 and height 300 give an actual ratio of 2.667. A bitmap of 1200 by 400 wants
        // 3.0, which is different, so the height is recomputed.
        if (desired != actual) {
            ViewGroup.MarginLayoutParams liveParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Width 900 at a desired ratio of 3.0 gives a height of 300.
            liveParams.height = (int) (getWidth() / desired);
            setLayoutParams(liveParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a width of 1080 and the default ratio, the height is forced to 404, because 404.99
        // is cut down to an int.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / getDesiredAspectRatio()), MeasureSpec.EXACTLY));
    }

    // Falls back to the default ratio when there is no bitmap or its ratio is not positive
    private float getDesiredAspectRatio() {
        float ratio = ASPECT_RATIO;
        if (bitmap != null) {
            float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            if (bitmapRatio > 0) {
                ratio = bitmapRatio;
            }
        }
        return ratio;
    }

    @Override
    protected File getImageFile() {
        DetailsContext detailsContext;
        // AppCompat may wrap the context in a TintContextWrapper, so that is unwrapped to reach
        // the DetailsContext.
        if (getContext() instanceof TintContextWrapper) {
            detailsContext = (DetailsContext) ((TintContextWrapper) getContext()).getBaseContext();
        }
        else {
            detailsContext = (DetailsContext) getContext();
        }

        String image = detailsContext.getImage();
        if (image == null) {
            return null;
        }
        File file = GuideBundleFactory.get(detailsContext.guide.getProductIdentifier(), detailsContext)
                .makeScaledBitmapFile(image);
        // A null image name gives null. A path equal to the fixed marker string is also treated as
        // having no file.
        return file.getPath().equals("^#@!/file_not_found") ? null : file;
    }

}
