/*
 * Passes PoiActivity to NewIntentFactory, so the links resolved through this factory start a new
 * PoiActivity.
 */
package com.sydato.android.controller;

import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

/**
 * Opens "poi" links, and "info" links (no id: the guide's own details), in PoiActivity.
 */
public class PoiIntentFactory extends NewIntentFactory {
    public PoiIntentFactory() {
        super(PoiActivity.class);
    }
}
