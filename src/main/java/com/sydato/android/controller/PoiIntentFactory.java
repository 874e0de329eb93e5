package com.sydato.android.controller;

import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

/**
 * Opens links to one point of interest ("info", "poi") in PoiActivity, with its id.
 */
public class PoiIntentFactory extends NewIntentFactory {

    public PoiIntentFactory() {
        super(PoiActivity.class);
    }
}
