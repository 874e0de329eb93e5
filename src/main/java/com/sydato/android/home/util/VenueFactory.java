/*
 * Converts a location into the home screen's Venue with an Address, and a home Venue into the
 * separate Venue type in the model package.
 */
package com.sydato.android.home.util;

import com.sydato.android.home.model.Address;
import com.sydato.android.home.model.Venue;
import com.sydato.android.model.Location;

public class VenueFactory {

    public static Venue fromLocation(Location location) {
        Venue venue = new Venue();
        // Coordinates are stored on the venue as numbers and again on the address as strings, e.g.
        // 52.5 becomes "52.5".
        venue.setLatitude(location.latitude);
        venue.setLongitude(location.longitude);

        // Only street, city, state and coordinates are copied; no zipcode or venue name is set
        // here.
        Address address = new Address();
        address.setLatitude(Double.toString(location.latitude));
        address.setLongitude(Double.toString(location.longitude));
        address.setStreet(location.street);
        address.setCity(location.city);
        address.setState(location.state);

        venue.setAddress(address);

        return venue;
    }

    public static com.sydato.android.model.Venue toUtilVenue(final Venue venue) {
        com.sydato.android.model.Venue utilVenue = null;
        // Returns null when the venue or its address is missing, so callers must handle a null
        // result.
        if (venue != null && venue.getAddress() != null) {
            final Address address = venue.getAddress();
            // The name comes from the venue and the other fields from its address, while the
            // coordinates use the venue's numeric values rather than the address strings.
            com.sydato.android.model.Venue.Builder builder = new com.sydato.android.model.Venue.Builder(
                    address.getStreet(), address.getCity(), address.getState(), venue.getName(), address.getZipcode());
            builder.coordinates(venue.getLatitude(), venue.getLongitude());
            utilVenue = builder.build();
        }
        return utilVenue;
    }

}
