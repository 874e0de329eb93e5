package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.model.MapParams;

/**
 * Which map viewer shows a guide's maps: the map screen already open for the guide (it registers
 * itself), else a new map screen.
 */
public class MapViewerFactory {

    private static final SparseArray<MapViewer> VIEWERS = new SparseArray<>();

    private static final MapViewer NEW_MAP_SCREEN = new MapViewer() {
        @Override
        public void viewMap(MapParams params, Context context) {
            Intent intent = new Intent(context, MapActivity.class);
            params.setAsExtras(intent);
            context.startActivity(intent);
        }
    };

    public static void setViewer(int guideId, MapViewer viewer) {
        VIEWERS.put(guideId, viewer);
    }

    public static void removeViewer(int guideId) {
        VIEWERS.remove(guideId);
    }

    public static MapViewer getViewer(int guideId) {
        MapViewer viewer = VIEWERS.get(guideId);
        return viewer != null ? viewer : NEW_MAP_SCREEN;
    }
}
