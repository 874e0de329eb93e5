package com.sydato.android.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.model.PoiItem;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.ui.view.PoiListItemView;
import com.sydato.android.ui.view.Util;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.RoundedTopTransformation;
import com.squareup.picasso.Picasso;

public class PoiListAdapter extends PoiAdapter {

    private int radius;

    public PoiListAdapter (Context context, String guideId, GuideDatabase db, PoiQuery poiQuery,
                           GuideBundle bundle, ActionModeListener actionModeListener) {
        super(context, guideId, db, poiQuery, bundle, actionModeListener);
        // The int cast truncates getDimension, so a radius of 7.9 pixels becomes 7.
        this.radius = (int)context.getResources().getDimension(R.dimen.base_corner_radius);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.pois_row, parent, false);
    }

    @Override
    protected void bindView(int position, ItemView holder) {
        super.bindView(position, holder);
        // Runs after the base binding so that the divider view with id divider inside the row is
        // set for this position in this adapter.
        Util.refreshDivider(this, holder.row, position, R.id.divider);
    }

    @Override
    protected void setThumbnail(PoiItem item, ItemView holder) {
        ImageView thumbnailView = holder.thumbnail;
        // The flag covers the whole query, so either every row shows an image slot or none does.
        thumbnailView.setVisibility(thumbnailsExist ? View.VISIBLE : View.GONE);

        if (thumbnailsExist) {
            // Example: 50dp at a display density of 2.0 gives a height of 100 pixels.
            thumbnailView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, context.getResources().getDisplayMetrics());
            String poiThumbnail = item.getPoiThumbnail();
            // Without a thumbnail, the literal invalid_url is loaded rather than an empty string,
            // which Picasso rejects with an exception; the failed load then ends on the error
            // drawable.
            String thumbnailUrl = (TextUtils.isEmpty(poiThumbnail) ? "invalid_url" : getThumbnailUri(poiThumbnail).toString());

            if (TextUtils.isEmpty(poiThumbnail)) {
                // Only rows without a thumbnail recolour the background, to the card colour
                // darkened by 0.05; the cast requires the background to be a GradientDrawable.
                GradientDrawable bg =
                        (GradientDrawable) thumbnailView.getBackground();

                int colorBg = ColorUtil.darkenColorByAmount(
                        context.getResources().getColor(R.color.card_bgd), 0.05f, true);

                bg.setColor(colorBg);
            }

            // The placeholder and the error drawable use the same small icon, so a loading row and
            // a failed row look alike.
            Picasso.with(context.getApplicationContext())
                    .load(thumbnailUrl)
                    .fit()
                    .transform(new RoundedTopTransformation(radius, 3))
                    .placeholder(DrawableUtil.createVectorDrawable(context, R.drawable.empty_thumbnail_small,
                            R.color.card_icon_secondary))
                    .error(DrawableUtil.createVectorDrawable(context, R.drawable.empty_thumbnail_small,
                            R.color.card_icon_secondary))
                    .into(thumbnailView);
        }

    }

    @Override
    protected void setCheckmarkVisibility(PoiItem item, ItemView holder) {
        PoiListItemView view = (PoiListItemView) holder.view;
        view.setCheckmarkVisibility(item, isTodoAdded(item.getPoiId()), isActionModeShown());
    }

}
