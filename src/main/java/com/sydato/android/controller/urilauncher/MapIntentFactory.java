package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.model.MapParams;

/**
 * Opens map links in MapActivity: the map named by the link's id, or the guide's first map.
 */
public class MapIntentFactory extends NewIntentFactory {

    public MapIntentFactory() {
        super(MapActivity.class);
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);
        GuideUri.Segment segment = uri.modules[uri.modules.length - 1];
        if (segment.hasId()) {
            new MapParams(segment.getId(), uri.guideId).setAsExtras(intent);
        }
        return intent;
    }
}
