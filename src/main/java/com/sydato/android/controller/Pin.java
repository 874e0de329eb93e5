package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.R;
import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.feature.schedule.adhoc.Location;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.MapParams;
import com.sydato.android.util.Util1;

import java.io.Serializable;

/**
 * A place of an item on a map that can be dropped on, i.e. shown: on one of the guide's maps
 * (Interactive), on the Google map of the guide (the Gmap pins, when the app has Google Maps), or
 * on the Google Maps web page (GmapWebPin). Pins travel between screens, so they are serializable.
 */
public abstract class Pin implements Serializable {

    /**
     * The guide map the pin is on; -1 for a Google map.
     */
    public int getMapId() {
        return -1;
    }

    public String getMapName(DaoSession session) {
        return null;
    }

    public abstract String getLocationName(DaoSession session);

    public abstract void drop(int guideId, Context context);

    /**
     * The guide's venue on the Google Maps web page; null without coordinates.
     */
    public static Pin getVenuePin(GuideVenue venue) {
        if (venue == null || venue.getLatitude() == null || venue.getLongitude() == null) {
            return null;
        }
        return new GmapWebPin(venue.getName(), venue.getLatitude(), venue.getLongitude());
    }

    /**
     * A location drawn on one of the guide's maps.
     */
    public static class Interactive extends Pin {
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
            GuideMap map = session.getGuideMapDao().load((long) mapId);
            return map != null ? map.getName() : null;
        }

        @Override
        public String getLocationName(DaoSession session) {
            GuideLocation location = session.getGuideLocationDao().load((long) locationId);
            return location != null ? location.getName() : null;
        }

        @Override
        public void drop(int guideId, Context context) {
            MapViewerFactory.getViewer(guideId).viewMap(new MapParams(mapId, guideId).setLocationId(locationId), context);
        }
    }

    /**
     * A place on the guide's Google map, picked out by what is there ("locationId" and one of
     * "eventId", "poiId").
     */
    private abstract static class GmapPin extends Pin {
        private final int locationId;

        GmapPin(int locationId) {
            this.locationId = locationId;
        }

        @Override
        public String getMapName(DaoSession session) {
            return null;
        }

        @Override
        public String getLocationName(DaoSession session) {
            GuideLocation location = session.getGuideLocationDao().load((long) locationId);
            return location != null ? location.getName() : null;
        }

        protected abstract void putItem(Intent intent);

        @Override
        public void drop(int guideId, Context context) {
            Intent intent = new Intent(context, GoogleMapsActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            intent.putExtra("locationId", String.valueOf(locationId));
            putItem(intent);
            context.startActivity(intent);
        }
    }

    public static class GmapEventPin extends GmapPin {
        private final int eventId;

        public GmapEventPin(int locationId, int eventId) {
            super(locationId);
            this.eventId = eventId;
        }

        @Override
        protected void putItem(Intent intent) {
            intent.putExtra("eventId", String.valueOf(eventId));
        }
    }

    public static class GmapPoiPin extends GmapPin {
        private final int poiId;

        public GmapPoiPin(int locationId, int poiId) {
            super(locationId);
            this.poiId = poiId;
        }

        @Override
        protected void putItem(Intent intent) {
            intent.putExtra("poiId", String.valueOf(poiId));
        }
    }

    /**
     * An item of the user's own schedule on the guide's Google map.
     */
    public static class GmapAdHocSchedulePin extends GmapPin {
        private final int eventId;

        public GmapAdHocSchedulePin(int eventId) {
            super(-1);
            this.eventId = eventId;
        }

        @Override
        public String getLocationName(DaoSession session) {
            return null;
        }

        @Override
        protected void putItem(Intent intent) {
            intent.putExtra("adHocEventId", String.valueOf(eventId));
        }
    }

    /**
     * A place on the Google Maps web page.
     */
    public static class GmapWebPin extends Pin {
        private final String name;
        private final double latitude;
        private final double longitude;

        public GmapWebPin(GuideLocation location) {
            this(location.getName(), location.getLatitude() != null ? location.getLatitude() : 0,
                    location.getLongitude() != null ? location.getLongitude() : 0);
        }

        public GmapWebPin(Location location) {
            this(location.getName(), location.getLatitude(), location.getLongitude());
        }

        GmapWebPin(String name, double latitude, double longitude) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String getLocationName(DaoSession session) {
            return name;
        }

        @Override
        public void drop(int guideId, Context context) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", context.getString(R.string.MAP_TITLE));
            intent.putExtra("dataSource", Util1.getGmapsUrl(name, (float) latitude, (float) longitude));
            context.startActivity(intent);
        }
    }
}
