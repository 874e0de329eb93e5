package com.sydato.android.app.activity.tour;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.sydato.android.R;

/**
 * Info windows show a freshly inflated view_map_info_window whose label is the marker's marker.getTitle()
 * text.
 */
public class TourInfoWindow implements GoogleMap.InfoWindowAdapter {
    private LayoutInflater inflater;

    public TourInfoWindow(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // use info window contents
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        // Inflated with no parent on every call, because the view is never attached to a hierarchy
        // here.
        View popup = inflater.inflate(R.layout.view_map_info_window, null);
        ((TextView)popup.findViewById(R.id.labelText)).setText(marker.getTitle());
        return popup;
    }
}
