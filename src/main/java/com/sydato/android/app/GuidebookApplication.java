/*
 * Application entry point that publishes itself, its resources and app-wide managers through
 * static fields. It then bridges event-bus events to broadcasts, analytics and billing. onCreate
 * sets up in a fixed order: the instance, optional leak detection, resources, app state and the
 * bus, the parent's tracking set-up, then user registration and billing. It also watches guide
 * sessions starting so that billing learns the current guide's product and space.
 */
package com.sydato.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sydato.android.attendance.event.GuideAccessRevokedEvent;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.attendance.util.GuideAccessRevokedIntent;
import com.sydato.android.attendance.util.RegisterUserManager;
import com.sydato.android.billing.BillingManager;
import com.sydato.android.persistence.TrackedSession;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.SpaceTrackerEventBuilder;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.squareup.leakcanary.LeakCanary;

import de.greenrobot.event.EventBus;

public class GuidebookApplication extends TrackableApplication {
    public static GuidebookApplication INSTANCE;
    public static Resources RESOURCES;


    public static GuideAccessManager GUIDE_ACCESS_MANAGER;
    public static RegisterUserManager REGISTER_USER_MANAGER;
    public static BillingManager BILLING_MANAGER;

    @Override
    public void onCreate() {
        // This is set before the analyzer-process check, so INSTANCE is filled in even in the
        // process where the rest of set-up is skipped.
        INSTANCE = this;

        // LeakCanary runs its heap analysis in its own process. Returning here keeps the app from
        // initialising a second time there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        // Leak detection is opt-in through a private preference that defaults to false.
        SharedPreferences leakSharedPref = getSharedPreferences("leak_canary", Context.MODE_PRIVATE);
        boolean enabled = leakSharedPref.getBoolean("leak_canary", false);
        if (enabled) {
            LeakCanary.install(this);
        }

        RESOURCES = getResources();

        AppStateUtil.onAppCreate(this);
        // The analytics set-up (TrackableApplication) registers on the bus, so it runs once
        // AppStateUtil has installed the bus.
        super.onCreate();

        REGISTER_USER_MANAGER = new RegisterUserManager(this);
        // Registering makes the onEventMainThread methods below receive access-revoked and
        // space-changed events on the main thread.
        EventBus.getDefault().register(this);

        BILLING_MANAGER = new BillingManager(this);
        BILLING_MANAGER.onAppStart();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // This unregisters from the bus registered in onCreate, so the events above stop arriving.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        AppStateUtil.onAppConfigurationChanged(this, config);
    }

    public void onEventMainThread(GuideAccessRevokedEvent event) {
        sendBroadcast(new GuideAccessRevokedIntent(event.getGuideId()));
    }

    public void onEventMainThread(SpaceChangedEvent spaceChangedEvent){
        // The new space's uid is recorded as a persistent analytics property before the
        // SpaceAccess event for that space is tracked.
        AnalyticsTrackerUtil.registerPersistentProperty("space_uid", SpacesManager.get().getCurrentSpace().getUid());
        AnalyticsTrackerUtil.trackEvent(new SpaceTrackerEventBuilder(SpacesManager.get().getCurrentSpace(), "SpaceAccess").build());
    }

    @Override
    public void onSessionStarted(TrackedSession trackedSession) {
        super.onSessionStarted(trackedSession);
        // Only the guide session notifies billing. Nothing is sent when no guide is loaded or the
        // guide has no product identifier.
        if (trackedSession.getUuid().equals("GuideSession")) {
            // notify billing that a guide session has started
            String productId = (GlobalsUtil.GUIDE != null) ? GlobalsUtil.GUIDE.getProductIdentifier() : null;
            if (productId != null) {
                BILLING_MANAGER.onSessionStart(productId, SpacesManager.get().getCurrentSpace().getUid());
            }
        }
    }
}
