package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MultiplePinActivity;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows where an item of a guide is: its one place directly, or a choice when it has several.
 */
public class PinDropper {

    private final int guideId;
    private final Context context;

    public PinDropper(long guideId, Context context) {
        this.guideId = (int) guideId;
        this.context = context;
    }

    public PinDropper(Guide guide, Context context) {
        this(guide.getGuideId(), context);
    }

    public void pinEvent(long eventId, Context context) {
        dropPins(pinFactory().fromEvent((int) eventId), context);
    }

    public void pinPoi(long poiId, Context context) {
        dropPins(pinFactory().fromPoi((int) poiId), context);
    }

    public void pinLocation(long locationId, Context context) {
        dropPins(pinFactory().fromLocation((int) locationId), context);
    }

    public void dropPins(List<Pin> pins, Context context) {
        if (pins == null || pins.isEmpty()) {
            return;
        }
        if (pins.size() == 1) {
            pins.get(0).drop(guideId, context);
        } else {
            Intent intent = new Intent(context, MultiplePinActivity.class);
            new MultiplePinActivity.Params(new ArrayList<>(pins), guideId).setAsExtras(intent);
            context.startActivity(intent);
        }
    }

    private PinFactory pinFactory() {
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        GuideDatabase database = guide.getDatabase(this.context);
        return new PinFactory(database.getSession());
    }
}
