/*
 * Detail context for a guide event, and a Context subclass that session views cast their inflation
 * context to. The constructor queries the event-location rows for this context's id from the
 * guide's DaoSession. It stores both a display location string and the map pins built from those
 * rows, and the getters return those stored values.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PinFactory;

import java.util.ArrayList;
import java.util.List;

public class SessionDetailsContext extends ModuleDetailsContext {

    private final String location;
    private final ArrayList<Pin> pins;
    /**
     * Public so views such as EventVisibilityLayout and SpotsRemainingPill can read the event
     * directly.
     */
    public final GuideEvent session;

    @Override
    public String getSubtitle() {
        // Event detail screens show no subtitle.
        return null;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public List<Pin> getPins() {
        return pins;
    }

    @Override
    public String getType() {
        return "event";
    }

    public SessionDetailsContext(Context context, Guide guide, GuideEvent session) {
        super(context, guide, session);

        this.session = session;

        // Each guide has its own DaoSession, chosen by guide id. This database read runs on
        // whichever thread constructs the context.
        DaoSession daoSession = Persistence.GUIDE_SESSION.get(guide.getId());
        List<GuideEventLocation> eventLocations = daoSession.getGuideEventLocationDao().queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(getId()))
                .list();
        location = getLocation(eventLocations);
        // Pins are built from the same location rows that produce the location text.
        pins = new PinFactory(daoSession).fromEventLocations(eventLocations);
    }

    /**
     * No rows gives null. Two or more rows give the localized MULTIPLE_LOCATIONS string. One row
     * gives its location name, or "" when the row has no linked location.
     */
    private String getLocation(List<GuideEventLocation> eventLocations) {
        if (eventLocations.isEmpty()) {
            return null;
        } else if (eventLocations.size() > 1) {
            return getString(R.string.MULTIPLE_LOCATIONS);
        } else {
            GuideLocation location = eventLocations.get(0).getLocation();
            return location == null ? "" : location.getName();
        }
    }
}
