/*
 * Splits one comma-separated KML tuple into longitude, latitude and optional altitude strings.
 */
package com.sydato.android.model.kml;

public class KMLCoordinates {
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    String lon;
    String lat;
    String altitude;

    public KMLCoordinates(String coordinates){
        // "-122.08,37.42,0" gives lon "-122.08", lat "37.42" and altitude "0"; missing parts stay
        // null.
        String[] coordRaw = coordinates.split(",");
        lon = coordRaw[0];
        if(coordRaw.length > 1){
            lat = coordRaw[1];
        }
        if(coordRaw.length > 2){
            altitude = coordRaw[2];
        }

    }
}
