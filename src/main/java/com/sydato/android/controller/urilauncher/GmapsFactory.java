/*
 * Chooses how maps links open. get returns this factory only when the device has Google Maps, and
 * the web variant otherwise. Because the constructor is private, get is the only way to obtain
 * one.
 */
package com.sydato.android.controller.urilauncher;

import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.util.Util;

/**
 * Opens "googleMaps" links in GoogleMapsActivity; the link's parameters (poi, event, searchflg...)
 * become its extras.
 */
public class GmapsFactory extends NewIntentFactory {

    /** The factory for this device: the Google Maps web page when there is no Google Maps. */
    public static ModuleIntentFactory get() {
        return Util.hasGoogleMaps() ? new GmapsFactory() : new GmapsFactoryWeb();
    }

    private GmapsFactory() {
        super(GoogleMapsActivity.class);
    }
}
