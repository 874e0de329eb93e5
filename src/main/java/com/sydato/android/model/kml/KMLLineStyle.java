/*
 * Parses a KML LineStyle into an Android colour, a colour mode string and a line width, stopping
 * at the closing LineStyle tag so that the enclosing KMLStyle loop can continue.
 */
package com.sydato.android.model.kml;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLLineStyle {
    String id;
    public int color;
    String colorMode;
    public float width;

    public KMLLineStyle(XmlPullParser parser) throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("LineStyle")) {
                    break;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("color")) {
                        // KML gives colours as aabbggrr hex; after parsing with a "#" prefix, the
                        // red and blue channels are swapped to reach Android's ARGB, so "ff0000ff"
                        // becomes opaque red.
                        int kmlColor = Color.parseColor("#"+parser.nextText());
                        color = Color.argb(Color.alpha(kmlColor), Color.blue(kmlColor), Color.green(kmlColor), Color.red(kmlColor));
                    }
                    else if (currentTag.equalsIgnoreCase("colorMode")) {
                        colorMode = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("width")) {
                        String widthValue = parser.nextText();
                       if(widthValue != null){
                           // An empty width element gives "", which fails to parse; the error is
                           // logged below and width stays 0.
                           width = Float.parseFloat(widthValue);
                       }
                    }
                }
            }catch (NumberFormatException e) {
                // Logged, then the loop moves on to the next event.
                Log.e("Guidebook", "Invalid number format for field  '" +  parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }
}
