/*
 * Checks that GuideDetailsResponseDeserializer reads a guide's cover, description and venue from
 * the nested "details" object, and what it gives back when that object is absent.
 */
package com.sydato.android.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.guide.GuideVenue;

import org.junit.Test;

public class GuideDetailsResponseDeserializerTest {

    /**
     * Registering the adapter for GuideDetailsResponse makes every fromJson call for that type go
     * through the deserializer.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(GuideDetailsResponseDeserializer.GuideDetailsResponse.class,
                    new GuideDetailsResponseDeserializer())
            .create();

    @Test
    public void readsCoverDescriptionAndVenueFromTheDetailsObject() {
        GuideDetailsResponseDeserializer.GuideDetailsResponse response = gson.fromJson(
                "{\"details\": {\"coverImage\": \"https://media.example/cover.png\", \"description\": \"Talks\","
                        + " \"location\": {\"name\": \"Harbour Hall\", \"latitude\": 51.5, \"longitude\": -0.25}}}",
                GuideDetailsResponseDeserializer.GuideDetailsResponse.class);

        assertEquals("https://media.example/cover.png", response.getCoverImage());
        assertEquals("Talks", response.getDescription());
        GuideVenue venue = response.getLocation();
        assertEquals("Harbour Hall", venue.getName());
        assertEquals(51.5, venue.getLatitude(), 0);
        assertEquals(-0.25, venue.getLongitude(), 0);

        // The object has no "details", so the description falls back to an empty string and there
        // is no venue.
        GuideDetailsResponseDeserializer.GuideDetailsResponse empty = gson.fromJson(
                "{\"id\": 7}", GuideDetailsResponseDeserializer.GuideDetailsResponse.class);
        assertEquals("", empty.getDescription());
        assertNull(empty.getLocation());
    }
}
