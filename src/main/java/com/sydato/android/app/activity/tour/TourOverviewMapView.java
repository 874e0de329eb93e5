/*
 * Draws a non-interactive overview map of one tour on top of TourMapView, using the map, tourId
 * and tourPersistence it inherits. Setup runs in two stages. When the map is ready, gestures and
 * marker clicks are disabled, start and finish markers are added and the camera jumps to the first
 * stop. When the map has loaded, dots mark the intermediate stops, the camera animates to fit the
 * path and the path is drawn as a polyline. Each helper fetches the tour and its stops from
 * persistence again instead of sharing one list.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.sydato.android.R;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopPoint;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DrawableUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TourOverviewMapView extends TourMapView {
    public TourOverviewMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        setupMap();
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();

        setupMapPath();
    }

    private void setupMap() {
        disableInteractions();
        createMarkers();
        setInitialCameraPosition();
    }

    private void setupMapPath() {
        // The same coordinate list feeds both the camera bounds and the polyline, so both follow
        // the same points.
        List<com.google.android.gms.maps.model.LatLng> latLngs = getPathCoordinates();

        createStopMarkers();
        LatLngBounds bounds = createBounds(latLngs);
        positionCamera(bounds);
        drawPath(latLngs);
    }

    private void disableInteractions() {
        // The map is for display only, so every gesture, including panning and zooming, is turned
        // off.
        map.getUiSettings().setAllGesturesEnabled(false);

        /*
         * Consume marker clicks so they have no effect
         */
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks the click as handled, which stops the map's default
                // reaction of centring on the marker and opening its info window.
                return true;
            }
        });
    }

    private void createMarkers() {
        // One generator makes both labelled icons, on the primary button background tinted to the
        // theme colour.
        IconGenerator iconFactory = new IconGenerator(getContext());
        iconFactory.setBackground(DrawableUtil.tint(ResourcesCompat.getDrawable(getResources(), R.drawable.button_primary_bgd, null),
                AppThemeUtil.getColor(getContext(), R.color.button_primary_bgd)));
        iconFactory.setTextAppearance(R.style.TourMarkerText);

        // Change the text colour of the icon through the generator's private text view field
        try {
            // The generator's private mTextView field is read by reflection. If that fails, the
            // error is logged to Crashlytics and the icons keep the text colour from
            // TourMarkerText.
            Field field = IconGenerator.class.getDeclaredField("mTextView");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(iconFactory);
            textView.setTextColor(AppThemeUtil.getColor(getContext(), R.color.button_primary_text));
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }

        String startLabelText = getResources().getString(R.string.START);
        String finishLabelText = getResources().getString(R.string.FINISH);

        // Labels are upper-cased on the icons, while the marker titles keep the original text.
        Bitmap startIcon = iconFactory.makeIcon(startLabelText.toUpperCase());
        Bitmap finishIcon = iconFactory.makeIcon(finishLabelText.toUpperCase());

        GuideTourStop firstStop = getFirstStop();
        if (firstStop != null) {
            LatLng firstStopLatLng = new LatLng(firstStop.getLatitude().floatValue(), firstStop.getLongitude().floatValue());
            // Anchor 0.5, 0.5 centres the icon on the stop instead of placing its bottom edge
            // there.
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(firstStopLatLng)
                    .title(startLabelText)
                    .icon(BitmapDescriptorFactory.fromBitmap(startIcon)));
        }

        GuideTourStop lastStop = getLastStop();
        if (lastStop != null) {
            LatLng lastStopLatLng = new LatLng(lastStop.getLatitude().floatValue(), lastStop.getLongitude().floatValue());
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(lastStopLatLng)
                    .title(finishLabelText)
                    .icon(BitmapDescriptorFactory.fromBitmap(finishIcon)));
        }
    }

    /**
     * Adds the same small tinted dot at every stop except the first and last, which already carry
     * the start and finish markers.
     */
    private void createStopMarkers() {
        final GuideTour selectedTour = getTour();

        if (selectedTour != null) {
            final List<GuideTourStop> stops = tourPersistence.getTourStops(selectedTour.getId());
            final IconGenerator iconFactory = new IconGenerator(getContext());

            int width = getResources().getDimensionPixelSize(R.dimen.map_dot_size);
            iconFactory.setBackground(DrawableUtil.tint(ResourcesCompat.getDrawable(getResources(), R.drawable.map_dot_bgd, null),
                    AppThemeUtil.getColor(getContext(), R.color.button_primary_bgd)));

            // An empty View of map_dot_size on each side gives the generated bitmap its size, and
            // the tinted background supplies the dot.
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(width, width));

            iconFactory.setContentView(view);
            Bitmap icon = iconFactory.makeIcon();

            // Skip the first and last ones
            for (int i = 1; i < stops.size() - 1; ++i) {
                final GuideTourStop stop = stops.get(i);
                final LatLng marker = new LatLng(stop.getLatitude().floatValue(), stop.getLongitude().floatValue());

                map.addMarker(new MarkerOptions()
                        .position(marker)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(icon)));
            }
        }
    }

    /**
     * Builds the path in order: each stop's own position followed by its stop points, so the line
     * runs from a stop through its points to the next stop. Returns an empty list when there is no
     * tour.
     */
    private List<LatLng> getPathCoordinates() {
        GuideTour selectedTour = getTour();
        List<LatLng> latLngCoordinates = new ArrayList<>();

        if (selectedTour != null) {
            List<GuideTourStop> selectedTourStops = tourPersistence.getTourStops(selectedTour.getId());

            for (GuideTourStop stop : selectedTourStops) {
                latLngCoordinates.add(new LatLng(stop.getLatitude().floatValue(), stop.getLongitude().floatValue()));

                List<GuideTourStopPoint> stopPoints = tourPersistence.getTourStopPoints(stop.getId());
                for (GuideTourStopPoint p : stopPoints) {
                    latLngCoordinates.add(new LatLng(p.getLatitude().floatValue(), p.getLongitude().floatValue()));
                }
            }
        }

        return latLngCoordinates;
    }

    private void setInitialCameraPosition() {
        GuideTourStop firstTourStop = getFirstStop();

        if (firstTourStop != null) {
            LatLng point = new LatLng(firstTourStop.getLatitude().floatValue(), firstTourStop.getLongitude().floatValue());
            // Zoom 14 is used before the path is known; positionCamera later replaces it with a
            // view of the full path.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(point, 14);

            map.moveCamera(center);
        }
    }

    private void positionCamera(LatLngBounds bounds) {
        // 50 is the padding in pixels kept between the bounds and the map edges.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    private void drawPath(List<LatLng> latLngCoordinates) {
        int color = AppThemeUtil.getColor(getContext(), R.color.navbar_icon_primary);
        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.addAll(latLngCoordinates);
        polylineOptions.color(color);

        map.addPolyline(polylineOptions);
    }

    private GuideTourStop getFirstStop() {
        GuideTour tour = getTour();
        GuideTourStop firstStop = null;

        if (tour != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());

            firstStop = tourStops.isEmpty() ? null : tourStops.get(0);
        }

        return firstStop;
    }

    private GuideTourStop getLastStop() {
        GuideTour tour = getTour();
        GuideTourStop lastStop = null;

        if (tour != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());
            // lastStopIndex is -1 when there are no stops, but the isEmpty check below keeps it
            // from being used.
            int lastStopIndex = tourStops.size() - 1;

            lastStop = tourStops.isEmpty() ? null : tourStops.get(lastStopIndex);
        }

        return lastStop;
    }

    /**
     * A tourId of 0 or less is replaced by the first stored tour's id, so later helpers query the
     * same tour. Returns null when no tours exist.
     */
    private GuideTour getTour() {
        GuideTour tour;

        if (tourId > 0) {
            tour = tourPersistence.getGuideTour(tourId);

        } else {
            List<GuideTour> tours = tourPersistence.getGuideTours();

            if (!tours.isEmpty()) {
                tourId = tours.get(0).getId();
            }

            tour = tours.isEmpty() ? null : tours.get(0);
        }

        return tour;
    }
}
