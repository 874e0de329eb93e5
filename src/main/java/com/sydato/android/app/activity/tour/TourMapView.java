/*
 * Base map view for a tour. Construction reads the guide from the hosting activity's intent extras
 * and opens that guide's tour persistence. setTourId then loads the tour and, when Google Play
 * services are available, requests the GoogleMap asynchronously. onMapReady stores the map and
 * registers for the loaded event, which subclasses can override; createBounds gives them a camera
 * area around a route.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;

import java.util.List;

public abstract class TourMapView extends MapView implements GoogleMap.OnMapLoadedCallback, OnMapReadyCallback {

    protected GoogleMap map;
    protected long tourId;
    protected TourPersistence tourPersistence;
    protected GuideTour tour;
    protected long guideId;
    protected String productIdentifier;

    /**
     * The hosting context must be an ObservableActivity, or the cast in the constructor throws
     * ClassCastException.
     */
    private final ObservableActivity activity;

    public TourMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (ObservableActivity) context;

        // Must run before the persistence lookup, which uses the guideId it sets; with no guide
        // the id stays 0.
        extractExtras();
        this.tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
    }

    public void setTourId(long tourId) {
        this.tourId = tourId;
        this.tour = tourPersistence.getGuideTour(tourId);

        if (Util.isGooglePlayServicesAvailable(getContext())) {
            MapsInitializer.initialize(getContext());
            // map stays null until onMapReady runs, and it also stays null when Play services are
            // missing.
            this.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        if (this.map != null) {
            this.map.setOnMapLoadedCallback(this);
        }
    }

    @Override
    public void onMapLoaded() {
        // no op;
    }

    protected LatLngBounds createBounds(List<LatLng> coordinates) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // With two or more points, the first and last points get 70 m of room north, south, west
        // and east (headings 0, 180, 270 and 90), so the ends sit inside the bounds. A single
        // point gives bounds of just that point; an empty list includes nothing, and build then
        // throws IllegalStateException.
        if (coordinates.size() > 1) {
            LatLng start = coordinates.get(0);
            LatLng end = coordinates.get(coordinates.size() - 1);
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(start, 70, 0));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(start, 70, 180));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(start, 70, 270));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(start, 70, 90));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(end, 70, 0));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(end, 70, 180));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(end, 70, 270));
            builder.include(com.google.maps.android.SphericalUtil.computeOffset(end, 70, 90));
        }

        for (LatLng point : coordinates) {
            builder.include(point);
        }

        return builder.build();
    }

    private void extractExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams guideParams = new GuideParams(extras);
                    Guide guide = guideParams.getGuide();
                    // A null guide leaves an empty productIdentifier and guideId 0. A
                    // RuntimeException from GuideParams leaves both at their defaults, null and 0.
                    this.productIdentifier = guide != null ? guideParams.getGuide().getProductIdentifier() : "";
                    this.guideId = guide != null ? guide.getGuideId() : 0;
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
