/*
 * Supplies a menu item for checking for guide updates, which runs an explicit update, unlike the
 * implicit one GuideUpdateView starts on resume.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.messaging.GuideActivityUpdater;

public class UpdateGuideMenuItem implements MenuItemDescriptor {

    private final GuideActivityUpdater updater;

    @Override
    public MenuItem getMenuItem() {
        return new MenuItem(R.id.update, R.string.UPDATES_CHECK_FOR);
    }

    @Override
    public void action() {
        updater.updateExplicit();
    }

    public UpdateGuideMenuItem(Activity activity, long guideId, String spaceUid) {
        updater = new GuideActivityUpdater(activity, guideId, spaceUid);
    }
}
