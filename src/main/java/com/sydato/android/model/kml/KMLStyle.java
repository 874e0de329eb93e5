/*
 * Parses a KML Style element and hands its LineStyle and IconStyle children to their own parsers,
 * which return on their closing tags. The id attribute read from the Style start tag is the key
 * under which KMLDocument and KMLPlacemark store the result.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLStyle {
    String id;
    public KMLIconStyle iconStyle;
    public KMLLineStyle lineStyle;

    public KMLStyle(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("Style")) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("LineStyle")) {
                        // If several LineStyle or IconStyle elements appear, the last of each kind
                        // wins.
                        lineStyle = new KMLLineStyle(parser);
                    } else if (currentTag.equalsIgnoreCase("IconStyle")) {
                        iconStyle = new KMLIconStyle(parser);
                    }
                }
            }catch (NumberFormatException e) {
                Log.e("Guidebook", "Invalid number format for field  '" +  parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }
}
