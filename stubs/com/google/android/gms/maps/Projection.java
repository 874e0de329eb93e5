/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.Projection,
 * play-services-maps): maps a point of the earth to the MapView's pixels and back, for the camera
 * at the time GoogleMap.getProjection was asked. It is the Web Mercator projection of web maps:
 * at zoom z the world is 256 dp * 2^z wide, and the camera's target sits at the centre of the map
 * less its padding.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Takes no bearing or tilt, both of which Google's projection follows.
 */
public final class Projection {
    static final double TILE_DP = 256;

    private final double scale;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;

    Projection(LatLng target, float zoom, float density, double centerX, double centerY) {
        scale = worldSize(zoom, density);
        targetX = worldX(target.longitude, scale);
        targetY = worldY(target.latitude, scale);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng location) {
        // Nothing wraps at the 180th meridian, so a point just past it lands a whole world width
        // away, where Google's map repeats the world sideways.
        return new Point((int) Math.round(worldX(location.longitude, scale) - targetX + centerX),
                (int) Math.round(worldY(location.latitude, scale) - targetY + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(point.x - centerX + targetX, point.y - centerY + targetY, scale);
    }

    static double worldSize(float zoom, float density) {
        return TILE_DP * density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double scale) {
        return (longitude + 180) / 360 * scale;
    }

    static double worldY(double latitude, double scale) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    static LatLng fromWorld(double x, double y, double scale) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(latitude, x / scale * 360 - 180);
    }
}
