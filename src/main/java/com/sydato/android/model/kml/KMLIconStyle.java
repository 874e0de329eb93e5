/*
 * Parses a KML IconStyle element into an Android ARGB colour, scale, heading and hot-spot values,
 * stopping at the closing IconStyle tag so that the enclosing KMLStyle loop can continue from
 * there. The try wraps each event, so a malformed float is logged, that field keeps its default,
 * and the rest of the element is still read.
 */
package com.sydato.android.model.kml;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLIconStyle {
    String id;
    public int color;
    String colorMode;
    public float scale;
    public float heading;
    float hotspotX;
    float hotspotY;
    String hotspotXUnit;
    String hotspotYUnit;

    public KMLIconStyle(XmlPullParser parser) throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("IconStyle")) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("color")) {
                        // KML colours are eight hex digits in aabbggrr order; prefixing "#" lets
                        // Color.parseColor read them as one int, whose red and blue bytes are then
                        // swapped to give ARGB. Malformed text throws
                        // IllegalArgumentException, which this catch does not handle.
                        int kmlColor = Color.parseColor("#"+parser.nextText());
                        // Example: KML "ff0000ff" parses as 0xFF0000FF, so alpha is 0xFF, the red
                        // slot holds the KML blue 0x00 and the blue slot holds the KML red 0xFF;
                        // the swap gives 0xFFFF0000, which is opaque red.
                        color = Color.argb(Color.alpha(kmlColor), Color.blue(kmlColor), Color.green(kmlColor), Color.red(kmlColor));
                    }
                    else if (currentTag.equalsIgnoreCase("colorMode")) {
                        colorMode = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("scale")) {
                        String scaleValue = parser.nextText();
                        if(scaleValue != null){
                            // Float.parseFloat rejects malformed text; that is
                            // logged and scale stays 0.
                            scale = Float.parseFloat(scaleValue);
                        }
                    }
                    else if (currentTag.equalsIgnoreCase("heading")) {
                        // An empty heading element gives "" from nextText, which Float.parseFloat
                        // rejects, so heading stays 0.
                        String headingValue = parser.nextText();
                        if(headingValue != null){
                            heading = Float.parseFloat(headingValue);
                        }
                    }
                    else if (currentTag.equalsIgnoreCase("hotSpot")) {
                        // A missing x or y attribute becomes the text "null", which fails to
                        // parse; if x fails, y and both unit attributes are skipped as well.
                        hotspotX = Float.parseFloat(String.valueOf(parser.getAttributeValue("", "x")));
                        hotspotY = Float.parseFloat(String.valueOf(parser.getAttributeValue("", "y")));
                        hotspotXUnit = parser.getAttributeValue("", "xunits");
                        hotspotYUnit = parser.getAttributeValue("", "yunits");
                    }
                }
            }catch (NumberFormatException e) {
                Log.e("Guidebook", "Invalid number format for field  '" +  parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }
}
