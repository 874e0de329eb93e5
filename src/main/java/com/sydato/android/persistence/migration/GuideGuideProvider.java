/*
 * Adapts a downloaded Guide to the GuideProvider interface. The guide is given directly or looked
 * up by numeric id in the shared GuideSet. The lookup can yield null; exists() reports that, and
 * only getGuideId guards it, returning -1.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

import org.joda.time.DateTimeZone;

public class GuideGuideProvider implements GuideProvider{
    private final Guide guide;

    @Override
    public boolean exists() {
        return guide != null;
    }

    @Override
    public String getName() {
        return guide.getName();
    }

    @Override
    public int getGuideId() {
        // Returns -1 instead of touching a null guide, e.g. for an id with no downloaded guide.
        return exists() ? guide.getGuideId() : -1;
    }

    @Override
    public String getProductIdentifier() {
        return guide.getProductIdentifier();
    }

    @Override
    public String getDatabasePath() {
        return guide.getDatabasePath();
    }

    @Override
    public DateTimeZone getDateTimeZone() {
        return guide.getSummary().dateTimeZone;
    }

    public GuideGuideProvider(Guide guide) {
        this.guide = guide;
    }

    public GuideGuideProvider(com.sydato.android.guide.Guide guide) {
        // The entity's Long id is narrowed with intValue before the lookup.
        this.guide = GuideSet.get().getDownloadedWithId(guide.getId().intValue());
    }

    public GuideGuideProvider(int guideId) {
        this.guide = GuideSet.get().getDownloadedWithId(guideId);
    }
}
