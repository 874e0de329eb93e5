/*
 * Shows how far the user has progressed through the current tour as a progress ring. When built
 * outside edit mode, it takes the hosting activity from its context and reads the guide's product
 * identifier and id from the activity's intent extras. It then uses that guide id to get the tour
 * persistence and preferences. On each refresh, the ring's maximum is set to the tour's stop count
 * and its progress to the given stop's rank. The progress goes up by one once the user is no
 * longer en route to that stop.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.SdkUtil;

import java.util.List;

public class TourProgressIndicatorView extends FrameLayout {

    private final TourPersistence tourPersistence;
    private final ObservableActivity activity;
    private final TourPreferences tourPreferences;

    private ProgressBar progressRing;

    /**
     * Stays null if reading the intent extras throws, and becomes an empty string when the extras
     * hold no guide.
     */
    private String productIdentifier;
    /**
     * Stays 0 when there is no guide or when reading the extras fails.
     */
    private long guideId = 0;

    public TourProgressIndicatorView(Context context) {
        this(context, null);
    }

    public TourProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TourProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor there is no real activity or database, so all dependencies are null
        // and refresh must not be called.
        if (isInEditMode()) {
            activity = null;
            tourPersistence = null;
            tourPreferences = null;
        } else {
            if (context instanceof ObservableActivity) {
                activity = (ObservableActivity) context;
            } else {
                // Otherwise the context is assumed to wrap the activity directly, one level deep;
                // any other context makes this cast throw.
                activity = (ObservableActivity) ((ContextWrapper) context).getBaseContext();
            }

            // The extras must be read before the persistence lookup, because TOUR_PERSISTENCE is
            // keyed by the guideId read there.
            extractIntentExtras();

            tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
            tourPreferences = Persistence.TOUR_PREFERENCES.get();
        }
    }


    /**
     * Requires onFinishInflate to have run first, because progressRing is only assigned there. A
     * null stop leaves the ring unchanged.
     */
    public void refresh(GuideTourStop guideTourStop) {
        setTourProgress(guideTourStop);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressRing = (ProgressBar) findViewById(R.id.progressRing);

        // Tint lists are set only when SdkUtil.isLollipop() reports true, so the background and
        // progress both use the navbar icon color.
        if (SdkUtil.isLollipop()) {
            progressRing.setBackgroundTintList(ColorStateList.valueOf(AppThemeUtil.getColor(getContext(), R.color.navbar_icon_primary)));
            progressRing.setProgressTintList(ColorStateList.valueOf(AppThemeUtil.getColor(getContext(), R.color.navbar_icon_primary)));
        }
    }

    private void setTourProgress(GuideTourStop guideTourStop) {
        if (guideTourStop != null) {
            final List<GuideTourStop> tourStops = tourPersistence.getTourStops(guideTourStop.getTourId());

            // A stop with no rank starts at -1, which becomes 0 when the user is not en route.
            int stopPosition = guideTourStop.getRank() != null ? guideTourStop
                    .getRank().intValue() : -1;
            // Arriving at a stop counts it as done. With 5 stops and rank 2, the ring shows 2 of 5
            // while en route and 3 of 5 after arrival.
            if (!isEnrouteToNextStop(guideTourStop)) stopPosition++;

            progressRing.setMax(tourStops.size());
            progressRing.setProgress(stopPosition);
        }
    }

    private boolean isEnrouteToNextStop(GuideTourStop guideTourStop) {
        // Uses the stored default of true when no flag has been saved for this product and tour.
        return tourPreferences.isEnrouteToStop(productIdentifier, guideTourStop.getTourId());
    }

    private void extractIntentExtras() {
        Intent intent = activity.getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    GuideParams guideParams = new GuideParams(bundle);
                    Guide guide = guideParams.getGuide();

                    productIdentifier = guide != null ? guideParams.getGuide().getProductIdentifier() : "";
                    guideId = guide != null ? guide.getGuideId() : 0;

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
