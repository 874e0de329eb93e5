/*
 * Turns a guide item into pins and shows them. Each pin* call builds a new PinFactory over the
 * guide's session from Persistence.GUIDE_SESSION and passes its list to dropPins. One pin is
 * dropped at once, and several go to MultiplePinActivity for the user to choose from.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MultiplePinActivity;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows where a guide's location, POI or event is: one pin is dropped at once, several are offered
 * for a choice in MultiplePinActivity.
 */
public class PinDropper {

    /**
     * Narrowed from the long guide id, since Pin.drop and the activity params take an int.
     */
    private final int guideId;

    public PinDropper(Guide guide, Context context) {
        this(guide.getGuideId(), context);
    }

    public PinDropper(long guideId, Context context) {
        // Guide ids must fit in an int; the cast keeps only the low 32 bits.
        this.guideId = (int) guideId;
    }

    public void pinLocation(int locationId, Activity activity) {
        dropPins(getPinFactory().fromLocation(locationId), activity);
    }

    public void pinPoi(int poiId, Activity activity) {
        dropPins(getPinFactory().fromPoi(poiId), activity);
    }

    public void pinEvent(int eventId, Activity activity) {
        dropPins(getPinFactory().fromEvent(eventId), activity);
    }

    /** Nothing happens for an empty list. */
    public void dropPins(List<Pin> pins, Context context) {
        if (pins.size() == 1) {
            // A single pin skips the chooser screen and opens its place directly.
            pins.get(0).drop(guideId, context);
        } else if (pins.size() > 1) {
            Intent intent = new Intent(context, MultiplePinActivity.class);
            // The pins are copied into an ArrayList for the params, so the caller's list is
            // neither shared nor required to be one.
            new MultiplePinActivity.Params(new ArrayList<>(pins), guideId).setAsExtras(intent);
            context.startActivity(intent);
        }
    }

    private PinFactory getPinFactory() {
        // Widens the id back to long for the session lookup; a new factory is made on every pin*
        // call.
        return new PinFactory(Persistence.GUIDE_SESSION.get((long) guideId));
    }
}
