/*
 * Implemented by a map screen that registers with MapViewerFactory, and by the factory's
 * MapActivity fallback.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.model.MapParams;

/**
 * Shows a guide's map, optionally with one location selected.
 */
public interface MapViewer {
    void viewMap(MapParams params, Context context);
}
