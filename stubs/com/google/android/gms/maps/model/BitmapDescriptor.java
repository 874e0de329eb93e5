/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.BitmapDescriptor,
 * play-services-maps): a marker's icon, a bitmap or a drawable resource (BitmapDescriptorFactory).
 */
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A resource id is resolved only at draw or layout time, so a bad one throws
 * Resources.NotFoundException there.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The icon to draw, at its own size (the stand-in's MapView draws it). */
    public Drawable toDrawable(Resources resources) {
        return bitmap != null ? new BitmapDrawable(resources, bitmap) : resources.getDrawable(resourceId, null);
    }
}
