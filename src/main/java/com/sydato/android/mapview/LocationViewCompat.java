/*
 * Wraps whichever location display is available. When Google Play services is available, that is
 * the Google map fragment found in the hosting activity; otherwise it is an empty placeholder.
 * initialize picks the target and must run before setLocation, which forwards coordinates to it.
 * Map clicks go to the listener given through setOnClickListener, with this view passed as the
 * clicked view.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sydato.android.R;

public class LocationViewCompat extends FrameLayout implements GoogleMap.OnMapClickListener {

    private LocationView locationView;
    private GoogleLocationFragment googleLocationView;

    /**
     * Kept here instead of being handed to the framework, so it fires only on map clicks, through
     * onMapClick.
     */
    private OnClickListener clickListener;

    public LocationViewCompat(Context context) {
        super(context);
    }

    public LocationViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(double lat, double lon) {
        if (locationView != null)
            locationView.setLocation(lat, lon);
        else
            googleLocationView.setLocation(lat, lon);
    }

    public void onCreate(Bundle bundle) {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void hideLocationViewCompat() {
    }

    public boolean isEmptyLocationView() {
        return locationView != null && locationView instanceof EmptyLocationView;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (clickListener != null)
            clickListener.onClick(this);
    }

    public void initialize(Context context) {
        if (isGooglePlayServicesEnabled(context)) {
            // The context must be an AppCompatActivity whose layout holds a fragment with the id
            // googleLocationView, or the cast fails.
            googleLocationView = (GoogleLocationFragment) ((AppCompatActivity)context).getSupportFragmentManager().findFragmentById(R.id.googleLocationView);
            locationView = googleLocationView;
            googleLocationView.setOnMapClickListener(this);
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        //Hide this view
        setVisibility(GONE);

        //and stick an empty view in there.
        EmptyLocationView
                view = new EmptyLocationView(getContext());
        // The placeholder becomes a child of this view, which is now hidden, so the placeholder is
        // not shown either.
        addView(view);

        locationView = view;
        googleLocationView = null;
    }

    private static boolean isGooglePlayServicesEnabled(Context context) {
        boolean supported = false;
        try {
            // Any exception from the check counts as services being unavailable, which sends
            // initialize to the empty view.
            supported = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context ) == ConnectionResult.SUCCESS;
        }catch(Exception e){
            //Just catch any crash
        }
        return supported;
    }


}
