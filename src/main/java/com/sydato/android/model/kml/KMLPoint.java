/*
 * Parses a KML Point into its extrude flag and a single KMLCoordinates, stopping at the closing
 * Point tag so that the calling KMLPlacemark loop can continue.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLPoint extends KMLGeometry {
    String id;
    boolean extrude;

    KMLCoordinates coordinates;
    public KMLCoordinates getCoordinates() {
        return coordinates;
    }

    public KMLPoint(XmlPullParser parser) throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("Point")) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("extrude")) {
                        // Only the text "1" sets extrude.
                        extrude = parser.nextText().equals("1");
                    }
                    else if (currentTag.equalsIgnoreCase("coordinates")) {
                        // The whole trimmed text is treated as one tuple, for example
                        // "-122.08,37.42,0"; a later coordinates tag replaces the earlier value,
                        // and with none, coordinates stays null.
                        String rawCoordsString = parser.nextText().replace("\n", " ").trim();
                        coordinates = new KMLCoordinates(rawCoordsString);
                    }
                }
            }catch (NumberFormatException e) {
                Log.e("Guidebook", "Invalid number format for field  '" +  parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }
}
