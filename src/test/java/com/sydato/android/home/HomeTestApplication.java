package com.sydato.android.home;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.controller.analytics.AnalyticsTrackerFactory;
import com.sydato.android.controller.analytics.MixPanelTracker;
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

import com.sydato.rxdownloader.RxDownloader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * The app for the home screen's tests: the steps of AppStateUtil.onAppCreate that the home feed
 * rests on (time zones, API headers, analytics, the spaces with the build's default space, the guide
 * database and guide set, the downloader). The whole start does not run under Robolectric yet (the response
 * cache's native SnappyDB, and the event bus taken before it is installed).
 */
public class HomeTestApplication extends GuidebookApplication {

    @Override
    public void onCreate() {
        INSTANCE = this;
        RESOURCES = getResources();
        JodaTimeAndroid.init(this);
        ApiUtils.init(this);
        AnalyticsTrackerFactory.getInstance().setTracker(new MixPanelTracker(this));
        SpacesManager.init(new AndroidSpaceFilePersister(this), new DaoSpaceDbPersister(this),
                new SharedPrefsCurrentSpacePersister(this), new AssetsDefaultThemeProvider(this),
                new GuidebookSessionStateHelper());
        if (!SpacesManager.get().spaceExists(getString(R.string.space_uid))) {
            SpacesManager.get().add(new DefaultSpace(this));
        }
        GuidebookDatabase.initialize(this);
        GuideSet.initialize(this);
        RxDownloader.initialize(Schedulers.io(), AndroidSchedulers.mainThread(), 5);
    }
}
