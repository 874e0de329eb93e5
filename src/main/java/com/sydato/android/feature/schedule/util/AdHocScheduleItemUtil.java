package com.sydato.android.feature.schedule.util;

import android.text.TextUtils;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.feature.schedule.adhoc.Location;

/**
 * Moves a personal event's location between the item's flat location fields and a Location.
 */
public class AdHocScheduleItemUtil {

    /**
     * Stores the location on the item. Without an address of its own, the address is made from
     * the street, city, state and zip code.
     */
    public static void setAdHocScheduleLocationWithAddress(AdHocScheduleItem item, Location location) {
        item.setLocationName(location.getName());
        item.setLocationLat(location.getLatitude());
        item.setLocationLon(location.getLongitude());
        item.setLocationStreet(location.getStreet());
        item.setLocationCity(location.getCity());
        item.setLocationState(location.getState());
        item.setLocationZipcode(location.getZipcode());
        item.setLocationCountry(location.getCountry());
        String address = location.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = join(location.getStreet(), location.getCity(), location.getState(), location.getZipcode());
        }
        item.setLocationAddress(address);
    }

    /**
     * The item's location, or null when it has none (neither a name, an address nor
     * coordinates).
     */
    public static Location constructLocationFromAdHocScheduleItem(AdHocScheduleItem item) {
        boolean hasCoordinates = item.getLocationLat() != null && item.getLocationLon() != null
                && (item.getLocationLat() != 0 || item.getLocationLon() != 0);
        if (TextUtils.isEmpty(item.getLocationName()) && TextUtils.isEmpty(item.getLocationAddress()) && !hasCoordinates) {
            return null;
        }
        Location location = new Location();
        location.setName(item.getLocationName());
        location.setAddress(item.getLocationAddress());
        if (item.getLocationLat() != null) {
            location.setLatitude(item.getLocationLat());
        }
        if (item.getLocationLon() != null) {
            location.setLongitude(item.getLocationLon());
        }
        location.setStreet(item.getLocationStreet());
        location.setCity(item.getLocationCity());
        location.setState(item.getLocationState());
        location.setZipcode(item.getLocationZipcode());
        location.setCountry(item.getLocationCountry());
        return location;
    }

    private static String join(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                joined.append(joined.length() == 0 ? "" : ", ").append(part);
            }
        }
        return joined.length() == 0 ? null : joined.toString();
    }
}
