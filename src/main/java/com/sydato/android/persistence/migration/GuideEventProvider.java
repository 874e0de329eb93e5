/*
 * The guide is passed with each call, so one provider can serve every guide.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.guide.GuideEvent;

/**
 * Looks up an event in a guide's database.
 */
public interface GuideEventProvider {

    GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId);
}
