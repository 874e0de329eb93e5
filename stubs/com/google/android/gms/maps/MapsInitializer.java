/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.MapsInitializer,
 * play-services-maps). The stand-in's maps need no set-up: the renderer is the MapView itself.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * initialize always returns SUCCESS and ignores the context.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
