/*
 * Builds a venue location from one of three sources (a JSON object, an XML pull parser positioned
 * on a venue element, or a row of the guidebook_venue table) and then formats its address parts
 * for display. All three constructors fill the same public fields, and any field a source does not
 * supply keeps its Java default (null, 0 or 0.0). The has* checks treat both null and empty
 * strings as absent, and getCityStateString and hasCityOrState build on them. toVenue copies the
 * name and address strings into a Venue.
 */
package com.sydato.android.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Location {

    public int id;

    public double latitude;
    public double longitude;
    public int zoom;

    public String name;
    public String description;

    public String street;
    public String city;
    public String state;
    public String zipcode;
    public String imagePath;
    public int guide_id;


    public Date last_updated;

    /**
     * The id is set only when locationId is non-null and otherwise stays 0. The four address keys
     * are read in order, so a missing key throws at that point: the exception is printed, the
     * remaining fields stay null and the earlier ones keep their values.
     */
    public Location(JSONObject json, String locationId) {

        if(locationId != null) {
            this.id = Integer.parseInt(locationId);
        }
        try {
        this.street = json.getString("street");
        this.city = json.getString("city");
        this.state = json.getString("state");
        this.zipcode = json.getString("zipcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain concatenation, so null parts print as "null". For example, street "1 Main", city
     * "Springfield", state "IL" and zip "62701" give "1 Main\nSpringfield, IL 62701".
     */
    public String formattedAddress() {
        String addressString = "";
        addressString += this.street +"\n";
        addressString += this.city;
        addressString += ", ";
        addressString += this.state;
        addressString += " ";
        addressString += this.zipcode;
        return addressString;
    }


    /**
     * The parser must sit on the venue start tag, because the id attribute is read from the
     * current event before the loop starts. A missing id attribute makes parseInt throw
     * NumberFormatException.
     */
    public Location(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        this.id = Integer.parseInt(parser.getAttributeValue("", "id"));
        while(event != XmlPullParser.END_DOCUMENT) {
            String s = parser.getName();

            // The event type is tested before s is used, so the null name that text events return
            // is never dereferenced.
            if((event == XmlPullParser.END_TAG) && (s.equalsIgnoreCase("venue") )) {
                break;
            } else if(event == XmlPullParser.START_TAG) {

                if(s.equalsIgnoreCase("name")) {
                    this.name = parser.nextText();
                }  else if(s.equalsIgnoreCase("address")) {
                    // getAddress consumes events up to the closing address tag, and the
                    // parser.next() below then moves past it.
                    getAddress(parser);
                }
            }
            event = parser.next();
        }
    }



    /**
     * Reads child elements until the matching address end tag or the end of the document. Unknown
     * tags are skipped.
     */
    public void getAddress(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while(event != XmlPullParser.END_DOCUMENT) {
            String s = parser.getName();

            if((event == XmlPullParser.END_TAG) && (s.equalsIgnoreCase("address") )) {
                break;
            } else if(event == XmlPullParser.START_TAG) {
                if(s.equalsIgnoreCase("street")) {
                    this.street = parser.nextText();
                } else if(s.equalsIgnoreCase("city")) {
                    this.city = parser.nextText();
                } else if(s.equalsIgnoreCase("state")) {
                    this.state = parser.nextText();
                } else if(s.equalsIgnoreCase("zip")) {
                    this.zipcode = parser.nextText();
                } else if(s.equalsIgnoreCase("zoom")) {
                    try {
                        // The text is parsed as a float and rounded, so "12.6" becomes 13. An
                        // empty or non-numeric text throws NumberFormatException, which sets zoom
                        // to 0.
                        this.zoom = Math.round(Float.valueOf(parser.nextText()));
                    } catch(NumberFormatException e) {
                        Log.e("Guidebook", "Invalid number format for Zoom in Location");
                        this.zoom = 0;
                    }
                } else if(s.equalsIgnoreCase("longitude")) {
                    try {
                        // The value is parsed through Float, so the stored double has only float
                        // precision. Unparseable text leaves the coordinate at 0.
                        this.longitude = Float.valueOf(parser.nextText());
                    } catch(NumberFormatException e) {
                        this.longitude = 0;
                    }
                        Log.d("Guidebook", "venue longitude: " + Double.toString(this.longitude));

                } else if(s.equalsIgnoreCase("latitude")) {
                    try {
                        this.latitude = Float.valueOf(parser.nextText());
                    } catch(NumberFormatException e) {
                        this.latitude = 0;
                    }
                        Log.d("Guidebook", "venue latitude: " + Double.toString(this.latitude));

                }
            }
            event = parser.next();

        }
    }

    /*
    Read location data from database
     */
    public Location(Context context, String locationId, Database dbHelper) {

        // The values are read by index below, so the order of this projection must match those
        // getString indices (0 = id through 12 = last_updated).
        Cursor oCursor = ((StandardDatabase)dbHelper).getSQLiteDatabase().query("guidebook_venue", new String[]{
                "id",
                "guide_id",
                "name",
                "description",
                "image",
                "street",
                "city",
                "state",
                "zipcode",
                "longitude",
                "latitude",
                "zoom",
                "last_updated"
        }, null, new String[] {
        }, null, null, null);

        oCursor.moveToFirst();
        this.id = Integer.parseInt(oCursor.getString(0));
        this.guide_id = Integer.parseInt(oCursor.getString(1));
        this.name = oCursor.getString(2);
        this.description = oCursor.getString(3);
        this.imagePath = oCursor.getString(4);
        this.street = oCursor.getString(5);
        this.city = oCursor.getString(6);
        this.state = oCursor.getString(7);
        this.zipcode = oCursor.getString(8);

        String longitude = oCursor.getString(9);
        // A NULL column keeps the coordinate at 0.0 rather than failing in parseDouble.
        if(longitude != null) {
            this.longitude = Double.parseDouble(longitude);
        }

        String latitude = oCursor.getString(10);
        if(latitude != null) {
            this.latitude = Double.parseDouble(latitude);
        }

        String zoom = oCursor.getString(11);
        if(zoom != null) {
            this.zoom = Integer.parseInt(zoom);
        }

        String updated = oCursor.getString(12);
        if(updated != null) {
            // The stored text is read as ISO 8601 and interpreted in the device's default time
            // zone.
            this.last_updated = DateUtil.iso8601ToDate(updated, TimeZone.getDefault());
        }

        oCursor.close();
    }

    public String getStreetString() {
        return street;
    }

    /**
     * Joins only the non-empty parts. City "Austin" with state "TX" gives "Austin, TX", and city
     * "Austin" with an empty state gives "Austin".
     */
    public String getCityStateString() {
        List<String> parts = new ArrayList<>();

        if (hasCity()) {
            parts.add(city);
        }

        if (hasState()) {
            parts.add(state);
        }

        return Util.joinCollection(", ", parts);
    }

    public boolean hasCityOrState() {
        return hasCity() || hasState();
    }

    public boolean hasStreet() {
        return !TextUtils.isEmpty(street);
    }

    public boolean hasCity() {
        return !TextUtils.isEmpty(city);
    }

    public boolean hasState() {
        return !TextUtils.isEmpty(state);
    }

    public boolean hasZipcode() {
        return !TextUtils.isEmpty(zipcode);
    }

    public Venue toVenue() {

        return new Venue.Builder(street, state, city, name, zipcode)
                .build();

    }

}
