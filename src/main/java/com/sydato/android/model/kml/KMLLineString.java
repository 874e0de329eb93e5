/*
 * Parses a KML LineString into its extrude and tessellate flags and an ordered list of
 * KMLCoordinates, one per tuple found in the coordinates text. It stops at the closing LineString
 * tag and leaves the parser there for the calling KMLPlacemark loop.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLLineString extends KMLGeometry {
    String id;
    boolean extrude;
    boolean tessellate;

    ArrayList<KMLCoordinates> coordinates = new ArrayList<KMLCoordinates>() ;
    public ArrayList<KMLCoordinates> getCoordinates(){
        return coordinates;
    }

    public KMLLineString(XmlPullParser parser) throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("LineString")) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("extrude")) {
                        extrude = parser.nextText().equals("1");
                    }
                    else if (currentTag.equalsIgnoreCase("tessellate")) {
                        tessellate = parser.nextText().equals("1");
                    }
                    else if (currentTag.equalsIgnoreCase("coordinates")) {
                        // Newlines become spaces and the ends are trimmed, so tuples spread over
                        // several lines read as one space-separated run.
                        String rawCoordinateString = parser.nextText().replace("\n", " ").trim();
                        // each match is one "lon,lat[,altitude]" tuple
                        Pattern pat = Pattern.compile("([-+]?[0-9]*\\.?[0-9]*,\\s?[-+]?[0-9]*\\.?[0-9]*(?:,\\s?[-+]?[0-9]*\\.?[0-9]*)?)");
                        Matcher mat = pat.matcher(rawCoordinateString);
                        // Text that is not a lon,lat pair or lon,lat,alt triple is skipped.
                        while (mat.find())
                        {
                            // "-122.1,37.4,0 -122.2,37.5,0" yields two matches and so two entries,
                            // in text order; because \s? allows one space after each comma, "1, 2"
                            // gives a lat of " 2" with its leading space.
                            coordinates.add(new KMLCoordinates(mat.group(0)));
                        }
                    }
                }
            }catch (NumberFormatException e) {
                Log.e("Guidebook", "Invalid number format for field  '" +  parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }
}
