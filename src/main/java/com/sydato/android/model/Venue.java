/*
 * Turns venue data from three sources into Venue objects: an XML pull parser (through a Location
 * built at the venue tag, then copied through the Builder), a streaming JsonReader object, or an
 * org.json JSONObject. Only the XML path sets latitude and longitude; both JSON paths leave them
 * at 0.0. getNameOrDisplayString prefers the name and falls back to getDisplayString, which joins
 * the non-empty address parts.
 */
package com.sydato.android.model;

import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.parsing.JsonReader;
import com.sydato.android.util.Util;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Venue implements Serializable {

    public String street;
    public String city;
    public String state;
    public String name;
    public String zipcode;
    public double latitude;
    public double longitude;

    /**
     * Scans events from the parser's current position until END_DOCUMENT or a closing venue tag.
     * It never returns null: if no venue tag appears, or an error is caught, the result holds
     * nulls and 0.0 for whatever was not read.
     */
    public static Venue parseVenue(XmlPullParser parser) {
        String street = null;
        String city = null;
        String state = null;
        String name = null;
        String zipcode = null;
        double latitude = 0;
        double longitude = 0;
        try {
            int eventType = parser.getEventType();
            String currentTag = parser.getName();
            while (!isAtEnd(eventType, currentTag)) {
                if (eventType == XmlPullParser.START_TAG) {
                    // A Location is built with the parser at this start tag and its seven values
                    // are copied out; a later venue start tag before the end would overwrite them.
                    if (currentTag.equalsIgnoreCase("venue")) {
                        Location l = new Location(parser);
                        street = l.street;
                        city = l.city;
                        state = l.state;
                        name = l.name;
                        zipcode = l.zipcode;
                        latitude = l.latitude;
                        longitude = l.longitude;
                    }
                }

                // getName returns null for text events, which is harmless because the name is only
                // compared on START_TAG and END_TAG events.
                eventType = parser.next();
                currentTag = parser.getName();
            }

        } catch (IOException e) {
            // Errors are only printed; the method still falls through and builds a Venue from the
            // values collected so far.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return new Builder(street, city, state, name, zipcode)
                .coordinates(latitude, longitude)
                .build();
    }


    /**
     * Reads one JSON object, so the reader must be positioned at its opening brace; latitude and
     * longitude stay 0.0 in the result.
     */
    public static Venue readVenue(JsonReader reader) throws IOException  {
        String street = null;
        String city = null;
        String state = null;
        String name = null;
        String zipcode = null;

        reader.beginObject();
        try {
            while (reader.hasNext()) {
                String itemName = reader.nextName();
                // A JSON null is skipped, so the matching field stays null instead of a string
                // being read.
                if (reader.peek() == JsonReader.JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }


                if (itemName.equals("street")) {
                    street = reader.nextString();
                } else if (itemName.equals("city")) {
                    city = reader.nextString();
                } else  if (itemName.equals("state")) {
                    state = reader.nextString();
                } else  if (itemName.equals("name")) {
                    name = reader.nextString();
                } else  if (itemName.equals("zipcode")) {
                    zipcode = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
        }
        catch (EOFException e){
            // A truncated stream is logged and the loop ends, after which endObject is still
            // called.
            Log.e("test", e.getMessage());
        }
        reader.endObject();

        return new Venue(street,city,state,name,zipcode);
    }

 

    public static Venue parseVenue(JSONObject venueJSON) {
        return venueJSON == null ? null : new Venue(venueJSON);
    }

    /**
     * optString yields an empty string for a missing key, so absent fields are "" here but null in
     * readVenue; getDisplayString treats both as empty.
     */
    public Venue(JSONObject venueJSON) {
        this.street = venueJSON.optString("street");
        this.city = venueJSON.optString("city");
        this.state = venueJSON.optString("state");
        this.name = venueJSON.optString("name");
        this.zipcode = venueJSON.optString("zipcode");
    }

    /**
     * The event type is tested first, so currentTag is only compared when the event is a closing
     * tag and so carries a name; the match ignores case.
     */
    private static boolean isAtEnd(int eventType, String currentTag) {
        return (
                eventType == XmlPullParser.END_DOCUMENT
                        || (
                        eventType == XmlPullParser.END_TAG
                                && currentTag.equalsIgnoreCase("venue")
                ));
    }

    /**
     * A null or empty name falls back to the address; a name made only of spaces is returned as
     * is.
     */
    public String getNameOrDisplayString() {
        if (name != null && !name.equals("")) {
            return name;
        } else {
            return getDisplayString();
        }
    }

    /**
     * Collects street, city, state and zipcode in that order, dropping any that TextUtils.isEmpty
     * reports as null or empty, and hands them to Util.joinCollection with ", ". For example,
     * street null, city "Paris", state "" and zipcode "75001" pass the list [Paris, 75001].
     */
    public String getDisplayString() {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(street)) {
            parts.add(street);
        }

        if (!TextUtils.isEmpty(city)) {
            parts.add(city);
        }

        if (!TextUtils.isEmpty(state)) {
            parts.add(state);
        }

        if (!TextUtils.isEmpty(zipcode)) {
            parts.add(zipcode);
        }

        return Util.joinCollection(", ", parts);
    }

    private Venue(String street, String city, String state, String name, String zipcode) {
        this.street = street;
        this.city = city;
        this.state = state;
        this.name = name;
        this.zipcode = zipcode;
    }

    private Venue(Builder builder) {
        street = builder.street;
        city = builder.city;
        state = builder.state;
        name = builder.name;
        zipcode = builder.zipcode;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public static class Builder {

        private String street;
        private String city;
        private String state;
        private String name;
        private String zipcode;
        private double latitude;
        private double longitude;

        public Builder(String street, String city, String state, String name, String zipcode) {
            this.street = street;
            this.city = city;
            this.state = state;
            this.name = name;
            this.zipcode = zipcode;
        }

        public Builder coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public Venue build() {
            return new Venue(this);
        }
    }
}
