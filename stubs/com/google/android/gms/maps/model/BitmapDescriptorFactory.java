/*
 * Part of the Google Play services stand-in
 * (com.google.android.gms.maps.model.BitmapDescriptorFactory, play-services-maps).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Offers only these two, without Google's defaultMarker or fromAsset.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }
}
