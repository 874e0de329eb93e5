/*
 * Supplies the details screen's data for a whole guide. Id, cover image, name and description come
 * from the inherited guide. Location, subtitle and rating are looked up through the guide-keyed
 * Persistence stores. The constructor loads the guide's venues once and keeps a single pin for the
 * first one, which getPins and getLocation then reuse.
 */
package com.sydato.android.app.activity.guide.details.guide;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GuideDetailsContext extends DetailsContext {

    private final Pin pin;

    @Override
    public long getId() {
        return guide.getId();
    }

    @Override
    public String getImage() {
        return guide.getCoverPath();
    }

    @Override
    public String getTitle() {
        return guide.getName();
    }

    @Override
    public String getType() {
        return "guide";
    }

    @Override
    public String getDescription() {
        return guide.getDescription();
    }

    /**
     * A guide always reports no links.
     */
    @Override
    public String getLinks() {
        return null;
    }

    /**
     * The DAO session is fetched from the guide store on each call rather than kept, and the
     * stored pin turns it into a name.
     */
    @Override
    public String getLocation() {
        DaoSession guideSession = Persistence.GUIDE_SESSION.get(guide.getId());
        return pin.getLocationName(guideSession);
    }

    @Override
    public List<Pin> getPins() {
        return pin == null ? Collections.<Pin>emptyList() : Arrays.asList(pin);
    }

    /**
     * Needs at least one stored venue, because get(0) throws on an empty list; only that first
     * venue becomes the pin.
     */
    public GuideDetailsContext(Context baseContext, Guide guide) {
        super(baseContext, guide);

        List<GuideVenue> venues = Persistence.GUIDE_SESSION.get(guide.getId()).getGuideVenueDao().loadAll();
        GuideVenue launchingVenue = venues.get(0);
        pin = Pin.getVenuePin(launchingVenue);
    }

    @Override
    public String getSubtitle() {
        long guideId = guide.getId();
        // The guide id serves both as the key of the venue store and as the venue id passed to
        // getVenue.
        GuideVenue venue = Persistence.VENUE_PERSISTENCE.get(guideId).getVenue(guideId);

        // Each part is trimmed, so city, state, zipcode and street must be non-null. For example,
        // street "1 Main St", city "Springfield", state "IL" and zip "62701" are combined as "1
        // Main St" + newline + "Springfield, IL 62701".
        String cityStateZip = Util.joinStrings(" ",
                Util.joinStrings(", ", venue.getCity().trim(), venue.getState().trim()),
                venue.getZipcode().trim());
        String subtitle = Util.joinStrings("\n", venue.getStreet().trim(), cityStateZip);

        // An empty joined result is reported as null rather than as an empty string.
        return TextUtils.isEmpty(subtitle) ? null : subtitle;
    }

    @Override
    public boolean isRatingEnabled() {
        return Persistence.GUIDE_OPTION_PERSISTENCE.get(guide.getId()).rating();
    }
}
