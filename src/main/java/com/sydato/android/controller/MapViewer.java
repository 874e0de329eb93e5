package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.model.MapParams;

/**
 * Shows a guide map, possibly with a location picked out.
 */
public interface MapViewer {

    void viewMap(MapParams params, Context context);
}
