/*
 * Models where an item can be shown and how to get there. Each subclass reports a map id and names
 * looked up in a guide's DaoSession, and drop opens the matching screen for a guide id.
 * Interactive opens one of the guide's image maps through MapViewerFactory. The GmapPin subclasses
 * open GoogleMapsActivity with an extra whose key names the kind of item and whose value is its
 * id. GmapWebPin opens WebActivity on a Google Maps web page built from a name and coordinates.
 * Name lookups return null when a row is missing.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.MapParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Util;

import java.io.Serializable;

/**
 * A place to show an item at: a location on one of the guide's image maps, a marker on the Google
 * map screen, or a Google Maps web page. Pins travel in intent extras, so they are Serializable.
 */
public abstract class Pin implements Serializable {

    /** The map id of pins that are not on one of the guide's image maps. */
    public static final int GOOGLE_MAP_ID = -1;

    /** The image map the pin is on, or GOOGLE_MAP_ID. */
    public abstract int getMapId();

    /**
     * A heading for the pin's map; null when the looked-up row is missing.
     */
    public abstract String getMapName(DaoSession session);

    /**
     * Null when the row behind the name is missing, so callers must handle it.
     */
    public abstract String getLocationName(DaoSession session);

    /** Shows the pin's place. */
    public abstract void drop(int guideId, Context context);

    /** A pin on the venue, for the guide's own details; null for a venue without coordinates. */
    public static Pin getVenuePin(GuideVenue venue) {
        // Both coordinates must be present; a venue with only one of them gets no pin at all.
        if (venue == null || venue.getLatitude() == null || venue.getLongitude() == null) {
            return null;
        }
        // Uses the private constructor, unboxing the coordinates after the null check above.
        return new GmapWebPin(venue.getName(), venue.getLatitude(), venue.getLongitude());
    }

    /** A location drawn on one of the guide's image maps; dropping it selects the location there. */
    public static class Interactive extends Pin {
        /**
         * Kept as ints; each DAO load widens them to long.
         */
        private final int locationId;
        private final int mapId;

        public Interactive(int locationId, int mapId) {
            this.locationId = locationId;
            this.mapId = mapId;
        }

        @Override
        public int getMapId() {
            return mapId;
        }

        @Override
        public String getMapName(DaoSession session) {
            // Null when the map is no longer in the guide's database.
            GuideMap map = session.getGuideMapDao().load((long) mapId);
            return map == null ? null : map.getName();
        }

        @Override
        public String getLocationName(DaoSession session) {
            return locationName(session, locationId);
        }

        @Override
        public void drop(int guideId, Context context) {
            // The viewer is chosen per guide id, and MapParams carry map, guide and location
            // together.
            MapViewerFactory.getViewer(guideId).viewMap(new MapParams(mapId, guideId).setLocationId(locationId), context);
        }
    }

    /** Base of the pins shown as markers on the guide's Google map screen. */
    private abstract static class GmapPin extends Pin {
        @Override
        public int getMapId() {
            return GOOGLE_MAP_ID;
        }

        /** The name of the guide's Google map module. */
        @Override
        public String getMapName(DaoSession session) {
            // Takes the first menu item whose Purpose is "GoogleMaps"; limit(1) makes sure at most
            // one row reaches unique().
            GuideMenuItem item = session.getGuideMenuItemDao().queryBuilder()
                    .where(GuideMenuItemDao.Properties.Purpose.eq("GoogleMaps"))
                    .limit(1)
                    .unique();
            // Null when the guide has no such menu item.
            return item == null ? null : item.getName();
        }

        /** The argument of GoogleMapsFragmentView that names the item, and the item's id. */
        protected abstract String getKey();

        protected abstract int getObjectId();

        @Override
        public void drop(int guideId, Context context) {
            Intent intent = new Intent(context, GoogleMapsActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            // The id goes in as a string under the subclass's key, e.g. a GmapPoiPin with poiId 42
            // adds "poi" → "42".
            intent.putExtra(getKey(), String.valueOf(getObjectId()));
            context.startActivity(intent);
        }
    }

    public static class GmapPoiPin extends GmapPin {
        /**
         * locationId serves only the name lookup; poiId is what the map screen receives.
         */
        private final int locationId;
        private final int poiId;

        public GmapPoiPin(int locationId, int poiId) {
            this.locationId = locationId;
            this.poiId = poiId;
        }

        @Override
        public String getLocationName(DaoSession session) {
            return locationName(session, locationId);
        }

        @Override
        protected String getKey() {
            return "poi";
        }

        @Override
        protected int getObjectId() {
            return poiId;
        }
    }

    public static class GmapEventPin extends GmapPin {
        private final int locationId;
        private final int eventId;

        public GmapEventPin(int locationId, int eventId) {
            this.locationId = locationId;
            this.eventId = eventId;
        }

        @Override
        public String getLocationName(DaoSession session) {
            return locationName(session, locationId);
        }

        @Override
        protected String getKey() {
            return "event";
        }

        @Override
        protected int getObjectId() {
            return eventId;
        }
    }

    /** A personal event; its place is kept on the event itself, in the app database. */
    public static class GmapAdHocSchedulePin extends GmapPin {
        /**
         * There is no guide location id here; the name comes from the event row instead.
         */
        private final int eventId;

        public GmapAdHocSchedulePin(int eventId) {
            this.eventId = eventId;
        }

        @Override
        public String getLocationName(DaoSession session) {
            // The session argument is not used: the row is loaded by event id from
            // Persistence.APP_SESSION, and a deleted event gives null.
            AdHocScheduleItem item = Persistence.APP_SESSION.get().getAdHocScheduleItemDao().load((long) eventId);
            return item == null ? null : item.getLocationName();
        }

        @Override
        protected String getKey() {
            return "adHocSchedule";
        }

        @Override
        protected int getObjectId() {
            return eventId;
        }
    }

    /** A place opened on the Google Maps web site, for devices without Google Maps. */
    public static class GmapWebPin extends Pin {
        private final String name;
        private final double latitude;
        private final double longitude;

        /**
         * A null latitude or longitude becomes 0 here, while getVenuePin gives no pin for the same
         * case.
         */
        public GmapWebPin(GuideLocation location) {
            this(location.getName(),
                    location.getLatitude() == null ? 0 : location.getLatitude(),
                    location.getLongitude() == null ? 0 : location.getLongitude());
        }

        public GmapWebPin(com.sydato.android.feature.schedule.adhoc.Location location) {
            this(location.getName(), location.getLatitude(), location.getLongitude());
        }

        private GmapWebPin(String name, double latitude, double longitude) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public int getMapId() {
            return GOOGLE_MAP_ID;
        }

        @Override
        public String getMapName(DaoSession session) {
            // With no guide map behind this pin, the place name stands in as the map name too.
            return name;
        }

        @Override
        public String getLocationName(DaoSession session) {
            return name;
        }

        @Override
        public void drop(int guideId, Context context) {
            Intent intent = new Intent(context, WebActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            intent.putExtra("title", name);
            // The coordinates are narrowed to float for the URL, which keeps about seven
            // significant digits.
            intent.putExtra("dataSource", Util.getGmapsUrl(name, (float) latitude, (float) longitude));
            context.startActivity(intent);
        }
    }

    /**
     * Shared by the pins that carry a guide location id; null when that location row is missing.
     */
    private static String locationName(DaoSession session, int locationId) {
        GuideLocation location = session.getGuideLocationDao().load((long) locationId);
        return location == null ? null : location.getName();
    }
}
