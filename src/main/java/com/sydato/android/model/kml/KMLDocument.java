/*
 * Builds an in-memory KML Document from a pull parser positioned on its start tag, reading simple
 * child fields and handing each Folder, Placemark and Style element to that class's constructor.
 * Each child constructor consumes events up to its own closing tag and returns there, so this
 * loop's parser.next() resumes after the child, and the child's inner tags, such as its name,
 * never reach this loop. Styles are kept in a map keyed by their id attribute so that getStyle can
 * resolve styleUrl references.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class  KMLDocument {

    String name;
    String id;
    boolean visibility;
    boolean open;
    String address;
    String phoneNumber;

    ArrayList<KMLFolder> folders = new ArrayList<KMLFolder>();
    ArrayList<KMLPlacemark> placemarks = new ArrayList<KMLPlacemark>();
    HashMap<String, KMLStyle> styles = new HashMap<String, KMLStyle>();

    String styleUrl;
    String description;

    public KMLDocument(XmlPullParser parser) throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try { // for the duration of the parsing to be wrapped in case there is unexpected data in the KML
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("Document")) {
                    break;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("name")) {
                        name = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("visibility")) {
                        // Only the exact text "1" counts as true; "true" or "0" leave the flag
                        // false.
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
                    else if (currentTag.equalsIgnoreCase("Folder")) {
                        KMLFolder folder = new KMLFolder(parser);
                        folders.add(folder);
                    }
                    else if (currentTag.equalsIgnoreCase("Placemark")) {
                        KMLPlacemark placemark = new KMLPlacemark(parser);
                        placemarks.add(placemark);
                    }
                    else if (currentTag.equalsIgnoreCase("Style")) {
                        KMLStyle style = new KMLStyle(parser);
                        // A later Style with the same id replaces the earlier one; a Style without
                        // an id is stored under a null key.
                        styles.put(style.id, style);
                    }
                    else if (currentTag.equalsIgnoreCase("styleUrl")) {
                        this.styleUrl = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("description")) {
                        description = parser.nextText();
                    }


                }

            }catch(NumberFormatException e){
                // A bad number is logged with the current tag, and parsing moves on to the next
                // event instead of aborting the document.
                Log.e("Guidebook", "Invalid number format for field " +" '"+ parser.getName() +"': "+ e);
            }

            eventType = parser.next();
        }
    }


    public ArrayList<KMLPlacemark> getPlacemarks() {
        return placemarks;
    }

    public ArrayList<KMLFolder> getFolders() {
        return folders;
    }

    /**
     * Drops the first character, so "#red" looks up id "red"; an empty argument throws
     * StringIndexOutOfBoundsException, and an unknown id returns null.
     */
    public KMLStyle getStyle(String styleUri) {
        return styles.get(styleUri.substring(1));
    }
}
