/*
 * Parses one KML Placemark into its text fields, a list of geometries and any inline styles. Point
 * and LineString elements go to KMLPoint and KMLLineString, which return on their own closing
 * tags, and are stored in one list in document order; inline Style elements go to KMLStyle and
 * into a map keyed by id. The placemark's styleUrl can be resolved with getStyle here, or with
 * KMLDocument.getStyle for styles declared at document level. Parsing ends at the closing
 * Placemark tag or at the end of input.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLPlacemark {
    String name;
    String id;
    boolean visibility;
    boolean open;
    String address;
    String phoneNumber;
    String styleUrl;
    int snippetMax;
    String snippet;
    String description;

    /**
     * Holds both KMLPoint and KMLLineString objects under their common KMLGeometry type.
     */
    ArrayList<KMLGeometry> geometries = new ArrayList<KMLGeometry>();
    HashMap<String, KMLStyle> styles = new HashMap<String, KMLStyle>();
    public ArrayList<KMLGeometry> getGeometries() {
        return geometries;
    }
    public HashMap<String, KMLStyle> getStyles() {
        return styles;
    }
    /**
     * Strips the leading character, so "#s1" looks up "s1" among this placemark's inline styles
     * only; null means there is no inline style with that id, and an empty argument throws.
     */
    public KMLStyle getStyle(String styleUri) {
        return styles.get(styleUri.substring(1));
    }
    public String getStyleUrl() {
        return styleUrl;
    }


    public KMLPlacemark(XmlPullParser parser) throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("Placemark")) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("name")) {
                        name = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("visibility")) {
                        visibility = parser.nextText().equals("1");
                    }
                    else if (currentTag.equalsIgnoreCase("open")) {
                        open = parser.nextText().equals("1");
                    }
                    else if (currentTag.equalsIgnoreCase("address")) {
                        address = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("phoneNumber")) {
                        phoneNumber = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("LineString")) {
                        KMLLineString lineString = new KMLLineString(parser);
                        geometries.add(lineString);
                    }
                    else if (currentTag.equalsIgnoreCase("Point")) {
                        KMLPoint point = new KMLPoint(parser);
                        geometries.add(point);
                    }
                    else if (currentTag.equalsIgnoreCase("styleUrl")) {
                        this.styleUrl = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("snippet")) {
                        // Read before nextText, which leaves the start tag and with it the
                        // attributes; a non-integer value skips the snippet text for this tag.
                        String maxLines = parser.getAttributeValue("", "maxLines");
                        if (maxLines != null) {
                            snippetMax = Integer.parseInt(maxLines);
                        }
                        snippet = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("description")) {
                        description = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("Style")) {
                        // A second Style with the same id overwrites the first.
                        KMLStyle style = new KMLStyle(parser);
                        styles.put(style.id, style);
                    }
                }
            }catch(NumberFormatException e){
                // Logged with the current tag; parsing continues with the next event.
                Log.e("Guidebook", "Invalid number format for field " +" '"+ parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
