/*
 * Runs the app's lifecycle hooks: startup setup of libraries, storage, spaces, push and analytics,
 * then account changes for sign-in, sign-out and token expiry, guide opening, and first-launch
 * checks. All methods are static and share state through GlobalsUtil's static fields, the
 * SessionState singleton, shared preferences and the default EventBus. onAppCreate must run before
 * the other hooks, because they rely on the default bus, the database and SpacesManager that it
 * sets up. Account changes end by posting update events so that open screens refresh from the new
 * state.
 */
package com.sydato.android.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.DaoSession;
import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.GuideToSpaceRelationDao;
import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.SpaceDao;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.cache.AttendeeCache;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.controller.analytics.AnalyticsTrackerFactory;
import com.sydato.android.controller.analytics.MixPanelTracker;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.messaging.event.UpdateToolbarUserViewEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.Image;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.LogoutUser;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.FastDateTimeZoneProvider;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.persistence.migration.Utils;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.User;
import com.sydato.android.spaces.DefaultSpace;
import com.sydato.android.spaces.GuidebookSessionStateHelper;
import com.sydato.android.spaces.SpaceTrackerEventBuilder;
import com.sydato.android.spaces.persistence.AndroidSpaceFilePersister;
import com.sydato.android.spaces.persistence.AssetsDefaultThemeProvider;
import com.sydato.android.spaces.persistence.DaoSpaceDbPersister;
import com.sydato.android.spaces.persistence.SharedPrefsCurrentSpacePersister;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.sync.LikeSync;
import com.sydato.android.theme.ThemeManager;
import com.sydato.android.util.push.NotificationChannelManager;
import com.sydato.android.util.push.Push;
import com.sydato.rxdownloader.RxDownloader;
import com.instacart.library.truetime.TrueTime;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.danlew.android.joda.JodaTimeAndroid;

public class AppStateUtil {
    public static void onAppCreate(Application application) {
        // Installs the default bus before anything calls EventBus.getDefault(); greenrobot's
        // installDefaultEventBus fails if a default instance already exists, so this must stay the
        // first step.
        EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();

        io.fabric.sdk.android.Fabric.with(application, new Crashlytics.Builder()
                .disabled(false)
                .build());

        CrashlyticsUtil.setKeyCommitHash(application);

        JodaTimeAndroid.init(application);

        FastDateTimeZoneProvider.initialize();

        // Only configures TrueTime with a shared-preferences cache and a 3000 ms connection
        // timeout; nothing in this method starts a time sync.
        TrueTime.build().withSharedPreferences(application).withConnectionTimeout(3000).withNtpHost("time.google.com");

        ApiUtils.init(application);

        AnalyticsTrackerFactory.getInstance().setTracker(new MixPanelTracker(application));
        AnalyticsTrackerUtil.setDeviceIdProperty(application);

        // SpacesManager.init must come before initDefaultSpace, which reads SpacesManager.get().
        SpacesManager.init(new AndroidSpaceFilePersister(application),
                new DaoSpaceDbPersister(application),
                new SharedPrefsCurrentSpacePersister(application),
                new AssetsDefaultThemeProvider(application),
                new GuidebookSessionStateHelper());
        initDefaultSpace(application);

        // The database is initialised here, ahead of updateGuideSpaceRelations near the end of
        // this method, which opens a session on it.
        GuidebookDatabase.initialize(application);
        GuideSet.initialize(application);
        ScheduleUtil.initialize(application);

        Utils.migrateToSyncDb(application);

        NotificationChannelManager.Companion.initialize(application);

        Push.checkForPlayServices(application.getApplicationContext());
        Push push = Push.get(application);
        push.initialize(application);
        push.refresh();

        LocaleUtil.setLocaleFromPref(application);
        MessagingHelper.onAppCreate(application);

        GlobalsUtil.reset();

        // The static default base URLs are built from the configured hosts plus a trailing slash
        // and assigned before the cached user is loaded and likes are synced below.
        RetrofitProvider.BASE_URL_DEFAULT = Settings.getAPIHost(application) + "/";
        RetrofitProvider.MARIE_URL_DEFAULT = Settings.getMetricsHost(application) + "/";
        AccountUtil.loadCurrentUserFromCache(application);

        // Likes are synced at startup only when getJwtForGbst returns false.
        if (!AccountUtil.getJwtForGbst(application)) {
            LikeSync.syncLikes(application);
        }

        // Clearing the banner flag on every launch lets the attendee alert banner appear again
        // once per process start.
        resetAttendeeAlertBannerShown(application);

        Util.setMaxTextureSize(application);

        setAnalyticsSuperProperties(application);

        RxDownloader.initialize(Schedulers.io(), AndroidSchedulers.mainThread(), 5);

        // Runs after initDefaultSpace, so a default space has already been added when bundles are
        // linked to it.
        updateGuideSpaceRelations(application);
        ThemeManager.loadLastTheme();
        GuideAccessManager.get().onAppOpened();
        // Registered last, so lifecycle callbacks only start once every service above is ready.
        application.registerActivityLifecycleCallbacks(new AppInForegroundCallbacks());
    }

    public static void onAppConfigurationChanged(Context context, Configuration newConfig) {
        LocaleUtil.setLocaleFromPref(context);
    }

    /**
     * A null response is ignored entirely, and nothing is stored.
     */
    public static void onUserSignedIn(UserSignInResponse.Data data, Context context) {
        if (data != null) {
            onUserSignedIn(data.getJwt(), data.getUser(), context);
        }
    }

    /**
     * With a null context nothing happens; with a null user the token is still stored and applied,
     * but none of the user-dependent steps run.
     */
    public static void onUserSignedIn(String jwt, User currentUser, Context context) {
        if (context != null) {
            SessionState.getInstance(context).setData(jwt);
            // The token is stored and pushed to ApiUtils before any of the calls below, so the
            // messaging login, account sync and like sync that follow run after the new token is
            // in place.
            ApiUtils.updateAuthToken(context);

            if (currentUser != null) {
                AccountUtil.setCurrentUser(context, currentUser);
                TodoUtil.createTodoListIfNull(context, false);
                AnalyticsTrackerUtil.registerPersistentProperty("guide_user_id", currentUser.getIdLegacy());
                AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender", AccountUtil.getGenderTrackingValue(currentUser.getGender()));
                new MessagingHelper(context).authenticate();
                AccountUtil.sync(context);
                Push.get(context).refresh();
                resetAttendeeAlertBannerShown(context);
                // Uses GlobalsUtil.GUIDE_ID, so a check is queued only when a guide is open (id
                // above zero); -1 from onMyGuides skips it.
                checkAttendanceForGuide(context, GlobalsUtil.GUIDE_ID);
                LikeSync.syncLikes(context);
                ScheduleUtil.updateAdHocScheduleItems(context);
                EventBus.getDefault().post(new CurrentUserUpdatedEvent());
                EventBus.getDefault().post(new MyScheduleUpdateEvent());
            }
        }
    }

    /**
     * The request queue is cleared first so that no pending request runs after the session is
     * gone.
     */
    public static void onUserSignedOut(Context context) {
        RequestQueue.getInstance().clear();
        // Logout runs before the session data is cleared, so it still sees the signed-in session
        // state.
        LogoutUser.logout(context);
        SessionState.getInstance(context).clearData();
        ApiUtils.updateAuthToken(context);
        AccountUtil.setCurrentUser(context, null);
        CurrentUserAttendingEvents.getInstance().clearData();
        TwitterClient.logout(context);
        AccountUtil.clearSyncData(context);
        ScheduleUtil.cancelAllAlarms(context);
        TodoUtil.createTodoListIfNull(context, false);
        new MysSessionState(context).setSetupState(MysSessionState.NOT_SETUP);
        AnalyticsTrackerUtil.unregisterPersistentProperty("guide_user_id");
        // Gender is reset to the literal "unknown" rather than removed, while the user id property
        // is unregistered.
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender", "unknown");
        new MessagingHelper(context).deauthenticate();
        Push.get(context).refresh();
        CurrentUserAttendingEvents.getInstance().clearData();
        resetAttendeeAlertBannerShown(context);
        EventBus.getDefault().post(new CurrentUserUpdatedEvent());
        EventBus.getDefault().post(new UpdateToolbarUserViewEvent());
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }

    /**
     * Same teardown as onUserSignedOut, except that LogoutUser.logout is not called.
     */
    public static void onUserTokenExpired(Context context) {
        RequestQueue.getInstance().clear();
        SessionState.getInstance(context).clearData();
        ApiUtils.updateAuthToken(context);
        AccountUtil.setCurrentUser(context, null);
        CurrentUserAttendingEvents.getInstance().clearData();
        TwitterClient.logout(context);
        AccountUtil.clearSyncData(context);
        ScheduleUtil.cancelAllAlarms(context);
        TodoUtil.createTodoListIfNull(context, false);
        new MysSessionState(context).setSetupState(MysSessionState.NOT_SETUP);
        AnalyticsTrackerUtil.unregisterPersistentProperty("guide_user_id");
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender", "unknown");
        new MessagingHelper(context).deauthenticate();
        Push.get(context).refresh();
        CurrentUserAttendingEvents.getInstance().clearData();
        resetAttendeeAlertBannerShown(context);
        EventBus.getDefault().post(new CurrentUserUpdatedEvent());
        EventBus.getDefault().post(new UpdateToolbarUserViewEvent());
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }

    /**
     * The guide goes into GlobalsUtil first, because the attendance check's error path reads
     * GlobalsUtil.GUIDE rather than its own argument.
     */
    public static void onGuideOpen(Context context, Guide guide) {
        GlobalsUtil.setGuide(guide);
        checkAttendanceForGuide(context, guide);
        GuidebookApplication.REGISTER_USER_MANAGER.onGuideOpened(guide);
        GuideAccessManager.get().onGuideOpened(guide);
        GuideUtil.refreshGuideLastOpenDate(context, guide);
    }

    public static void onMyGuides(Context context) {
        // -1 marks "no guide open"; checkAttendanceForGuide treats any id of zero or below as
        // nothing to check.
        GlobalsUtil.GUIDE_ID = -1;
    }

    /**
     * Has a side effect: the first call writes the flag, so only that call returns true. Example:
     * on a fresh install the preference reads false, so isFirstLaunch is true, the flag is set to
     * true, and the method returns true; the next call reads true and returns false, since
     * isAlwaysFirstLaunch returns false.
     */
    public static boolean isFirstLaunch(final Context context) {
        boolean result = false;
        boolean isAlwaysFirstLaunch = isAlwaysFirstLaunch(context);

        boolean appNotFirstLaunchFlag =
                SharedPreferencesUtil.getBooleanPreference(context, "app_not_first_launch");
        boolean isFirstLaunch = !appNotFirstLaunchFlag;

        if (isFirstLaunch) {
            SharedPreferencesUtil.setPreference(
                    context,
                    "app_not_first_launch",
                    true,
                    SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
        }

        if (isFirstLaunch || isAlwaysFirstLaunch) {
            result = true;
        }

        return result;
    }

    /**
     * Hard-coded to false, so every caller that ORs it in gets only the stored first-launch or
     * do-once result.
     */
    public static boolean isAlwaysFirstLaunch(final Context context) {
        return false;
    }

    public static boolean shouldShowOnboarding(Context context) {
        // Util.doOnce is evaluated first and may record itself as done, so calling this method
        // can change the result of later calls.
        return Build.isNormal(context) && (Util.doOnce("MAIN_TUTORIAL", context) || isAlwaysFirstLaunch(context));
    }

    private static void resetAttendeeAlertBannerShown(Context context) {
        SharedPreferencesUtil.setPreference(
                context,
                "attendee_alert_banner_shown",
                false,
                SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
    }

    /**
     * Skips ids of zero or below and a null context, and queues a request only for a logged-in
     * user whose attendance for this guide is not already true. The id is cast to int for the
     * request.
     */
    private static void checkAttendanceForGuide(final Context context, final long guideId) {
        if (guideId <= 0 || context == null) {
            return;
        }

        if (SessionState.getInstance(context).isUserLoggedIn()
                && !CurrentUserAttendingEvents.getInstance().getAttendance(guideId)) {
            RequestQueue.getInstance().queue(new CheckInRequest.GetAttendance(context, (int) guideId) {

                @Override
                public void onSuccess(CheckInRequest.AttendanceResponse attendanceResponse) {
                    // The super call runs before the local update, so the base request's own
                    // handling happens first.
                    super.onSuccess(attendanceResponse);
                    // A null response leaves the stored attendance unchanged.
                    if (attendanceResponse != null) {
                        CurrentUserAttendingEvents.getInstance().setAttendance(
                                guideId, attendanceResponse.getAttending());
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // As a fallback when the request fails, attendance is taken as true if the
                    // current user is found in the attendee cache of the guide in
                    // GlobalsUtil.GUIDE. The fallback only ever sets true and never clears
                    // attendance.
                    super.onError(errorResponse);
                    // Without a current user, a current guide, or a non-empty product identifier
                    // there is no cache key, so the error leaves attendance unchanged.
                    if (GlobalsUtil.CURRENT_USER == null
                            || GlobalsUtil.GUIDE == null
                            || TextUtils.isEmpty(GlobalsUtil.GUIDE.getProductIdentifier())) {
                        return;
                    }

                    AttendeeCache attendeeCache
                            = new AttendeeCache(context, GlobalsUtil.GUIDE.getProductIdentifier());
                    if (attendeeCache.getAttendee(GlobalsUtil.CURRENT_USER.getId()) != null) {
                        CurrentUserAttendingEvents.getInstance().setAttendance(guideId, true);
                    }
                }

            });
        }
    }

    /**
     * A null guide is ignored; otherwise this delegates by id to the overload above, which applies
     * the remaining checks.
     */
    private static void checkAttendanceForGuide(final Context context, final Guide guide) {
        if (guide == null) {
            return;
        }

        checkAttendanceForGuide(context, guide.getGuideId());
    }

    /**
     * Device, minimum-version and app-id properties are always set; user properties are added only
     * with a context, a logged-in session and a loaded current user.
     */
    private static void setAnalyticsSuperProperties(Context context) {
        AnalyticsTrackerUtil.setDeviceIdProperty(context);
        AnalyticsTrackerUtil.setMinAppVersionProperty(context);
        AnalyticsTrackerUtil.setAppIdProperty(context);
        if (context != null
                && SessionState.getInstance(context).isUserLoggedIn()
                && GlobalsUtil.CURRENT_USER != null) {
            AnalyticsTrackerUtil.registerPersistentProperty(
                    "guide_user_id", GlobalsUtil.CURRENT_USER.getIdLegacy());
            AnalyticsTrackerUtil.registerPersistentProperty(
                    "guide_user_gender", GlobalsUtil.CURRENT_USER.getGender());
        }
    }

    private static void initDefaultSpace(Context context) {
        // Runs only when no space with the bundled space_uid exists yet, so after the first
        // successful run this method does nothing.
        if (!SpacesManager.get().spaceExists(context.getString(R.string.space_uid))) {
            DefaultSpace defaultSpace = new DefaultSpace(context);
            SpacesManager.get().add(defaultSpace);

            Bitmap appHomeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_home_icon);
            // The icon's file path is derived from the default space and an Image with the
            // bitmap's width and height and an empty string.
            File imageFile = SpacesManager.get().getFileForImage(defaultSpace, new Image(appHomeIcon.getWidth(), appHomeIcon.getHeight(), ""));
            try {
                boolean okToCompress;
                // Missing parent directories are created first so that createNewFile can succeed;
                // an existing file is simply overwritten.
                if (!imageFile.exists()) {
                    if (!imageFile.getParentFile().exists()) {
                        imageFile.getParentFile().mkdirs();
                    }
                    okToCompress = imageFile.createNewFile();
                } else {
                    okToCompress = true;
                }
                if (okToCompress) {
                    appHomeIcon.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(imageFile));
                } else {
                    // If the file can't be created, or an IOException occurs, a RuntimeException
                    // is thrown that escapes onAppCreate, so app startup fails instead of
                    // continuing without the icon.
                    throw new RuntimeException("Not enough space!");
                }
            } catch (IOException ignored) {
                throw new RuntimeException("Not enough space!");
            }

            SpacesManager.get().add(defaultSpace);
            // The default space becomes the current space only when it is first created here;
            // later launches keep whichever space was last persisted.
            SpacesManager.get().setCurrentSpace(defaultSpace.getUid());

            // The download event is tracked only when Build.isNormal is false.
            if (!Build.isNormal(context)) {
                AnalyticsTrackerUtil.trackEvent(new SpaceTrackerEventBuilder(defaultSpace, "SpaceDownload")
                        .addProperty("did_complete", true).build());
            }
        }
    }

    private static void updateGuideSpaceRelations(Context context) {
        // Opens its own app DaoSession from a new GuidebookDatabase, which relies on
        // GuidebookDatabase.initialize having run.
        DaoSession s = new GuidebookDatabase(context).newAppSession();
        GuideToSpaceRelationDao relationDao = s.getGuideToSpaceRelationDao();
        SpaceDao spaceDao = s.getSpaceDao();
        String defaultSpaceUid = context.getString(R.string.space_uid);
        // unique() looks up the single space whose uid equals the bundled space_uid; that space is
        // linked to every new bundle below.
        Space defaultSpace = spaceDao.queryBuilder().where(SpaceDao.Properties.Uid.eq(defaultSpaceUid)).unique();
        boolean isGuideAdded;
        // Each guide bundle directory name is used as a product identifier. Directories that
        // already have a relation are left alone, so repeated launches never insert duplicates.
        for (File file : GuideBundle.getGuideBundleDirectories(context)) {
            isGuideAdded = relationDao.queryBuilder()
                    .where(GuideToSpaceRelationDao.Properties.ProductIdentifier.eq(file.getName()))
                    .count() != 0;
            if (!isGuideAdded) {
                GuideToSpaceRelation relation = new GuideToSpaceRelation();
                relation.setProductIdentifier(file.getName());
                relation.addSpace(defaultSpace);
                relationDao.insert(relation);
            }
        }
    }
}
