/*
 * Shows one location on a Google map fragment with a pin. setLocation stores the coordinates and
 * asks for the map. When the map is ready, gestures are enabled and the toolbar, location button,
 * zoom controls and indoor picker are turned off. Then the padding is set from the view size, the
 * pin is dropped and any click listener stored earlier is attached. The padding covers all but a
 * 73 by 35 dp area in the top-right corner and is recomputed on every layout and when the map
 * finishes loading.
 */
package com.sydato.android.mapview;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleLocationFragment extends SupportMapFragment implements
        GoogleMap.OnMapLoadedCallback, OnMapReadyCallback, LocationView{

    /**
     * 91 and 181 lie outside validBounds, so no pin is dropped until setLocation gives real
     * coordinates.
     */
    private double lat = 91;
    private double lon = 181;

    /**
     * Pixel size of the area left outside the map padding, set from 35 and 73 dp in onCreateView;
     * at density 2.0 that is 70 by 146 px.
     */
    private int googleHeight,googleWidth;
    private int height = 0;
    private int width = 0;

    private boolean locationSet = false;
    private boolean locationShown = false;

    private GoogleMap.OnMapClickListener mapClickListener;

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle){
        final float density = getResources().getDisplayMetrics().density;
        googleHeight = (int) (35 * density);
        googleWidth = (int) (73 * density);
        final View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Runs on every layout pass of the map view, so the padding follows size changes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = view.getWidth();
                height = view.getHeight();
                updateMapPadding();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }

    @Override
    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        // The stored coordinates are used later, in onMapReady, once the map is available.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.getUiSettings().setAllGesturesEnabled(true);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setIndoorLevelPickerEnabled(false);
        this.map.setOnMapLoadedCallback(this);

        updateMapPadding();

        dropPin();
        // The click listener is applied only here, so it takes effect only if it was set before
        // the map became ready.
        if (mapClickListener != null){
            this.map.setOnMapClickListener(mapClickListener);
        }
    }

    @Override
    public void onMapLoaded(){
        updateMapPadding();
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener){
        this.mapClickListener = onMapClickListener;
    }

    private void updateMapPadding(){
        if (this.map != null){
            // Padding only on the left and bottom leaves just the top-right googleWidth by
            // googleHeight area inside the padding.
            this.map.setPadding(getGooglePaddingLeft(),0,0, getGooglePaddingBottom());
        }
    }

    private int getGooglePaddingLeft(){
        // Before the first layout width is 0, so this returns -googleWidth.
        return width - googleWidth;
    }

    private int getGooglePaddingBottom(){
        return height - googleHeight;
    }

    private void dropPin(){
        if (validBounds(lat, lon)&& map != null){
            locationShown = true;
            updateMapPadding();
            final LatLng latLng = new LatLng(lat, lon);
            map.addMarker(new MarkerOptions().position(latLng));
            //Center the google pin on the map.
            adjustForPadding(map, lat, lon);
        }
    }

    private void adjustForPadding(GoogleMap map, double lat, double lon){
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
        final Projection p = map.getProjection();
        final Point paddingTopLeft = new Point(0,0);
        final Point paddingLowerRight = new Point(getGooglePaddingLeft(),getGooglePaddingBottom());
        final LatLng topLeft = p.fromScreenLocation(paddingTopLeft);
        // Longitude span between the screen origin and the padded corner, measured at zoom 15 with
        // the pin at the center.
        final double followup = p.fromScreenLocation(paddingLowerRight).longitude - topLeft.longitude;
        // Scaled into a latitude offset by the ratio of the paddings: with 254 px left and 230 px
        // bottom padding, a 0.01 degree span gives about 0.00906 degrees.
        final double heightFollowup = (followup/getGooglePaddingLeft())*getGooglePaddingBottom();
        // The camera moves by half of each offset; in that example, about 0.00453 degrees north
        // and 0.005 degrees east.
        LatLng moveLocation = new LatLng(lat+(heightFollowup / 2), lon+(followup / 2));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(moveLocation, 15));
    }

    private boolean validBounds(double lat, double lon){
        // Both ranges are inclusive: latitude -90 to 90 and longitude -180 to 180.
        return ((lat >= -90) && (lat <= 90)) && ((lon >= -180) && (lon <= 180));
    }

}
