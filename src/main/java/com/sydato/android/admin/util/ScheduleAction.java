/*
 * Opens the sessions admin screen for the item's guide. It passes the guide id and the product
 * identifier read from that guide's persistence entry.
 */
package com.sydato.android.admin.util;

import android.content.Context;

import com.sydato.android.admin.sessions.activity.AdminSessionsActivity;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.Persistence;

/**
 * Specific model class for representing the item in the drawer which activates the schedule (aka "Sessions") admin tool
 */
public class ScheduleAction extends AdminToolsAction {
    public ScheduleAction(GuideMenuItem item, String title, String subtitle) {
        super(item, title, subtitle);
    }

    @Override
    public void launchAction(Context context) {
        // These are the same guards as the notifications tool. Nothing happens when the
        // persistence registry, the item or the guide's entry is null, and no error is reported.
        if (Persistence.GUIDE_PERSISTENCE != null && getItem() != null) {
            GuidePersistence guidePersistence = Persistence.GUIDE_PERSISTENCE.get((long) getItem().getGuideId());
            if (guidePersistence != null) {
                AdminSessionsActivity.start(context, getItem().getGuideId(),
                        guidePersistence.getProductIdentifier(getItem().getGuideId()));
            }
        }
    }
}
