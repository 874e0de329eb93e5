/*
 * Hosts a tour overview whose map is a MapView that the fragment must drive by hand. onCreateView
 * reads the tour id from the "id" argument, passes a positive one to the inflated
 * TourOverviewContainerView and creates the map; each later lifecycle callback forwards to the
 * same mapView. The map's saved state travels nested under MAP_BUNDLE, kept apart from the
 * fragment's own state.
 */
package com.sydato.android.app.activity.tour;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.sydato.android.R;
import com.sydato.android.app.fragment.GuideFragment;

public class TourFragment extends GuideFragment {

    private final String MAP_BUNDLE = "mapViewInstanceState";
    private MapView mapView;
    private long tourId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TourOverviewContainerView view = (TourOverviewContainerView) inflater.inflate(R.layout.view_tour_overview, container, false);

        // A missing or empty "id" yields 0; a non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        tourId = TextUtils.isEmpty(getArguments().getString("id")) ? 0 : Long.parseLong(getArguments().getString("id"));
        if (tourId > 0) view.setTourId(tourId);

        mapView = (MapView) view.findViewById(R.id.mapView);
        if (savedInstanceState != null) {
            Bundle mapState = savedInstanceState.getBundle(MAP_BUNDLE);
            // Falls back to the whole saved bundle when no nested map state was stored under
            // MAP_BUNDLE.
            if (mapState == null) {
                mapState = savedInstanceState;
            }
            mapView.onCreate(mapState);
        } else {
            mapView.onCreate(savedInstanceState);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes into a new Bundle built from outState, which onCreateView later finds
        // under MAP_BUNDLE.
        Bundle mapState = new Bundle(outState);
        mapView.onSaveInstanceState(mapState);
        outState.putBundle(MAP_BUNDLE, mapState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
