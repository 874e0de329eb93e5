/*
 * Binds the map module to MapActivity; everything else comes from the new-intent factory it
 * extends.
 */
package com.sydato.android.controller.urilauncher;

import com.sydato.android.app.activity.MapActivity;

/**
 * Opens "map" links in MapActivity; the link's id is the map to show, and without one the map last
 * shown for the guide opens.
 */
public class MapIntentFactory extends NewIntentFactory {
    public MapIntentFactory() {
        super(MapActivity.class);
    }
}
