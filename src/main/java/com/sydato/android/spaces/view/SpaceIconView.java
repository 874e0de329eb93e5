/*
 * Draws a space's icon as a circle, loading its image set through the ImageSetImageView base with
 * Picasso. It adds a circle transformation, an oval outline for elevation, and an oval placeholder
 * coloured from the space. There are two setSpace forms: a full Space colours the placeholder from
 * its theme's navbar background, and a Subspace uses the secondary row-icon colour.
 * setCache(false) makes later loads skip Picasso's memory cache.
 */
package com.sydato.android.spaces.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.home.feed.view.ImageSetImageView;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.CircleTransformation;
import com.sydato.android.util.SdkUtil;
import com.sydato.android.util.ShapeBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class SpaceIconView extends ImageSetImageView {

    /**
     * One drawable serves as the background and as Picasso's placeholder and error image; setSpace
     * recolours its paint.
     */
    private ShapeDrawable placeholder = new ShapeDrawable(ShapeBuilder.oval().build());
    private Subspace space;
    /**
     * Defaults to caching; attachMemoryPolicy reads it on each load, so it must be set before
     * setSpace to affect that load.
     */
    private boolean cache = true;

    public SpaceIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only where elevation is supported is the shadow outline clipped to an oval filling the
        // view's bounds.
        if (SdkUtil.supportsElevation()) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }

        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    @Override
    protected Transformation getTransformation() {
        return new CircleTransformation();
    }

    @Override
    public int getPlaceholder() {
        return R.drawable.circle_placeholder;
    }

    @Override
    protected RequestCreator attachPlaceholder(RequestCreator requestCreator) {
        // Before any setSpace call, the fixed placeholder resource is used. After it, the
        // recoloured oval is used for both loading and error.
        if (space == null) {
            return requestCreator
                    .placeholder(R.drawable.circle_placeholder)
                    .error(R.drawable.circle_placeholder);

        } else {
            return requestCreator.placeholder(placeholder).error(placeholder);
        }
    }

    @Override
    protected RequestCreator attachMemoryPolicy(RequestCreator requestCreator) {
        // NO_CACHE makes Picasso neither read this image from nor store it in the memory cache.
        return !cache ? requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE) : requestCreator;
    }

    public void setSpace(Space space) {
        this.space = space.toSubspace();
        // The colour is set before setImageSet starts the load, so the placeholder it shows
        // already has the space's colour.
        this.placeholder.getPaint().setColor(space.getTheme().get(ThemeColor.NAVBAR_BGD));
        setBackground(placeholder);
        setImageSet(space.getIconImage());
    }

    public void setSpace(Subspace space) {
        this.space = space;
        this.placeholder.getPaint().setColor(
                AppThemeUtil.getColor(getContext(), R.color.row_icon_secondary));
        setBackground(placeholder);
        setImageSet(space.getIconImage());
    }

}
