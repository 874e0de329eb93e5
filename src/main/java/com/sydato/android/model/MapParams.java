/*
 * Carries the parameters for opening a map: the map id, the guide's root path and an optional
 * location id. They round-trip through a Bundle on top of GuideParams, and -1 marks an unset id.
 */
package com.sydato.android.model;

import android.os.Bundle;

import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Util;

public class MapParams extends GuideParams {

    private static final String PARAM_MAP_ID = "id";
    private static final String PARAM_DB_PATH = "DB_PATH";
    private static final String PARAM_LOCATION_ID = "LOCATION_ID";
    private int mapId = -1;
    private int locationId = -1;
    private String rootPath;

    public MapParams(int mapId, int guideId) {
        super(guideId);

        this.mapId = mapId;
        // The root path is looked up at construction from the downloaded guide with this id, so
        // that guide must already be in the downloaded set.
        this.rootPath = GuideSet.get().getDownloadedWithId(guideId).getBundle().getRootPath();
    }

    public MapParams(Bundle bundle) {
        super(bundle);

        // Each key is optional, and an absent key leaves the field's default (-1 or null).
        if (bundle.containsKey(PARAM_MAP_ID)) {
            mapId = Util.getInt(PARAM_MAP_ID, bundle);
        }

        if (bundle.containsKey(PARAM_DB_PATH)) {
            rootPath = Util.getString(PARAM_DB_PATH, bundle);
        }

        if (bundle.containsKey(PARAM_LOCATION_ID)) {
            locationId = Util.getInt(PARAM_LOCATION_ID, bundle);
        }
    }

    public MapParams setLocationId(int locationId) {
        this.locationId = locationId;
        return this;
    }

    public int getMapId() {
        return mapId;
    }

    public String getRootPath() {
        return rootPath;
    }

    public int getLocationId() {
        return locationId;
    }

    public boolean hasLocationId() {
        return locationId != -1;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();

        bundle.putInt(PARAM_MAP_ID, mapId);
        // The root path is stored under the DB_PATH key, which is the same key the Bundle
        // constructor reads it back from.
        bundle.putString(PARAM_DB_PATH, rootPath);
        // All three values are always written, including -1 and a null path, so a bundle from this
        // method rebuilds an identical MapParams.
        bundle.putInt(PARAM_LOCATION_ID, locationId);

        return bundle;
    }

}
