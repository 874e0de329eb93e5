package com.sydato.android.model.kml;

/**
 * A geometry of a KML Placemark (KMLPoint, KMLLineString).
 */
public abstract class KMLGeometry {
}
