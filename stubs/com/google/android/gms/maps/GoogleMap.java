/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.GoogleMap,
 * play-services-maps). It is not Google's renderer: the map keeps its markers, polylines, camera,
 * padding, UI settings and listeners, and its MapView draws them as plain shapes on a plain ground
 * (no tiles, no gestures). A camera move takes effect at once (animateCamera too, and then tells
 * its callback it finished); a move that fits bounds waits until the map has a size.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap implements Marker.Holder {
    static final float MAX_ZOOM = 21;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; false lets the map show the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        /** The whole info window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents of the default frame, or null for the marker's title and snippet. */
        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    private int nextMarkerId;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private CameraUpdate waitingForSize;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextMarkerId++, options);
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
        return new Polyline();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.hideInfoWindow();
        view.invalidate();
    }

    @Override
    public void remove(Marker marker) {
        markers.remove(marker);
        if (view.infoWindowMarker == marker) view.hideInfoWindow();
        view.invalidate();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (markers.containsKey(marker)) view.showInfoWindow(marker);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
            zoom = Math.max(0, Math.min(MAX_ZOOM, update.zoom));
        } else if (view.getWidth() == 0 || view.getHeight() == 0) {
            // Play services throws IllegalStateException for a bounds update made before the map
            // has a size; this stub keeps the update and makes it in onLaidOut.
            waitingForSize = update;
            return;
        } else {
            // The bounds' corners in world pixels at zoom 0, and the zoom at which they fill the
            // map less its padding.
            double scale = Projection.worldSize(0, view.density());
            double west = Projection.worldX(update.bounds.southwest.longitude, scale);
            double east = Projection.worldX(update.bounds.northeast.longitude, scale);
            double north = Projection.worldY(update.bounds.northeast.latitude, scale);
            double south = Projection.worldY(update.bounds.southwest.latitude, scale);
            double width = Math.max(1, view.getWidth() - paddingLeft - paddingRight - 2 * update.padding);
            double height = Math.max(1, view.getHeight() - paddingTop - paddingBottom - 2 * update.padding);
            double fit = Math.min(width / (east - west), height / (south - north));
            zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(fit) / Math.log(2)));
            target = Projection.fromWorld((west + east) / 2, (north + south) / 2, scale);
        }
        waitingForSize = null;
        view.onCameraMoved();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public Projection getProjection() {
        double centerX = paddingLeft + (view.getWidth() - paddingLeft - paddingRight) / 2.0;
        double centerY = paddingTop + (view.getHeight() - paddingTop - paddingBottom) / 2.0;
        return new Projection(target, zoom, view.density(), centerX, centerY);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        // The type is only stored: the ground is drawn the same whatever the type, while Play
        // services switches between normal, satellite, terrain and hybrid tiles.
        mapType = type;
    }

    /** Kept: the stand-in draws no location dot (the app asks for the permission itself). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.onCameraMoved();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Called once, when the map has a size (at once if it has one already). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (view.getWidth() > 0 && view.getHeight() > 0) onLaidOut();
    }

    /** The MapView has a size: a bounds move that waited is made, and onMapLoaded told. */
    void onLaidOut() {
        if (waitingForSize != null) moveCamera(waitingForSize);
        final OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /**
     * A tap on the map: on a marker (the topmost there, give or take the touch slop), its click listener hears it and, unless
     * that handles it, the info window shows; elsewhere the info window closes and the map click
     * listener hears the point.
     */
    void onTap(int x, int y) {
        int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        List<Marker> topFirst = new ArrayList<>(markers.keySet());
        for (int i = topFirst.size() - 1; i >= 0; i--) {
            Marker marker = topFirst.get(i);
            Rect bounds = view.markerBounds(marker);
            bounds.inset(-touchSlop, -touchSlop);
            if (bounds.contains(x, y)) {
                // Here the default is only to show the info window; Play services also moves the
                // camera to centre the marker when there is no listener or it returns false.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) showInfoWindow(marker);
                return;
            }
        }
        view.hideInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
    }
}
