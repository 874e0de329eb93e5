package com.sydato.android.persistence;

import android.database.sqlite.SQLiteException;

import com.sydato.android.controller.Pin;
import com.sydato.android.feature.schedule.adhoc.Location;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationDao;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.guide.GuideRegionDao;
import com.sydato.android.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Factory to create pins for locations, pois, and events.
 */
public class PinFactory {
    private final GuidePoiLocationDao poiLocationDao;
    private final GuideEventLocationDao eventLocationDao;

    private final GuideLocationDao locationDao;
    private final GuideRegionDao regionDao;
    private final GuideMapDao mapDao;

    /** Whether the device has google maps. */
    private final boolean hasGoogleMaps;

    public PinFactory(DaoSession session) {
        this.locationDao = session.getGuideLocationDao();
        this.regionDao = session.getGuideRegionDao();

        this.poiLocationDao = session.getGuidePoiLocationDao();
        this.eventLocationDao = session.getGuideEventLocationDao();
        this.mapDao = session.getGuideMapDao();

        hasGoogleMaps = Util.hasGoogleMaps();
    }

    /** Create pins for a location. */
    public ArrayList<Pin> fromLocation(int locationId) {
        GuideLocation location = locationDao.load((long)locationId);
        // A gmaps location has no image-map regions, so it is rejected here; its pins need the POI
        // or event id. A missing location passes through and yields whatever its regions give.
        if (location != null && "gmaps".equalsIgnoreCase(location.getLocationType())) {
            throw new RuntimeException("Use fromPoiLocation() or fromEventLocation() for gmaps location.");
        }

        ArrayList<Pin> result = new ArrayList<>();
        addPinsAtLocation(locationId, result);
        return result;
    }


    /** Create pins for a POI. */
    public ArrayList<Pin> fromPoi(int poiId) {
        List<GuidePoiLocation> values =
                poiLocationDao.queryBuilder()
                        .where(GuidePoiLocationDao.Properties.PoiId.eq(poiId))
                        .list();
        return fromPoiLocations(values);
    }

    /** Create pins for an event. */
    public ArrayList<Pin> fromEvent(int eventId) {
        List<GuideEventLocation> values =
                eventLocationDao.queryBuilder()
                        .where(GuideEventLocationDao.Properties.EventId.eq(eventId))
                        .list();
        return fromEventLocations(values);
    }

    /** Build pins to event locations. */
    public ArrayList<Pin> fromEventLocations(List<GuideEventLocation> eventLocations) {
        ArrayList<Pin> result = new ArrayList<>();

        for (GuideEventLocation eventLocation : eventLocations) {
            GuideLocation location = eventLocation.getLocation();
            if (location == null) continue;

            if (location.isGmaps()) {
                if (hasGoogleMaps) {
                    // The long ids are narrowed to int, so ids beyond the int range wrap.
                    result.add(new Pin.GmapEventPin((int)location.getId().longValue(), (int)eventLocation.getEventId().longValue()));
                } else {
                    result.add(new Pin.GmapWebPin(location));
                }
            } else {
                addPinsAtLocation((int)location.getId().longValue(), result);
            }
        }
        return result;
    }

    /** Build pins to adhoc event locations. */
    public ArrayList<Pin> fromAdHocEventLocations(List<Location> eventLocations, long eventId) {
        ArrayList<Pin> result = new ArrayList<>();

        for (Location location : eventLocations) {
            // A coordinate of exactly zero counts as unset, so a location on the equator or the
            // prime meridian gets no pin.
            if(location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                continue;
            }

            if (hasGoogleMaps) {
                // One pin per valid location, but every one carries only the event id, so several
                // locations give identical pins.
                result.add(new Pin.GmapAdHocSchedulePin((int) eventId));
            } else {
                result.add(new Pin.GmapWebPin(location));
            }
        }

        return result;
    }

    /** Build pins to poi locations. */
    public ArrayList<Pin> fromPoiLocations(List<GuidePoiLocation> values) {

        ArrayList<Pin> result = new ArrayList<>();

        for (GuidePoiLocation poiLocation : values) {
            GuideLocation location = poiLocation.getLocation();
            if (location == null) continue;

            if (location.isGmaps()) {
                if (hasGoogleMaps) {
                    result.add(new Pin.GmapPoiPin((int)location.getId().longValue(), (int)poiLocation.getPoiId().longValue()));
                } else {
                    result.add(new Pin.GmapWebPin(location));
                }

            } else {
                addPinsAtLocation((int)location.getId().longValue(), result);
            }
        }

        return result;
    }

    /** Look up pins for a given location and add to the result list. */
    private void addPinsAtLocation(int locationId, List<Pin> result) {
        // Records the size before adding, so a location with no region can be detected even when
        // the list already holds pins.
        int pinCount = result.size();

        // The map ids come from a set, so a location drawn in several regions of one map yields
        // one pin per map.
        for(int mapId : mapsWithLocation(locationId)) {
            result.add(new Pin.Interactive(locationId, mapId));
        }

        // Falls back when this location added nothing, whether or not the list already holds
        // pins.
        if(pinCount == result.size()) {
            addPinlessLocation(locationId, result);
        }
    }

    /** Get a set of maps with the provided location. */
    private Set<Integer> mapsWithLocation(int locationId) {
        Set<Integer> set = new HashSet<>();
        List<GuideRegion> regions = regionsWithLocation(locationId);
        for (GuideRegion value : regions) {
            set.add(value.getMapId());
        }
        return set;
    }

    /** Get the regions with the provided location. */
    private List<GuideRegion> regionsWithLocation(int locationId) {
        try {
            return regionDao.queryBuilder()
                    .where(GuideRegionDao.Properties.LocationId.eq(locationId))
                    .list();
        } catch (SQLiteException sqle) {
            // A failed region query counts as no regions, which leads to the fallback rather than
            // an error.
            return Collections.emptyList();
        }
    }

    /**
     * Adds a pin for a location that sits in no region; it may duplicate an interactive pin
     * already in the list.
     */
    private void addPinlessLocation(int locationId, List<Pin> result) {
        Pin def = getPin(locationId, result);
        if (def != null) {
            result.add(def);
        }
    }

    /**
     * For a location, return a pin associated to it. Will prefer an interactive pin
     * already in the list if one exists, or default to the first image map in the guide.
     */
    private Pin getPin(int locationId, List<Pin> result) {
        Pin existing = getExisting(result);
        if (existing != null) {
            return existing;
        }

        return getDefaultFromGuide(locationId);
    }

    /** If there is already an interactive pin, return it. */
    private Pin getExisting(List<Pin> result) {
        for (Pin pin : result) {
            // The first interactive pin wins even when it belongs to another location.
            if (pin instanceof Pin.Interactive) return pin;
        }
        return null;
    }

    /** Create a default pin associated to the first image map in the guide. */
    private Pin getDefaultFromGuide(int locationId) {
        // Maps are ranked ascending, so the lowest-rank image map becomes the default. Returns
        // null when the guide has no image map.
        List<GuideMap> values =
                mapDao.queryBuilder()
                        .orderAsc(GuideMapDao.Properties.Rank)
                        .list();
        for (GuideMap map : values) {
            if ("Image".equalsIgnoreCase(map.getMapType()))
                return new Pin.Interactive(locationId, (int) (long) map.getId());
        }

        return null;
    }
}
