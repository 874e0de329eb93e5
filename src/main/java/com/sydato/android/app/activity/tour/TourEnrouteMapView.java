/*
 * Shows the map for walking to one tour stop: a pin on the stop, a camera move to it, then a
 * polyline route whose bounds the camera animates to. Setup runs in two stages: the marker and
 * camera when the map is ready, and the path when the map has loaded. If the tour uses GPS, the
 * path waits until the location client connects, so a first stop can start the line at the
 * device's position. Otherwise the path is drawn at once. Later stops draw the route from the
 * previous stop through its stored points. `cleanup` releases the location client and the map.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sydato.android.R;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopPoint;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

public class TourEnrouteMapView extends TourMapView {
    /**
     * Destination stop; while it is null, no marker, camera move or path coordinates are produced.
     */
    private GuideTourStop tourStop;
    /**
     * When true, the path starts at the device's current location instead of at the previous stop.
     */
    private boolean firstStop = false;
    /**
     * Draws the path once the location client connects, so `getMyLocation` can have a fix for a
     * first-stop route.
     */
    private GoogleApiClient.ConnectionCallbacks googleConnectionListener =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    showPath();
                }
                @Override
                public void onConnectionSuspended(int i) { }
    };

    private final TourPersistence tourPersistence;
    private GoogleMyLocationManager myLocationHelper;

    /**
     * The tour comes from the inherited `guideId` and `tourId`; its GPS flag later decides whether
     * path drawing waits for a location connection.
     */
    public TourEnrouteMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
        tour = tourPersistence.getGuideTour(tourId);
        myLocationHelper = new GoogleMyLocationManager(getContext(), googleConnectionListener);
    }

    /**
     * If the map does not exist yet, `onMapReady` and `onMapLoaded` do the setup after the async
     * request; otherwise the marker, camera and path are redone right away.
     */
    public void refresh(GuideTourStop tourStop) {
        this.tourStop = tourStop;
        if (map == null) {
            getMapAsync(this);
        } else {
            setupMap();
            setupMapPath();
        }
    }

    public void setAsFirstStop(boolean isfirstStop) {
        firstStop = isfirstStop;
    }

    public void enableMyLocation() {
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    public void disableMyLocation() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * After this the map is null, so the null checks make later map calls do nothing; the location
     * helper is also nulled.
     */
    public void cleanup() {
        disableMyLocation();
        if (myLocationHelper != null) myLocationHelper.disconnect();
        myLocationHelper = null;
        if (map != null) map.clear();
        map = null;
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        super.onMapReady(googleMap);

        setupMap();
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();

        setupMapPath();
    }

    @Override
    protected void onDetachedFromWindow() {
        cleanup();
        super.onDetachedFromWindow();
    }

    /**
     * The my-location layer is only wanted for a first stop on a GPS tour; without permission, a
     * request is shown, which needs the context to be an `Activity`.
     */
    private void setupMap() {
        if (map == null) {
            return;
        }

        if (firstStop && tour != null && !tour.getGpsDisabled()) {
            if (PermissionsUtil.hasLocationPermission(getContext())) {
                enableMyLocation();
            } else {
                PermissionsUtil.showLocationRequest((Activity) getContext(), R.string.LOCATION_PERMISSION_MAP_MESSAGE);
            }
        }

        addTourStopMarker();
        setInitialCameraPosition();
    }

    /**
     * Adds a single pin at the stop's coordinates using the app's pin drawable.
     */
    private void addTourStopMarker() {
        if (tourStop == null || map == null) {
            return;
        }

        LatLng coordinates = new LatLng(tourStop.getLatitude().floatValue(), tourStop.getLongitude().floatValue());

        final MarkerOptions markerOptions = new MarkerOptions().position(coordinates)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin));
        map.addMarker(markerOptions);
    }

    /**
     * Zoom 14 centred on the stop gives an initial view before `showPath` animates to the whole
     * route.
     */
    private void setInitialCameraPosition() {
        if (tourStop == null || map == null) {
            return;
        }

        LatLng stopCoordinates = new LatLng(tourStop.getLatitude().floatValue(), tourStop.getLongitude().floatValue());
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(stopCoordinates, 14f));
    }

    /**
     * With GPS, `showPath` runs from the connection callback; without GPS it runs now, and a first
     * stop's path then holds only the stop itself.
     */
    private void setupMapPath() {
        if (tour != null && !tour.getGpsDisabled()) {
            myLocationHelper.connect();
        } else {
            showPath();
        }
    }

    /**
     * For a first stop the result is [device location if known, stop]. Otherwise it is [previous
     * stop, its stop points in stored order..., stop]. For example, a previous stop with 2 points
     * gives 4 coordinates. With no previous stop, only the stop is returned.
     */
    private List<LatLng> getPathCoordinates() {
        List<LatLng> coordinates = new ArrayList<>();

        if (tourStop != null) {
            GuideTourStop prevTourStop = getPrevTourStop();

            if (firstStop) {
                Location myLocation = myLocationHelper.getMyLocation();
                if (myLocation != null) {
                    LatLng myCoordinates = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    coordinates.add(myCoordinates);
                }
            } else {
                if (prevTourStop != null) {
                    LatLng startingCoordinates = new LatLng(prevTourStop.getLatitude().floatValue(),
                            prevTourStop.getLongitude().floatValue());
                    coordinates.add(startingCoordinates);

                    List<GuideTourStopPoint> stopPoints = tourPersistence.getTourStopPoints(
                            prevTourStop.getId());
                    for (GuideTourStopPoint stopPoint : stopPoints) {
                        LatLng stopPointCoordinates = new LatLng(stopPoint.getLatitude().floatValue(),
                                stopPoint.getLongitude().floatValue());
                        coordinates.add(stopPointCoordinates);
                    }
                }
            }

            LatLng endCoordinates = new LatLng(tourStop.getLatitude().floatValue(),
                    tourStop.getLongitude().floatValue());
            coordinates.add(endCoordinates);
        }

        return coordinates;
    }

    /**
     * Walks the tour's stops in stored order and returns the one just before the matching id. For
     * stops [A, B, C] and current C it returns B. It returns null for the first stop or when no id
     * matches.
     */
    private GuideTourStop getPrevTourStop() {
        if (tourStop != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tourStop.getTourId());

            GuideTourStop prevTourStop = null;
            for (GuideTourStop stop : tourStops) {
                if (stop.getId().equals(tourStop.getId())) {
                    return prevTourStop;
                }
                prevTourStop = stop;
            }
        }
        return null;
    }

    /**
     * The padding is in pixels and keeps the route's ends away from the map edges.
     */
    private void positionCamera(LatLngBounds bounds) {
        if (map != null) {
            int padding = 50;
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    /**
     * The line colour comes from the app theme's highlight background colour.
     */
    private void drawPath(List<LatLng> coordinates) {
        if (map != null) {
            int color = AppThemeUtil.getColor(getContext(), R.color.highlight_bgd);

            PolylineOptions pathOptions = new PolylineOptions();
            pathOptions.addAll(coordinates);
            pathOptions.color(color);

            map.addPolyline(pathOptions);
        }
    }

    /**
     * Coordinates are computed once and used both for the camera bounds (via the inherited
     * `createBounds`) and for the polyline.
     */
    private void showPath() {
        List<LatLng> coordinates = getPathCoordinates();
        LatLngBounds bounds = createBounds(coordinates);
        positionCamera(bounds);
        drawPath(coordinates);
    }
}
