/*
 * Gson deserializer that reads only the nested details object of a guide details response into a
 * GuideDetailsResponse: cover image, description and a location turned into a GuideVenue. Each
 * field is set only when its key is present, so a response without details yields an object with a
 * null cover image and location and the default empty description.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.guide.GuideVenue;

import java.lang.reflect.Type;

public class GuideDetailsResponseDeserializer implements JsonDeserializer<GuideDetailsResponseDeserializer.GuideDetailsResponse> {
    private static final String DETAILS = "details";
    private static final String COVER_IMAGE = "coverImage";
    private static final String DESCRIPTION = "description";
    private static final String LOCATION = "location";
    private static final String NAME = "name";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    @Override
    public GuideDetailsResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
        throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();
        GuideDetailsResponse responseObj = new GuideDetailsResponse();
        JsonObject details;
        if (json.has(DETAILS)) {
            // getAsJsonObject casts the member, so details must be a JSON object; a JSON null or
            // any other kind makes the cast fail with ClassCastException.
            details = json.getAsJsonObject(DETAILS);
            if (details.has(COVER_IMAGE)) {
                responseObj.setCoverImage(details.get(COVER_IMAGE).getAsString());
            }
            if (details.has(DESCRIPTION)) {
                responseObj.setDescription(details.get(DESCRIPTION).getAsString());
            }
            if (details.has(LOCATION)) {
                responseObj.setLocation(parseLocation(details));
            }
        }
        return responseObj;
    }

    private GuideVenue parseLocation(JsonObject details) {
        JsonObject location = details.getAsJsonObject(LOCATION);
        GuideVenue venue = new GuideVenue();
        if( location.has(NAME) ){
            venue.setName(location.get(NAME).getAsString());
        }
        if( location.has(LATITUDE) ){
            // Coordinates go through float before widening to double, so only about seven
            // significant digits survive: 37.7749295 comes back near 37.77493 rather than exactly.
            venue.setLatitude((double) location.get(LATITUDE).getAsFloat());
        }
        if( location.has(LONGITUDE) ){
            venue.setLongitude((double) location.get(LONGITUDE).getAsFloat());
        }
        return venue;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing deserializer, which deserialize
     * supplies. The SerializedName tags do not affect deserialize, which fills fields through
     * setters.
     */
    public class GuideDetailsResponse {
        @SerializedName(COVER_IMAGE)
        private String coverImage;
        private String description = "";
        @SerializedName(LOCATION)
        private GuideVenue location;

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public GuideVenue getLocation() {
            return location;
        }

        public void setLocation(GuideVenue location) {
            this.location = location;
        }
    }
}
