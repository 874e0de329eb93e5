/*
 * Shows one location with a pin in a MapView placed directly in a layout. The view starts
 * invisible and asks for its map in the constructor. setLocation records the coordinates and drops
 * the pin at once if the map is ready; otherwise onMapReady drops it later. The view turns visible
 * only when a pin is placed. Its size is read on each measure pass, and the map padding leaves
 * only a 73 by 35 dp area at the top right.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleLocationView extends MapView implements
        GoogleMap.OnMapLoadedCallback, OnMapReadyCallback, LocationView{

    private double lat = 91;
    private double lon = 181;

    private int height = 0;
    private int width = 0;

    /**
     * locationSet records that coordinates have arrived and locationShown that a pin was placed,
     * so onMapReady drops the pin only when setLocation came first.
     */
    private boolean locationSet = false;
    private boolean locationShown = false;

    /**
     * Field initializers run after the MapView constructor returns, so resources are available
     * here; at density 3.0 the area is 105 by 219 px.
     */
    private int googleHeight = (int) (35 * getResources().getDisplayMetrics().density);
    private int googleWidth = (int) (73 * getResources().getDisplayMetrics().density);

    private GoogleMap.OnMapClickListener mapClickListener;

    private GoogleMap map;

    public GoogleLocationView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        // Initialized before the map is requested, so factories such as CameraUpdateFactory can be
        // used in the callbacks.
        MapsInitializer.initialize(context);
        getMapAsync(this);
        // Stays invisible until dropPin places a pin and shows the view.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        locationSet = true;
        // Does nothing while the map is not ready or the coordinates are out of range; in the
        // first case onMapReady drops the pin later.
        dropPin();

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

        // Drops the pin only if setLocation ran before the map was ready.
        if (locationSet && !locationShown){
            dropPin();
        }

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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size feeds the padding on every measure pass.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        updateMapPadding();
    }

    private void updateMapPadding(){
        if (this.map != null){
            this.map.setPadding(getGooglePaddingLeft(),0,0, getGooglePaddingBottom());
        }
    }

    private int getGooglePaddingLeft(){
        return width - googleWidth;
    }

    private int getGooglePaddingBottom(){
        return height - googleHeight;
    }

    private void dropPin(){
        if (validBounds(lat, lon)&& map != null){
            locationShown = true;
            updateMapPadding();
            // This is the only place the view is shown, so it stays invisible for coordinates out
            // of range.
            setVisibility(View.VISIBLE);
            final LatLng latLng = new LatLng(lat, lon);
            map.addMarker(new MarkerOptions().position(latLng));
            //Center the google pin on the map.
            adjustForPadding(map, lat, lon);
        }

    }

    /**
     * Centers the camera on the pin at zoom 15, then shifts it east by half the longitude span
     * from the screen origin to the padded corner, and north by half that span scaled by bottom
     * over left padding. With 300 px left and 150 px bottom padding, a 0.02 degree span moves the
     * camera 0.01 degrees east and 0.005 degrees north.
     */
    private void adjustForPadding(GoogleMap map, double lat, double lon){
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
        final Projection p = map.getProjection();
        final Point paddingTopLeft = new Point(0,0);
        final Point paddingLowerRight = new Point(getGooglePaddingLeft(),getGooglePaddingBottom());
        final LatLng topLeft = p.fromScreenLocation(paddingTopLeft);
        final double followup = p.fromScreenLocation(paddingLowerRight).longitude - topLeft.longitude;
        final double heightFollowup = (followup/getGooglePaddingLeft())*getGooglePaddingBottom();
        LatLng moveLocation = new LatLng(lat+(heightFollowup / 2), lon+(followup / 2));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(moveLocation, 15));
    }

    private boolean validBounds(double lat, double lon){
        // The bounds are inclusive, and the initial 91 and 181 fail them.
        return ((lat >= -90) && (lat <= 90)) && ((lon >= -180) && (lon <= 180));
    }

}
