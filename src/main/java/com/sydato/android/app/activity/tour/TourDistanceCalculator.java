/*
 * Measures tour length by building a path of coordinates: each tour stop followed by its
 * intermediate points from TourPersistence, from a starting stop to the end. It then sums
 * great-circle distances in meters between consecutive points using SphericalUtil.
 */
package com.sydato.android.app.activity.tour;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopPoint;

import java.util.ArrayList;
import java.util.List;

public class TourDistanceCalculator {

    private final TourPersistence tourPersistence;
    private final List<GuideTourStop> tourStops;

    public TourDistanceCalculator(TourPersistence tourPersistence, List<GuideTourStop> tourStops) {
        this.tourPersistence = tourPersistence;
        this.tourStops = tourStops;
    }

    public double getTotalTourDistance() {
        final List<LatLng> stops = getPathCoordinates(0);
        return calculateDistance(stops);
    }

    public double getDistanceRemaining(int startIndex) {
        final List<LatLng> stops = getPathCoordinates(startIndex);
        return calculateDistance(stops);
    }

    public double convertToMiles(double meters) {
        // Meters-to-miles factor, for example 1609.344 m × 0.000621371192 ≈ 1.0 mile.
        return meters * 0.000621371192;
    }

    private double calculateDistance(List<LatLng> stops) {
        double distance = 0;
        // The first point is compared with itself and adds 0, so the sum is just the consecutive
        // segments: for A, B, C it is 0 + AB + BC. An empty path gives 0.
        LatLng previousLocation = stops.isEmpty() ? null : stops.get(0);
        if (previousLocation != null && !stops.isEmpty()) {
            for (LatLng stop : stops) {
                distance += SphericalUtil.computeDistanceBetween(previousLocation, stop);
                previousLocation = stop;
            }
        }
        return distance;
    }

    private List<LatLng> getPathCoordinates(int startIndex) {
        List<LatLng> loc = new ArrayList<>();
        int start = startIndex;
        // An out-of-range start becomes -1, which fails the loop condition, so the path is empty
        // and the distance is 0.
        if(start < 0 || start >= this.tourStops.size()) {
            start = -1;
        }

        List<GuideTourStopPoint> tourStopPoints;
        for(int i = start; i >= 0 && i < this.tourStops.size(); ++i) {
            GuideTourStop tourStop = this.tourStops.get(i);
            loc.add(new LatLng(tourStop.getLatitude().floatValue(), tourStop.getLongitude().floatValue()));
            // Each stop's points are appended right after the stop, so the path runs stop, its
            // points, next stop, and so on.
            tourStopPoints = this.tourPersistence.getTourStopPoints(tourStop.getId());

            for (GuideTourStopPoint stopPoint : tourStopPoints) {
                loc.add(new LatLng(stopPoint.getLatitude().floatValue(), stopPoint.getLongitude().floatValue()));
            }
        }
        return loc;
    }

}
