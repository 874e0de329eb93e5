/*
 * A static registry of map viewers keyed by guide id. The methods are synchronized on the class,
 * so registrations and lookups from different threads see one map.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.model.MapParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The map viewer of each guide. A map screen that is showing registers itself, so map links of
 * that guide select on it; otherwise maps open in a new MapActivity.
 */
public class MapViewerFactory {

    /**
     * Each guide has at most one viewer; a second setViewer for the same id replaces the first.
     */
    private static final Map<Long, MapViewer> VIEWERS = new HashMap<>();

    private static final MapViewer ACTIVITY_VIEWER = new MapViewer() {
        @Override
        public void viewMap(MapParams params, Context context) {
            Intent intent = new Intent(context, MapActivity.class);
            // The params travel as intent extras for MapActivity to read.
            params.setAsExtras(intent);
            context.startActivity(intent);
        }
    };

    public static synchronized void setViewer(long guideId, MapViewer viewer) {
        VIEWERS.put(guideId, viewer);
    }

    public static synchronized void removeViewer(long guideId) {
        // A screen must remove itself when it stops showing; otherwise its guide's links keep
        // going to it.
        VIEWERS.remove(guideId);
    }

    public static synchronized MapViewer getViewer(long guideId) {
        MapViewer viewer = VIEWERS.get(guideId);
        return viewer != null ? viewer : ACTIVITY_VIEWER;
    }
}
