/*
 * Provides the details screen's data for one point of interest: type "poi", a trimmed label as
 * subtitle, and a location text and map pins derived from the POI's location links. The
 * constructor queries those links once from the guide's DAO session and stores both results. Later
 * getters return these fixed values without querying again.
 */
package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PinFactory;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailsContext extends ModuleDetailsContext {

    public final GuidePoi poi;

    private final String location;
    private final ArrayList<Pin> pins;

    @Override
    public String getType() {
        return "poi";
    }

    @Override
    public String getSubtitle() {
        // The label is trimmed, and a missing or blank label becomes null; for example "  Booth 4
        // " gives "Booth 4", while "   " gives null.
        String label = poi.getLabel();
        if (label != null) {
            label = label.trim();
            if (TextUtils.isEmpty(label)) {
                label = null;
            }
        }
        return label;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public List<Pin> getPins() {
        return pins;
    }

    public PoiDetailsContext(Context context, Guide guide, GuidePoi poi) {
        super(context, guide, poi);

        DaoSession guideSession = Persistence.GUIDE_SESSION.get(guide.getId());

        // getId() here is the inherited one, since the poi field is assigned only after this
        // query.
        List<GuidePoiLocation> poiLocations = guideSession.getGuidePoiLocationDao()
                .queryBuilder()
                .where(GuidePoiLocationDao.Properties.PoiId.eq(getId()))
                .list();

        this.poi = poi;
        this.location = getLocation(poiLocations);
        // Text and pins are both derived from the same queried link list.
        this.pins = new PinFactory(guideSession).fromPoiLocations(poiLocations);
    }

    /**
     * No links gives null, and two or more give the MULTIPLE_LOCATIONS string. Exactly one gives
     * its location's name, or null if that link has no location.
     */
    private String getLocation(List<GuidePoiLocation> locations) {
        String location = null;
        if (!locations.isEmpty()) {
            if (locations.size() > 1) {
                location = getString(R.string.MULTIPLE_LOCATIONS);
            } else {
                GuideLocation guideLocation = locations.get(0).getLocation();
                if (guideLocation != null) {
                    location = guideLocation.getName();
                }
            }
        }
        return location;
    }
}
