/*
 * Maps a Location to a flat JSON object of location_* keys and back; AdHocScheduleItemSerializer
 * uses it in both directions for the location it nests as a string. Deserializing sets only the
 * fields whose keys are present, so absent ones keep the values a new Location starts with.
 * Serializing always writes longitude and latitude and writes the text fields only when they are
 * non-null.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.feature.schedule.adhoc.Location;

import java.lang.reflect.Type;

public class AdHocScheduleLocationSerializer implements JsonDeserializer<Location>, JsonSerializer<Location> {
    public static final String LOCATION_NAME = "location_name";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LON = "location_lon";
    public static final String LOCATION_STREET = "location_street";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_STATE = "location_state";
    public static final String LOCATION_ZIPCODE = "location_zipcode";
    public static final String LOCATION_ADDRESS = "location_address";

    @Override
    public Location deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();
        Location location = new Location();

        if (json.has(LOCATION_NAME)) {
            location.setName(json.get(LOCATION_NAME).getAsString());
        }
        if (json.has(LOCATION_LAT)) {
            // A coordinate sent as non-numeric text, such as "n/a", makes getAsDouble throw
            // NumberFormatException and is stored as 0.0; a numeric string such as "12.5" still
            // parses to 12.5. Only that exception is caught.
            try {
                location.setLatitude(json.get(LOCATION_LAT).getAsDouble());
            } catch (NumberFormatException e) {
                location.setLatitude(0.0);
            }
        }
        if (json.has(LOCATION_LON)) {
            // Longitude follows the same rule, falling back to 0.0 on a NumberFormatException.
            try {
                location.setLongitude(json.get(LOCATION_LON).getAsDouble());
            } catch (NumberFormatException e) {
                location.setLongitude(0.0);
            }
        }
        if (json.has(LOCATION_STREET)) {
            location.setStreet(json.get(LOCATION_STREET).getAsString());
        }
        if (json.has(LOCATION_CITY)) {
            location.setCity(json.get(LOCATION_CITY).getAsString());
        }
        if (json.has(LOCATION_STATE)) {
            location.setState(json.get(LOCATION_STATE).getAsString());
        }
        if (json.has(LOCATION_ZIPCODE)) {
            location.setZipcode(json.get(LOCATION_ZIPCODE).getAsString());
        }
        if (json.has(LOCATION_ADDRESS)) {
            location.setAddress(json.get(LOCATION_ADDRESS).getAsString());
        }

        return location;
    }

    @Override
    public JsonElement serialize(Location itemLocation, Type type, JsonSerializationContext context) {
        // Key order here differs from the order deserialize checks them, which has no effect since
        // deserialize looks each key up by name.
        JsonObject jsonObject = new JsonObject();
        if (itemLocation.getName() != null) {
            jsonObject.addProperty(LOCATION_NAME, itemLocation.getName());
        }
        // Coordinates carry no null check, so they always appear in the output, including a 0.0
        // that deserialize put in for unparseable text.
        jsonObject.addProperty(LOCATION_LON, itemLocation.getLongitude());
        jsonObject.addProperty(LOCATION_LAT, itemLocation.getLatitude());
        if (itemLocation.getStreet() != null) {
            jsonObject.addProperty(LOCATION_STREET, itemLocation.getStreet());
        }
        if (itemLocation.getCity() != null) {
            jsonObject.addProperty(LOCATION_CITY, itemLocation.getCity());
        }
        if (itemLocation.getAddress() != null) {
            jsonObject.addProperty(LOCATION_ADDRESS, itemLocation.getAddress());
        }
        if (itemLocation.getState() != null) {
            jsonObject.addProperty(LOCATION_STATE, itemLocation.getState());
        }
        if (itemLocation.getZipcode() != null) {
            jsonObject.addProperty(LOCATION_ZIPCODE, itemLocation.getZipcode());
        }
        return jsonObject;
    }
}
