/*
 * Opens the notifications admin screen for the guide in the stored menu item. It takes a numeric
 * id from the "i" query parameter of the item's URL and the product identifier from that guide's
 * persistence entry.
 */
package com.sydato.android.admin.util;

import android.content.Context;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.admin.notifications.activity.AdminNotificationActivity;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.Persistence;

/**
 * Specific model class for representing the item in the drawer which activates the notifications admin tool
 */
public class NotificationAction extends AdminToolsAction {
    public NotificationAction(GuideMenuItem item, String title, String subtitle) {
        super(item, title, subtitle);
    }

    @Override
    public void launchAction(Context context) {
        // With no item or an uninitialised persistence registry there is nothing to launch, so it
        // returns quietly.
        if (getItem() == null || Persistence.GUIDE_PERSISTENCE == null) {
            return;
        }

        Uri uri = Uri.parse(getItem().getUrl());
        // Persistence entries are keyed by the guide id widened to long. With no entry for this
        // guide, the launch is skipped.
        GuidePersistence guidePersistence = Persistence.GUIDE_PERSISTENCE.get((long)getItem().getGuideId());

        if (guidePersistence != null) {
            // parseInt throws NumberFormatException when "i" is absent (null) or not numeric, for
            // example a URL with no query string. The failure is printed and sent to Crashlytics
            // instead of crashing, and nothing opens.
            try {
                AdminNotificationActivity.start(context, getItem().getGuideId(),
                        Integer.parseInt(uri.getQueryParameter("i")), guidePersistence.getProductIdentifier(getItem().getGuideId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
