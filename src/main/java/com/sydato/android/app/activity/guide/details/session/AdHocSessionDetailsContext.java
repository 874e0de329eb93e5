/*
 * Details data for a schedule event backed by an ad hoc schedule item: the subtitle is always
 * null, the location text comes from the event, and the only map pin comes from the ad hoc item's
 * location fields. The constructor copies those fields into selectedLocation before building pins.
 * That order matters because the pin list is made from that one Location together with the ad hoc
 * item's id.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.controller.Pin;
import com.sydato.android.feature.schedule.adhoc.Location;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

public class AdHocSessionDetailsContext extends SessionDetailsContext {

    public final GuideEvent session;

    private final String location;
    private final ArrayList<Pin> pins;
    /**
     * Filled by setAdHocScheduleLocation during construction and read right after to build the
     * pins.
     */
    private Location selectedLocation;

    @Override
    public String getType() {
        return "event";
    }

    @Override
    public String getSubtitle() {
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

    public AdHocSessionDetailsContext(Context context, Guide guide, GuideEvent session) {
        super(context, guide, session);

        this.session = session;
        // The displayed location is the event's own string, independent of the ad hoc item's
        // location copied below.
        this.location = session.getLocationString();

        // The returned item is dereferenced at once, so a matching ad hoc schedule item must exist
        // for this guide and event.
        AdHocScheduleItem adHocScheduleItem = ScheduleUtil.getAdHocScheduleItem(context, guide.getId(), session.getId());
        setAdHocScheduleLocation(adHocScheduleItem);

        DaoSession guideSession = Persistence.GUIDE_SESSION.get(guide.getId());
        ArrayList<Location> adHocLocations = new ArrayList<>();
        // The list always holds exactly one Location.
        adHocLocations.add(selectedLocation);
        this.pins = new PinFactory(guideSession).fromAdHocEventLocations(adHocLocations, adHocScheduleItem.getId());
    }

    private void setAdHocScheduleLocation(AdHocScheduleItem adHocScheduleItem) {
        Location location = new Location();
        location.setName(adHocScheduleItem.getLocationName());
        location.setAddress(adHocScheduleItem.getLocationAddress());
        // Latitude and longitude are set only when present, so missing coordinates leave
        // Location's own defaults. The other fields are copied as they are, nulls included.
        if (adHocScheduleItem.getLocationLat() != null) {
            location.setLatitude(adHocScheduleItem.getLocationLat());
        }
        if (adHocScheduleItem.getLocationLon() != null) {
            location.setLongitude(adHocScheduleItem.getLocationLon());
        }
        location.setStreet(adHocScheduleItem.getLocationStreet());
        location.setCity(adHocScheduleItem.getLocationCity());
        location.setZipcode(adHocScheduleItem.getLocationZipcode());
        location.setState(adHocScheduleItem.getLocationState());
        location.setCountry(adHocScheduleItem.getLocationCountry());
        selectedLocation = location;
    }
}
