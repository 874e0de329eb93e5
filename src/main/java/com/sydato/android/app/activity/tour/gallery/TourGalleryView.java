/*
 * Forms the root of the gallery screen. The constructor reads the guide id and stop id from the
 * activity's Intent extras, then picks the TourPersistence for that guide. Once inflation
 * finishes, it attaches a TourGalleryPagerAdapter to the ViewPager and loads that stop's images
 * into it. The order matters: the ids must be parsed before the persistence lookup, and the pager
 * and adapter must exist before setAdapterContent runs.
 */
package com.sydato.android.app.activity.tour.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.guide.GuideTourStopImage;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Guide;

import java.util.List;

public class TourGalleryView extends LinearLayout {

    private final ObservableActivity activity;

    private ViewPager viewPager;
    private TourGalleryPagerAdapter galleryPagerAdapter;

    /**
     * This stays 0 when the extras are missing, carry no guide or fail to parse, and the
     * persistence lookup then runs with 0.
     */
    private long guideId = 0;
    private long tourStopId;

    private final TourPersistence tourPersistence;

    public TourGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (ObservableActivity) context;
        extractExtras();
        // This runs after extractExtras so the lookup sees the parsed guide id.
        tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        galleryPagerAdapter = new TourGalleryPagerAdapter(getContext());
        viewPager.setAdapter(galleryPagerAdapter);
        setAdapterContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void setAdapterContent() {
        // A null list from persistence reaches setItems, which turns it into an empty gallery.
        List<GuideTourStopImage> guideTourStopImages = tourPersistence.getTourStopImages(tourStopId);
        galleryPagerAdapter.setItems(guideTourStopImages);
    }

    private void extractExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams params = new GuideParams(extras);
                    Guide guide = params.getGuide();
                    guideId = guide != null ?
                            guide.getGuideId() : 0;
                    // The "id" key matches what TourGalleryActivity.start writes. When absent the
                    // value is 0.
                    tourStopId = extras.getLong("id", 0);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
