package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopPoint;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen tour map. Stops are markers joined by paths, coloured by whether they were visited,
 * and a marker's info window offers skipping to that stop.
 */
public class TourFullscreenMapView extends TourMapView {

    private final ObservableActivity activity;
    /**
     * Key is marker.getId() of each added marker, value is the tour stop id. createInitialMarker and
     * createMarker fill it.
     */
    private Map<String, Long> markerMap = new HashMap<>();
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
            // Every clickable marker must be registered in markerMap. An unknown key would unbox
            // null and throw.
            long tourStopId = markerMap.get(marker.getId());
            GuideTourStop tourStop = tourPersistence.getTourStop(tourStopId);
            if (tourStop != null) {
                showDialog(tourStop);
            }
        }
    };
    private android.support.v7.app.AlertDialog dialog;
    private final TourPreferences tourPreferences;

    public TourFullscreenMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (ObservableActivity) context;
        tourPreferences = Persistence.TOUR_PREFERENCES.get();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The camera is first centred on the first stop. Drawing the route and fitting the camera
        // to the whole path wait for onMapLoaded.
        super.onMapReady(map);
        setupMap();
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        setupMapPath();
    }

    private void setupMap() {
        if (map != null) {
            map.getUiSettings().setMapToolbarEnabled(false);
            // Applies only when a tour is loaded and GPS is not disabled for it.
            if (tour != null && !tour.getGpsDisabled()) {
                map.setMyLocationEnabled(true);
            }
        }
        setInitialCameraPosition();
    }

    private void setupMapPath() {
        drawMapRoute();
        positionCamera(createBounds(getPathCoordinates()));
    }

    private void drawMapRoute() {
        GuideTour tour = getTour();
        List<GuideTourStop> stops = tourPersistence.getTourStops(tour.getId());

        boolean enroute = tourPreferences.isEnrouteToStop(productIdentifier, tour.getId());
        int currentStopPosition = (int)tourPreferences.getCurrentStopPosition(productIdentifier, tour.getId());
        // Example: current position 2 while en route means stops 0–2 count as visited. Not en
        // route, the current stop counts too, so 0–3 are visited.
        int lastVisitedStopPosition = enroute ? currentStopPosition : currentStopPosition + 1;

        com.google.maps.android.ui.IconGenerator dotIconGenerator = new com.google.maps.android.ui.IconGenerator(getContext());
        // One background and one label view serve every middle marker. They are recoloured and
        // rendered to a bitmap within the same iteration, so each marker keeps its own colour.
        final Drawable dotBackground = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.map_dot_bgd, null);
        dotIconGenerator.setBackground(dotBackground);
        LayoutInflater mapInflater = LayoutInflater.from(getContext());
        View dotView = mapInflater.inflate(R.layout.view_map_dot, null);
        TextView dotLabel = (TextView) dotView.findViewById(R.id.labelText);
        dotIconGenerator.setContentView(dotView);

        TourInfoWindow tourInfoWindow = new TourInfoWindow(mapInflater);
        map.setInfoWindowAdapter(tourInfoWindow);
        map.setOnInfoWindowClickListener(infoWindowClickListener);

        final int unvisitedColor = getResources().getColor(R.color.button_primary_bgd);
        // Visited parts use the button colour darkened by 0.25.
        final int visitedColor = ColorUtil.darken(unvisitedColor, 0.25f);

        String firstStopName = getResources().getString(R.string.START);
        String lastStopName = getResources().getString(R.string.FINISH);

        for (int i = 0; i < stops.size(); i++) {
            GuideTourStop stop = stops.get(i);

            //The first and last stops have a special marker
            if (i == 0 || i == stops.size() - 1) {
                String name = i == 0 ? firstStopName : lastStopName;
                int labelColor = i <= lastVisitedStopPosition ? visitedColor : unvisitedColor;
                createInitialMarker(stop, name, labelColor);
            } else {
                // Labels are 1-based: index 1 shows "2".
                dotLabel.setText(String.valueOf(i + 1));
                final int pathColor = i <= lastVisitedStopPosition ? visitedColor : unvisitedColor;
                setColor(dotLabel.getBackground(), pathColor);
                setColor(dotBackground, pathColor);
                createMarker(stop, dotIconGenerator.makeIcon());
            }

            // The last stop has no next stop, so its path holds only its own position and stop
            // points.
            GuideTourStop nextStop = i + 1 < stops.size() ? stops.get(i + 1) : null;
            // Markers use <= but paths use <. With lastVisited 3, stop 3 is visited, but the path
            // from 3 to 4 stays unvisited.
            int pathColor = i < lastVisitedStopPosition ? visitedColor : unvisitedColor;
            createStopPath(stop, nextStop, pathColor);
        }
    }

    /**
     * START/FINISH tag on a tinted primary-button background with an upper-case label. A null stop
     * adds no marker.
     */
    private void createInitialMarker(GuideTourStop stop, String name, int color) {
        com.google.maps.android.ui.IconGenerator tagIconGenerator = new com.google.maps.android.ui.IconGenerator(getContext());
        Drawable backgroundDrawable = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_primary_bgd, null);
        setColor(backgroundDrawable, color);
        tagIconGenerator.setBackground(backgroundDrawable);
        tagIconGenerator.setTextAppearance(R.style.TourMarkerText);
        Bitmap dotBitmap = tagIconGenerator.makeIcon(name.toUpperCase());
        if(stop != null) {
            LatLng point = new LatLng(stop.getLatitude(), stop.getLongitude());
            com.google.android.gms.maps.model.Marker marker = map.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(point)
                            .title(name)
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(dotBitmap))
            );
            markerMap.put(marker.getId(), stop.getId());
        }
    }

    private void createMarker(GuideTourStop stop, Bitmap markerBitmap) {
        LatLng point = new LatLng(stop.getLatitude(), stop.getLongitude());
        com.google.android.gms.maps.model.Marker marker = map.addMarker(new MarkerOptions()
                        .position(point)
                        .title(stop.getName())
                        .anchor(0.5f, 0.5f)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerBitmap))
        );
        markerMap.put(marker.getId(), stop.getId());
    }

    /**
     * Path order is this stop, its intermediate points, then the next stop, so consecutive
     * segments meet.
     */
    private void createStopPath(GuideTourStop stop, GuideTourStop nextStop, int pathColor) {
        List<GuideTourStopPoint> stopPoints = tourPersistence.getTourStopPoints(stop.getId());
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(stop.getLatitude(), stop.getLongitude()));
        for (GuideTourStopPoint stopPoint : stopPoints) {
            points.add(new LatLng(stopPoint.getLatitude(), stopPoint.getLongitude()));
        }

        if (nextStop != null) {
            points.add(new LatLng(nextStop.getLatitude(), nextStop.getLongitude()));
        }
        drawPath(points, pathColor);
    }

    private void drawPath(List<LatLng> locations, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(locations);
        polylineOptions.color(color);
        map.addPolyline(polylineOptions);
    }

    /**
     * Every stop followed by its stop points, in tour order. Empty when there is no tour.
     */
    private List<LatLng> getPathCoordinates() {
        GuideTour tour = getTour();
        final List<LatLng> points = new ArrayList<>();
        if (tour != null) {
            List<GuideTourStop> stops = tourPersistence.getTourStops(tour.getId());
            for (GuideTourStop stop : stops) {
                points.add(new LatLng(stop.getLatitude(), stop.getLongitude()));

                List<GuideTourStopPoint> stopPoints = tourPersistence.getTourStopPoints(stop.getId());
                for (GuideTourStopPoint stopPoint : stopPoints) {
                    points.add(new LatLng(stopPoint.getLatitude(), stopPoint.getLongitude()));
                }
            }
        }
        return points;
    }

    private void setInitialCameraPosition() {
        GuideTourStop tourStop = getFirstStop();
        if (tourStop != null) {
            LatLng start = new LatLng(tourStop.getLatitude(), tourStop.getLongitude());
            // Zoom 14, centred on the first stop.
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(start, 14));
        }
    }

    private void positionCamera(LatLngBounds bounds) {
        // Fits the camera to the bounds with 50 padding.
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    private GuideTourStop getFirstStop() {
        GuideTour tour = getTour();
        if (tour != null) {
            List<GuideTourStop> stops = tourPersistence.getTourStops(tour.getId());
            if (!stops.isEmpty()) {
                return stops.get(0);
            }
        }
        return null;
    }

    /**
     * A tourId of 0 or less falls back to the first tour and adopts its id, so later calls and the
     * skip preference use it. With no tours it returns null and tourId is unchanged.
     */
    private GuideTour getTour() {
        GuideTour guideTour;
        if (tourId > 0) {
            guideTour = tourPersistence.getGuideTour(tourId);
        } else {
            List<GuideTour> guideTours = tourPersistence.getGuideTours();
            if (!guideTours.isEmpty()) {
                tourId = guideTours.get(0).getId();
            }
            guideTour = guideTours.isEmpty() ? null : guideTours.get(0);
        }
        return guideTour;
    }

    /**
     * Only a GradientDrawable is recoloured. Any other drawable keeps its colour.
     */
    private void setColor(Drawable drawable, int color) {
        if(drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
    }

    private void showDialog(GuideTourStop tourStop) {
        // The dialog is built once and reused. Message and positive button are replaced on every
        // call, so YES always applies to the most recently clicked stop.
        if (dialog == null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.dialog);
            builder.setTitle(R.string.SKIP_TO_THIS_STOP);
            builder.setNegativeButton(R.string.NO, null);
            dialog = builder.create();
        }

        dialog.setMessage(tourStop.getName());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.YES_SKIP), new ParameterOnClickListener(tourStop));

        if (!dialog.isShowing()) dialog.show();
    }

    private class ParameterOnClickListener implements DialogInterface.OnClickListener {

        private GuideTourStop tourStop;

        private ParameterOnClickListener(GuideTourStop tourStop) {
            this.tourStop = tourStop;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Ranks are 1-based and positions 0-based: rank 3 is stored as 2. A missing rank
            // stores -1.
            float currentStopPosition = tourStop.getRank() == null ? -1 : tourStop.getRank() - 1;
            tourPreferences.setCurrentStopPosition(productIdentifier, tourId, currentStopPosition);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
