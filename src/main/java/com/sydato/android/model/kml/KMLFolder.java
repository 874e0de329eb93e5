/*
 * Parses one KML Folder into its text fields plus lists of nested folders and placemarks,
 * recursing for each inner Folder. A nested KMLFolder returns with the parser on its own closing
 * Folder tag, and this loop then calls parser.next(), so the outer folder only breaks on its own
 * closing tag. Placemarks are handed to KMLPlacemark the same way. The loop also ends at the end
 * of input.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLFolder {
    String name;
    String id;
    boolean visibility;
    boolean open;
    String address;
    String phoneNumber;
    int snippetMax;
    String styleUrl;
    String snippet;
    String description;

    /**
     * Both lists fill in document order as Folder and Placemark start tags are met.
     */
    ArrayList<KMLFolder> folders = new ArrayList<KMLFolder>();
    ArrayList<KMLPlacemark> placemarks = new ArrayList<KMLPlacemark>();

    public ArrayList<KMLFolder> getFolders() {
        return folders;
    }

    public ArrayList<KMLPlacemark> getPlacemarks() {
        return placemarks;
    }


    public KMLFolder(XmlPullParser parser) throws XmlPullParserException, IOException {

        // step past the opening Folder tag so it is not read as a nested folder
        if (parser.getName().equalsIgnoreCase("Folder")) {
            parser.next();
        }

        int eventType = parser.getEventType();

        String currentTag;
        id = parser.getAttributeValue("", "id");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                if (eventType == XmlPullParser.END_TAG && currentTag.equalsIgnoreCase("Folder")) {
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
                    else if (currentTag.equalsIgnoreCase("Folder")) {
                        // Recursion depth follows the folder nesting in the KML; each level
                        // returns only after consuming its whole subtree.
                        KMLFolder folder = new KMLFolder(parser);
                        folders.add(folder);
                    }
                    else if (currentTag.equalsIgnoreCase("Placemark")) {
                        KMLPlacemark placemark = new KMLPlacemark(parser);
                        placemarks.add(placemark);
                    }
                    else if (currentTag.equalsIgnoreCase("styleUrl")) {
                        this.styleUrl = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("snippet")) {
                        // The maxLines attribute must be read before nextText, which moves the
                        // parser off the start tag where attributes are available.
                        String maxLines = parser.getAttributeValue("", "maxLines");
                        if (maxLines != null) {
                            // If maxLines is not an integer, for example "two", the exception
                            // skips the nextText below, so snippet stays null and snippetMax stays
                            // 0 for this tag.
                            snippetMax = Integer.parseInt(maxLines);
                        }
                        snippet = parser.nextText();
                    }
                    else if (currentTag.equalsIgnoreCase("description")) {
                        description = parser.nextText();
                    }
                }
            }catch (NumberFormatException e) {
                // Number errors are logged, and the loop continues with the next event.
                Log.e("Guidebook", "Invalid number format for field  '" +  parser.getName() +"': "+ e);
            }
            eventType = parser.next();
        }
    }
}
