/*
 * Supplies the planner sync menu item, which exists only while the guide's mysSyncing option is
 * on. The title and enabled state come from the stored setup state each time the item is built,
 * and tapping it runs the syncer for this guide.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.controller.MysSyncer;
import com.sydato.android.persistence.GuideOptionPersistence;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.Persistence;

/**
 * Provides mysSync menu item
 */
public class MysSyncMenuItem implements MenuItemDescriptor {

    private final MysSyncer mysSyncer;

    private final MysSessionState mysSessionState = new MysSessionState(GuidebookApplication.INSTANCE);

    private final GuideOptionPersistence guideOptionPersistence;

    public MysSyncMenuItem(Activity activity, long guideId) {
        guideOptionPersistence = Persistence.GUIDE_OPTION_PERSISTENCE.get(guideId);
        mysSyncer = new MysSyncer(activity, guideId);
    }

    /**
     * Maps the setup state to a label, so SYNCING gives MYS_SYNCING and any unlisted state falls
     * through to SETTING_UP.
     */
    private int title(int setupState) {
        return setupState == MysSessionState.SETUP_COMPLETE ? R.string.SYNC_MY_PLANNER
                : setupState == MysSessionState.NOT_SETUP ? R.string.SETUP_SCHEDULE_SYNC
                : setupState == MysSessionState.SYNCING ? R.string.MYS_SYNCING
                : R.string.SETTING_UP;
    }

    /**
     * The item is clickable only when setup is complete or not started; while syncing or in any
     * other state it is shown disabled.
     */
    private boolean enabled(int setupState) {
        return setupState == MysSessionState.SETUP_COMPLETE || setupState == MysSessionState.NOT_SETUP;
    }

    @Override
    public MenuItem getMenuItem() {
        // Stays null when the guide option is off, which means no item is produced.
        MenuItem mysSyncMenuItem = null;
        if (guideOptionPersistence.mysSyncing()) {
            int setupState = mysSessionState.getSetupState();
            mysSyncMenuItem = new MenuItem(R.id.sync, title(setupState), 0, 0, enabled(setupState));
        }
        return mysSyncMenuItem;
    }

    @Override
    public void action() {
        mysSyncer.sync();
    }
}
