package com.sydato.android.controller.urilauncher;

import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.util.Util1;

/**
 * The factory for "googleMaps" links: the guide's Google map in the app when the app has Google
 * Maps, else the venue on the Google Maps web page.
 */
public class GmapsFactory {

    public static ModuleIntentFactory get() {
        return Util1.hasGoogleMaps()
                ? new NewIntentFactory(GoogleMapsActivity.class)
                : new GmapsFactoryWeb();
    }
}
