/*
 * Shows the current space's icon in the home header as a circle, or a logo for guidebook spaces.
 * setSpace picks the image and toggles elevation; non-guidebook icons get a circular shadow,
 * through an oval outline and elevation where the platform supports it, or by painting an oval
 * with a shadow layer in onDraw otherwise. The oval bounds are kept square at the view's width.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.model.Image;
import com.sydato.android.model.ImageSet;
import com.sydato.android.spaces.SpaceUtil;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.CircleTransformation;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.SdkUtil;
import com.squareup.picasso.Picasso;

public class HomeHeaderImageView extends AppCompatImageView {
    /**
     * Bounds of the painted shadow oval, refreshed on measure and on size change.
     */
    private RectF oval = new RectF();
    private boolean isGuidebookSpace = false;

    /**
     * A paint object for drawing the circular shadow.
     */
    private final Paint shadowPaint = new Paint();


    public HomeHeaderImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setAntiAlias(true);
        // Shadow of 1dp radius, shifted 1dp left and 1dp down, in the shadow color; used only by
        // onDraw when elevation is unavailable.
        shadowPaint.setShadowLayer(
            DimensionUtil.dpToPx(context, 1f),
            DimensionUtil.dpToPx(context, -1f),
            DimensionUtil.dpToPx(context, 1f),
            ContextCompat.getColor(context, R.color.shadow)
        );
        setFitsSystemWindows(false);
    }

    public void setSpace(Space space) {
        isGuidebookSpace = SpaceUtil.isGuidebookSpace(getContext(), space);
        invalidate();
        // Guidebook logos are drawn flat; other icons get a shadow.
        setElevated(!isGuidebookSpace);
        if (SpaceUtil.isGuidebookSpace(getContext(), space)) {
            // Android N and later get one logo drawable, earlier versions another.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                setImageResource(R.drawable.ic_guidebook_logo);
            } else {
                setImageResource(R.drawable.img_logo_discovery);
            }
            setScaleType(ScaleType.FIT_CENTER);
        } else if (space.getIconImage() != null) {
            updateImage(space);
        } else {
            setImageDrawable(null);
        }
        // The background is cleared after every update, whichever branch ran.
        this.setBackground(null);
    }

    private void updateImage(Space space) {
        ImageSet iconImages = space.getIconImage();
        // Asks the image set for the best match for a width of 112dp in pixels, e.g. 224px at
        // density 2.
        int widthPx = (int) (112 * getResources().getDisplayMetrics().density);
        Image iconImage = iconImages == null ? null : iconImages.getBestForSize(widthPx, -2);
        if (iconImage == null) {
            setImageDrawable(null);
        } else if (SpacesManager.get().spaceExists(space.getUid())) {
            Uri imageUri = Uri.parse(iconImage.getUrl());
            RoundedBitmapDrawable pictureDrawable = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeFile(imageUri.getPath()));
            pictureDrawable.setCircular(true);
            setImageDrawable(pictureDrawable);
        } else {
            Picasso.with(getContext())
                    .load(iconImage.getUrl())
                    .transform(new CircleTransformation())
                    .into(this);
        }

        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Measures with the width spec for both dimensions, keeping the view square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The oval here uses the previous layout's size; onSizeChanged then sets it to w by w.
        oval.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.oval.set(0, 0, w, w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before the image so the shadow shows only around the circular icon's edge.
        if (!supportsElevation() && shouldElevate()) {
            canvas.drawOval(oval, shadowPaint);
        }
        super.onDraw(canvas);
    }

    private void setElevated(boolean elevated) {
        if (supportsElevation() && elevated) {
            // The outline is an oval matching the view, so the elevation shadow follows the circle
            // rather than the rectangular bounds.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (supportsElevation()) {
                        outline.setOval(0, 0, getWidth(), getHeight());
                    }
                }
            });

            ViewCompat.setElevation(this,
                getResources().getDimension(R.dimen.homeHeaderImageElevation));
        } else {
            // The outline provider is only touched on platforms that support elevation; elevation
            // is reset to zero on all of them.
            if (supportsElevation()) setOutlineProvider(null);
            ViewCompat.setElevation(this, 0f);
        }
    }

    private boolean supportsElevation() {
        return SdkUtil.supportsElevation();
    }

    private boolean shouldElevate() {
        return !isGuidebookSpace;
    }

}
