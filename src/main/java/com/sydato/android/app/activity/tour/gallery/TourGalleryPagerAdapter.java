/*
 * Supplies gallery pages to a ViewPager from a list of stop images. setItems swaps the list and
 * notifies the pager. Each page is inflated on demand, filled from the image at its position and
 * given a one-based page number. destroyItem removes the page from the container again.
 */
package com.sydato.android.app.activity.tour.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTourStopImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TourGalleryPagerAdapter extends PagerAdapter {

    private List<GuideTourStopImage> stopImages = new ArrayList<>();
    private final LayoutInflater inflater;

    public TourGalleryPagerAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stopImages.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    public void setItems(List<GuideTourStopImage> images) {
        // Null becomes an empty list, so getCount returns 0 and no page is built.
        this.stopImages = images == null ? Collections.<GuideTourStopImage>emptyList(): images;
        notifyDataSetChanged();
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        GuideTourStopImage image = stopImages.get(position);

        TourGalleryImageView imageView =
                (TourGalleryImageView) inflater.inflate(R.layout.view_tour_gallery_image,
                        container, false);
        imageView.refresh(image);
        // The label is one-based: position 0 of a five-image list shows as page 1 of 5.
        imageView.setImagePageNumber(position + 1, getCount());
        imageView.setTag(position);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }
}
