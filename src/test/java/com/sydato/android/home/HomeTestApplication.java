/*
 * Sets up, in a fixed order, the process-wide state the home feed reads: the INSTANCE and
 * RESOURCES statics, then time zones and API setup, then SpacesManager with its persisters, then
 * the build's default space if it is missing, and last the guide database and guide set.
 */
package com.sydato.android.home;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.DefaultSpace;
import com.sydato.android.spaces.GuidebookSessionStateHelper;
import com.sydato.android.spaces.persistence.AndroidSpaceFilePersister;
import com.sydato.android.spaces.persistence.AssetsDefaultThemeProvider;
import com.sydato.android.spaces.persistence.DaoSpaceDbPersister;
import com.sydato.android.spaces.persistence.SharedPrefsCurrentSpacePersister;
import com.sydato.android.spaces.persistence.SpacesManager;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * The app for the home screen's tests: the steps of AppStateUtil.onAppCreate that the home feed
 * rests on (time zones, API headers, the spaces with the build's default space, the guide
 * database and guide set), for tests that share a process. The whole start sets up process-wide
 * state once, so tests through it (*StartTest) get a process each.
 */
public class HomeTestApplication extends GuidebookApplication {

    @Override
    public void onCreate() {
        // These statics are assigned before any init call, so they are already in place when the
        // setup steps below run.
        INSTANCE = this;
        RESOURCES = getResources();
        JodaTimeAndroid.init(this);
        ApiUtils.init(this);
        SpacesManager.init(new AndroidSpaceFilePersister(this), new DaoSpaceDbPersister(this),
                new SharedPrefsCurrentSpacePersister(this), new AssetsDefaultThemeProvider(this),
                new GuidebookSessionStateHelper());
        // The default space is added only when no space with the build's space_uid exists yet, so
        // a space that is already stored is never added a second time.
        if (!SpacesManager.get().spaceExists(getString(R.string.space_uid))) {
            SpacesManager.get().add(new DefaultSpace(this));
        }
        GuidebookDatabase.initialize(this);
        GuideSet.initialize(this);
    }
}
