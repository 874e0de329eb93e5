/*
 * A popup anchored to a view that shows one image: the TourPopupView base inflates the layout
 * named by getPopupResource into container, and only then is the image view looked up.
 */
package com.sydato.android.app.activity.tour;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.R;
import com.squareup.picasso.Picasso;

/**
 * The image of the stop a tour page leads to, shown over the page while the stop's name is held.
 */
public class StopImagePopupView extends TourPopupView {

    private final ImageView imageView;

    public StopImagePopupView(View anchor) {
        super(anchor);
        imageView = (ImageView) container.findViewById(R.id.stopImage);
    }

    /**
     * Picasso loads the URI asynchronously and shows the cover placeholder until the image
     * arrives.
     */
    public void setImage(Uri uri) {
        Picasso.with(imageView.getContext())
                .load(uri)
                .placeholder(R.drawable.cover_placeholder)
                .into(imageView);
    }

    @Override
    protected int getPopupResource() {
        return R.layout.view_tour_stop_image_popup;
    }
}
