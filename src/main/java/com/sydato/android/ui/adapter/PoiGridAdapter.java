package com.sydato.android.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.model.PoiItem;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.ui.view.PoiGridItemView;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.RoundedTopTransformation;
import com.squareup.picasso.Picasso;

public class PoiGridAdapter extends PoiAdapter {

    private int radius;

    public PoiGridAdapter(Context context, String guideId, GuideDatabase db, PoiQuery poiQuery,
                          GuideBundle bundle, ActionModeListener actionModeListener) {
        super(context, guideId, db, poiQuery, bundle, actionModeListener);
        // getDimensionPixelSize rounds the corner radius to whole pixels.
        this.radius = context.getResources().getDimensionPixelSize(R.dimen.base_corner_radius);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.pois_cell, parent, false);

        ItemView holder = new ItemView(convertView);
        return convertView;
    }

    @Override
    protected void setThumbnail(PoiItem item, ItemView holder) {
        ImageView thumbnailView = holder.thumbnail;

        String thumbnail = item.getPoiThumbnail();
        if (thumbnailsExist && !TextUtils.isEmpty(thumbnail)) {
            Picasso.with(context.getApplicationContext()).load(getThumbnailUri(thumbnail))
                    .fit().centerCrop().transform(new RoundedTopTransformation(radius, 0)).into(thumbnailView);
        } else {
            // Cancels any load still pending for this recycled view, so a request that finishes
            // later cannot overwrite the placeholder.
            Picasso.with(context.getApplicationContext()).cancelRequest(thumbnailView);
            thumbnailView.setBackgroundResource(R.drawable.photo_placeholder_bgd);
            // getCurrent takes the active drawable when the background resource holds several
            // states; the cast requires that drawable to be a GradientDrawable.
            GradientDrawable bg =
                    (GradientDrawable) thumbnailView.getBackground().getCurrent();

            // The placeholder background is the card background darkened by 0.05.
            int colorBg = ColorUtil.darkenColorByAmount(
                    context.getResources().getColor(R.color.card_bgd), 0.05f, true);

            bg.setColor(colorBg);
            thumbnailView.setImageDrawable(DrawableUtil
                    .createVectorDrawable(context, R.drawable.empty_thumbnail_large,
                            R.color.card_icon_secondary));
            // CENTER keeps the icon at its own size instead of stretching it across the cell.
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
        }

    }

    @Override
    protected void setCheckmarkVisibility(PoiItem item, ItemView holder) {
        PoiGridItemView view = (PoiGridItemView) holder.view;
        view.setCheckmarkVisibility(item, isTodoAdded(item.getPoiId()), isActionModeShown());
    }

}
