/*
 * Central analytics helper: it holds the event-name, property-key and property-value strings that
 * callers put on a TrackerEvent, plus two read-only enum-to-string maps for feed and photo
 * interactions. Callers build a TrackerEvent and pass it to trackEvent or enqueueTrackingEvent.
 * Those methods first run shouldTrackEvent, which lets an event through if it carries no guide id,
 * has one of three exempt names, or belongs to a downloaded guide whose summary allows logging.
 * Accepted events go to the tracker returned by the AnalyticsTrackerFactory singleton, and so do
 * the persistent-property calls, without that gate. The overloads that take an organization id
 * write that property onto the event before the gate runs.
 */
package com.sydato.android.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.AnalyticsTrackerFactory;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.util.Guide;
import com.sydato.android.persistence.guides.GuideSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackerUtil {

    public static final String ANALYTICS_TRACKING_LOG_TAG = "ANALYTICS TRACKING";

    /**
     * Naming pattern below: plain EVENT_PROPERTY_ constants are property keys in snake_case, those
     * containing VALUE_ are lowercase values for such keys, and those containing TYPE_ are
     * capitalised type values such as "Map" or "Note".
     */
    public static final String EVENT_PROPERTY_ALBUM_ID = "album_id";
    public static final String EVENT_PROPERTY_RESUMED = "resumed";
    public static final String EVENT_PROPERTY_SPACE_ID = "space_id";
    public static final String EVENT_PROPERTY_EVENT_ID = "event_id";
    public static final String EVENT_PROPERTY_TYPE_MAP = "Map";
    public static final String EVENT_PROPERTY_PLATFORM = "platform";
    public static final String EVENT_PROPERTY_TYPE_NOTE = "Note";
    public static final String EVENT_PROPERTY_VALUE_SCAN = "scan";
    public static final String EVENT_PROPERTY_TOUR_ID = "tour_id";
    public static final String EVENT_PROPERTY_APP_UID = "app_uid";
    public static final String EVENT_PROPERTY_CONTENT_ID = "content_id";
    public static final String EVENT_PROPERTY_MENUITEM_ID = "menuitem_id";
    public static final String EVENT_PROPERTY_POI_CATEGORY_ID = "poi_category_id";
    public static final String EVENT_PROPERTY_POI_ID = "poi_id";
    public static final String EVENT_PROPERTY_REDEEM_CODE = "redeem_code";
    public static final String EVENT_PROPERTY_SPACE_UID = "space_uid";
    public static final String EVENT_PROPERTY_SPONSOR_ID = "sponsor_id";
    public static final String EVENT_PROPERTY_TOUR_STOP_ID = "tour_stop_id";
    public static final String EVENT_PROPERTY_TYPE_EVENT = "Event";
    public static final String EVENT_PROPERTY_VALUE_ALBUM = "album";
    public static final String EVENT_PROPERTY_VALUE_LINK = "link";
    public static final String EVENT_PROPERTY_VALUE_NOTIFICATION = "notification";
    /**
     * Written onto events by the trackEvent and enqueueTrackingEvent overloads that take an
     * organization id, and only when that id is positive.
     */
    public static final String EVENT_PROPERTY_ORGANIZATION_ID = "organization_id";
    /**
     * Read by shouldTrackEvent as the fallback guide id when guide_id is missing, empty or not
     * positive.
     */
    public static final String EVENT_PROPERTY_ORIGIN_GUIDE_ID = "origin_guide_id";
    public static final String EVENT_PROPERTY_DETAIL_VIEW_PRESENTED = "detail_view_presented";
    public static final String PROPERTY_PLATFORM_ID = "platform_id";
    public static final String EVENT_PROPERTY_TIME_SINCE_START = "time_since_start";
    public static final String EVENT_PROPERTY_TYPE_CUSTOM = "Custom";
    public static final String EVENT_PROPERTY_VALUE_MESSAGES = "messages";
    public static final String EVENT_PROPERTY_VALUE_SCORE = "score";
    public static final String EVENT_PROPERTY_VALUE_SEARCH = "search";
    public static final String EVENT_PROPERTY_VALUE_WEBSITE = "website";
    /**
     * This key, PROPERTY_MIN_APP_VERSION and PROPERTY_APP_ID are registered as persistent
     * properties, each at most once, by the set...Property methods below.
     */
    public static final String PROPERTY_DEVICE_ID = "device_id";
    public static final String PROPERTY_MIN_APP_VERSION = "min_app_version";
    public static final String PROPERTY_APP_ID = "app_id";
    public static final String EVENT_PROPERTY_TYPE_NOTES = "Notes";
    public static final String EVENT_PROPERTY_VALUE_PHONE = "phone";
    public static final String EVENT_PROPERTY_VALUE_PUBLIC = "public";
    public static final String EVENT_PROPERTY_VALUE_QUIT = "quit";
    public static final String EVENT_PROPERTY_VALUE_ROOT = "root";
    public static final String EVENT_PROPERTY_VALUE_PROGRESS = "progress";
    public static final String EVENT_PROPERTY_VALUE_RECOMMENDED = "recommended";
    public static final String EVENT_PROPERTY_VALUE_TOUR_COMPLETION = "tour_completion";

    /**
     * EVENT_NAME_ constants are the CamelCase names events are sent under; shouldTrackEvent
     * compares event names with equals, so the exact spelling and case of these values matter.
     */
    public static final String EVENT_NAME_AD_HOC_EVENT_CREATED = "AdHocEventCreated";

    public static final String EVENT_NAME_AD_HOC_EVENT_DELETED = "AdHocEventDeleted";

    public static final String EVENT_NAME_AD_HOC_EVENT_DETAIL_VIEW = "AdHocEventDetailView";

    public static final String EVENT_NAME_AD_HOC_EVENT_UPDATED = "AdHocEventUpdated";

    public static final String EVENT_NAME_CHECKIN = "Checkin";

    public static final String EVENT_NAME_AUDIO_DOWNLOAD = "AudioDownload";

    public static final String EVENT_NAME_AUDIO_PAUSED = "AudioPaused";

    public static final String EVENT_NAME_APP_HOME_VEIWED = "AppHomeViewed";

    public static final String EVENT_NAME_AUDIO_PLAYED = "AudioPlayed";

    public static final String EVENT_NAME_APP_SESSION = "AppSession";

    public static final String EVENT_NAME_POI_PAGE_VIEW = "POIView";

    public static final String EVENT_NAME_CHAT_SENT = "ChatSent";

    public static final String EVENT_NAME_CONVERSATION_STARTED = "ConversationStarted";

    /**
     * One of the three event names that shouldTrackEvent lets through even when the event's guide
     * is not downloaded or does not allow logging.
     */
    public static final String EVENT_NAME_PREVIEW_GUIDE_DOWNLOAD = "PreviewGuideDownload";

    public static final String EVENT_NAME_CONNECTION_INITIATED = "ConnectionInitiated";

    public static final String EVENT_NAME_CONNECTION_RECIPROCATED = "ConnectionReciprocated";

    public static final String EVENT_NAME_NOTIFICATION_CENTER_ACTIVITY_TAP = "NotificationCenterActivityTap";

    public static final String EVENT_NAME_NOTIFICATION_CENTER_VIEW = "NotificationCenterView";

    public static final String EVENT_NAME_EVENT_PAGE_VIEW = "EventView";

    public static final String EVENT_NAME_GUIDEBOOK_ONBOARD_FLOW_ENTRANCE = "GuidebookOnboardFlowEntrance";

    public static final String EVENT_NAME_GUIDE_SESSION = "GuideSession";

    public static final String EVENT_NAME_GUIDEBOOK_ONBOARD_FLOW_EXIT = "GuidebookOnboardFlowExit";

    public static final String EVENT_NAME_PUSH_NOTIFICATION_LAUNCHED = "PushNotificationLaunched";

    /**
     * Exempt from the per-guide logging check in shouldTrackEvent, together with
     * PreviewGuideDownload and DeviceRegistered.
     */
    public static final String EVENT_NAME_GUIDE_DOWNLOAD = "GuideDownload";

    public static final String EVENT_NAME_NOTE_TAKEN = "NoteTaken";

    public static final String EVENT_NAME_PHOTO_DELETED = "PhotoDeleted";

    public static final String EVENT_NAME_PHOTO_VIEW = "PhotoView";

    public static final String EVENT_NAME_PHOTO_UPLOAD = "PhotoUpload";

    public static final String EVENT_NAME_SCHEDULE_WAITLIST = "ScheduleWaitlist";

    public static final String EVENT_NAME_PHOTO_REPORTED = "PhotoReported";

    public static final String EVENT_NAME_SCHEDULE_ADD = "ScheduleAdd";

    public static final String EVENT_NAME_SOCIAL_SHARE = "SocialShare";

    public static final String EVENT_NAME_SPACE_ACCESS = "SpaceAccess";

    public static final String EVENT_NAME_SPACE_DOWNLOAD = "SpaceDownload";

    public static final String EVENT_NAME_SPACE_DELETED_FROM_DEVICE = "SpaceDeletedFromDevice";

    public static final String EVENT_NAME_NPS_RESPONSE = "NPSResponse";

    public static final String EVENT_NAME_NPS_SKIP = "NPSSkip";

    public static final String EVENT_NAME_SPONSOR_BANNER_AD_PRESENTED = "BannerPresented";

    public static final String EVENT_NAME_SPONSOR_BANNER_AD_TAPPED = "BannerTapped";

    public static final String EVENT_NAME_TODO_CREATED = "TodoCreated";

    public static final String EVENT_NAME_MOBILE_ADMIN_NOTIFICATIONS_VIEW = "MobileAdminNotificationsView";

    public static final String EVENT_NAME_MOBILE_ADMIN_ROOT_VIEW = "MobileAdminRootView";

    public static final String EVENT_NAME_MOBILE_ADMIN_SUPPORT_VIEW = "MobileAdminSupportView";

    public static final String EVENT_NAME_GUIDE_MENUITEM_LAUNCH = "GuideMenuItemLaunch";

    public static final String EVENT_NAME_MOBILE_ADMIN_SESSIONS_VIEW = "MobileAdminSessionsView";

    public static final String EVENT_NAME_MOBILE_ADMIN_SUPPORT_ACTION = "MobileAdminSupportAction";

    public static final String EVENT_NAME_GUIDE_PREVIEW_SIGN_IN_VIEW_PRESENTED = "GuidePreviewSignInViewPresented";

    public static final String EVENT_NAME_GUIDE_USER_LOGIN = "GuideUserLogin";

    public static final String EVENT_NAME_INTERACT_FEED_VIEW = "InteractFeedView";

    public static final String EVENT_NAME_INTERACT_FEED_REFRESH = "InteractFeedRefresh";

    public static final String EVENT_NAME_GUIDE_USER_SIGNUP = "GuideUserSignUp";

    public static final String EVENT_NAME_INTERACT_FEED_CARD_INTERACTION = "InteractFeedCardInteraction";

    public static final String EVENT_NAME_INTERACT_FEED_CARD_LIKE = "InteractFeedCardLike";

    public static final String EVENT_NAME_INTERACT_FEED_POST_COMMENT = "InteractFeedPostComment";

    public static final String EVENT_NAME_INTERACT_FEED_POST_CREATED = "InteractFeedPostCreated";

    public static final String EVENT_NAME_INTERACT_FEED_PHOTO_POST_DELETED = "InteractFeedPhotoPostDeleted";

    public static final String EVENT_NAME_INTERACT_FEED_PHOTO_POST_REPORTED = "InteractFeedPhotoPostReported";

    public static final String EVENT_NAME_TOUR_ENDED = "TourEnded";

    public static final String EVENT_NAME_TOUR_STARTED = "TourStarted";
    
    public static final String EVENT_NAME_TOUR_STOP_DECLARATION = "TourStopDeclaration";
    
    public static final String EVENT_NAME_TOUR_STOP_REACHED = "TourStopReached";


    public static final String EVENT_PROPERTY_POSITION = "position";
    public static final String EVENT_PROPERTY_START_TIME = "start_time";
    public static final String EVENT_PROPERTY_EXPERIMENT = "experiment";
    public static final String EVENT_PROPERTY_EXPERIENCE = "experience";
    public static final String EVENT_PROPERTY_POST_ID = "post_id";
    public static final String EVENT_PROPERTY_COMMENT_ID = "comment_id";
    public static final String EVENT_PROPERTY_PERCENT_DOWNLOADED = "percent_downloaded";
    /**
     * The primary guide id that shouldTrackEvent reads. It is parsed as a decimal int, so a
     * non-numeric value stops the event unless its name is exempt.
     */
    public static final String EVENT_PROPERTY_GUIDE_ID = "guide_id";
    public static final String EVENT_PROPERTY_LOGIN_REQUIRED = "login_required";
    public static final String EVENT_PROPERTY_GATING_METHOD = "gating_method";
    public static final String EVENT_PROPERTY_PAYLOAD_DOWNLOADED = "payload_downloaded";
    public static final String EVENT_PROPERTY_NETWORK_REQUEST_MADE = "network_request_made";
    public static final String EVENT_PROPERTY_MENUITEM_TYPE = "menuitem_type";
    public static final String EVENT_PROPERTY_SPEAKER = "speaker";
    public static final String EVENT_PROPERTY_HEADPHONES = "headphones";
    public static final String EVENT_PROPERTY_THEME_ID = "theme_id";
    public static final String PROPERTY_GUIDE_USER_ID = "guide_user_id";
    public static final String EVENT_PROPERTY_TOUR_TRACK_ID = "tour_track_id";
    public static final String EVENT_PROPERTY_TYPE_POI = "POI";
    public static final String EVENT_PROPERTY_TYPE_PHOTO = "Photo";
    public static final String EVENT_PROPERTY_REGISTRATION_REQUIRED = "registration_required";
    public static final String PROPERTY_GUIDE_USER_GENDER = "guide_user_gender";
    public static final String EVENT_PROPERTY_CONTENT_TYPE = "content_type";
    public static final String EVENT_PROPERTY_SCREEN_INDEX = "screen_index";
    public static final String EVENT_PROPERTY_TYPE_ALBUM = "Album";
    public static final String EVENT_PROPERTY_AUTO_PLAYED = "auto_played";
    public static final String EVENT_PROPERTY_TYPE_GUIDE = "Guide";
    public static final String EVENT_PROPERTY_CARD_TYPE = "card_type";
    public static final String EVENT_PROPERTY_SSO_REQUIRED = "sso_required";
    public static final String EVENT_PROPERTY_DURATION_PLAYED = "duration_played";
    public static final String EVENT_PROPERTY_PHOTO_ID = "photo_id";
    public static final String EVENT_PROPERTY_LIKE_COUNT = "like_count";
    public static final String EVENT_PROPERTY_ACTION_TYPE = "action_type";
    public static final String EVENT_PROPERTY_COMPLETED = "completed";
    public static final String EVENT_PROPERTY_MENUITEM_PURPOSE = "menuitem_purpose";
    public static final String EVENT_PROPERTY_VALUE_CAMERA = "camera";
    public static final String EVENT_PROPERTY_TARGET_USER_ID = "target_user_id";
    public static final String EVENT_PROPERTY_RECEIVER = "receiver";
    public static final String EVENT_PROPERTY_CATEGORY_NAME = "category_name";
    public static final String EVENT_PROPERTY_VALUE_MENU_ITEM_CARDS = "menu_item_cards";
    public static final String EVENT_PROPERTY_INTERACTION_TYPE = "interaction_type";
    public static final String EVENT_PROPERTY_LAYER_CONVERSATION_ID = "layer_conversation_id";
    public static final String EVENT_PROPERTY_CHAT_LENGTH = "chat_length";
    public static final String EVENT_PROPERTY_HOUR_OF_DAY = "hour_of_day";

    public static final String EVENT_PROPERTY_VALUE_DRAWER = "drawer";
    public static final String EVENT_PROPERTY_VALUE_BROWSE = "browse";
    public static final String EVENT_PROPERTY_VALUE_EMAIL = "email";
    public static final String EVENT_PROPERTY_VALUE_GENDER_MALE = "m";
    public static final String EVENT_PROPERTY_VALUE_GENDER_FEMALE = "f";
    public static final String EVENT_PROPERTY_VALUE_GENDER_UNKNOWN = "unknown";
    public static final String EVENT_PROPERTY_VALUE_APP_DRAWER = "app_drawer";
    public static final String EVENT_PROPERTY_VALUE_GUIDE_DRAWER = "guide_drawer";
    public static final String EVENT_PROPERTY_VALUE_GUIDE_DISCOVERY = "guide_discovery";
    public static final String EVENT_PROPERTY_VALUE_GLOBAL = "global";
    public static final String EVENT_PROPERTY_VALUE_SIGNUP = "signup";
    public static final String EVENT_PROPERTY_VALUE_ONBOARDING = "onboarding";
    public static final String EVENT_PROPERTY_VALUE_LOGIN = "login";
    public static final String EVENT_PROPERTY_VALUE_GUIDE_PREVIEW_LOGIN = "guide_preview_login";
    public static final String EVENT_PROPERTY_VALUE_ACCOUNT_MANAGEMENT = "account_management";
    public static final String EVENT_PROPERTY_VALUE_EXPLORE = "explore";
    public static final String EVENT_PROPERTY_VALUE_BACK = "back";
    public static final String EVENT_PROPERTY_VALUE_ATTENDANCE = "attendance";
    public static final String EVENT_PROPERTY_VALUE_ATTENDEES_MODULE = "attendees_module";
    public static final String EVENT_PROPERTY_VALUE_MY_SCHEDULE = "my_schedule";
    public static final String EVENT_PROPERTY_VALUE_ACTIVITY_FEED = "activity_feed";
    public static final String EVENT_PROPERTY_VALUE_SIGN_UP_CARD = "sign_up_card";

    /**
     * One experiment key with two possible experience strings, one for each branch of the
     * experiment.
     */
    public static final String EXPERIMENT_1_KEY = "experiment_1";
    public static final String EXPERIMENT_1_EXPERIENCE_VALUE_TRUE = "facebook_signup_enabled";
    public static final String EXPERIMENT_1_EXPERIENCE_VALUE_FALSE = "facebook_signup_disabled";

    public static final String EVENT_PROPERTY_CONTEXT = "context";
    /**
     * This value, code and search_suggestion are among the ten strings that isNonCategoryName
     * accepts.
     */
    public static final String EVENT_PROPERTY_VALUE_BUNDLED = "bundled";
    public static final String EVENT_PROPERTY_VALUE_CODE = "code";
    public static final String EVENT_PROPERTY_VALUE_SEARCH_SUGGESTION = "search_suggestion";

    public static final String EVENT_NAME_ONBOARD_SCREEN_VIEWED = "OnboardScreenViewed";

    /**
     * Third event name exempt from the guide check in shouldTrackEvent, so it is tracked whatever
     * guide id it carries.
     */
    public static final String EVENT_NAME_DEVICE_REGISTERED = "DeviceRegistered";

    public static final String EVENT_PROPERTY_SERVICE_PROVIDER = "service_provider";
    public static final String EVENT_PROPERTY_PLAYBACK_METHOD = "playback_method";
    
    /**
     * Download Properties
     */
    public static final String EVENT_PROPERTY_DOWNLOAD_DID_COMPLETE = "did_complete";
    public static final String EVENT_PROPERTY_DOWNLOAD_DURATION = "download_duration";
    public static final String EVENT_PROPERTY_DOWNLOAD_CANCELLED = "download_cancelled";
    public static final String EVENT_PROPERTY_DOWNLOAD_METHOD = "download_method";

    /**
     * Guidebook Onboard Flow event properties
     */
    public static final String EVENT_PROPERTY_GUIDEBOOK_IS_DOWNLOADED = "guidebook_is_downloaded";
    /**
     * Also accepted by isNonCategoryName, along with the bundled and code values.
     */
    public static final String EVENT_PROPERTY_VALUE_ONE_STEP = "one_step";

    /**
     * Tour event properties
     */
    public static final String EVENT_PROPERTY_DURATION = "duration";
    public static final String EVENT_PROPERTY_TOUR_MEDIA_ID = "tour_media_id";
    public static final String EVENT_PROPERTY_DISTANCE_FROM_POINT = "distance_from_point";
    public static final String EVENT_PROPERTY_POSITION_ACCURACY = "position_accuracy";

    public static final String EVENT_PROPERTY_SEARCH_HISTORY = "search_history";

    public static final String EVENT_PROPERTY_ENROUTE = "enroute";
    public static final String EVENT_PROPERTY_GBURL = "gburl";

    public static final String EVENT_PROPERTY_DISTANCE_FROM_GUIDE = "distance_from_guide";

    /**
     * Third Party Account properties
     */
    public static final String EVENT_PROPERTY_METHOD_TYPE = "method_type";
    public static final String EVENT_NAME_THIRD_PARTY_ACCOUNT_LINKED = "ThirdPartyAccountLinked";

    public static final String EVENT_PROPERTY_MODE = "mode";

    /**
     * Offboarding events
     */

    public static final String EVENT_OFFBOARD_VIEW = "OffboardView";
    public static final String EVENT_OFFBOARD_ATTEMPT = "OffboardAttempt";
    public static final String EVENT_PROPERTY_INVITE_ONLY = "invite_only";

    /**
     * Feed interaction kinds. Callers get the string to send from FEED_INTERACTION_TYPE_MAP, which
     * has an entry for each of the twelve constants. A constant added here without a matching put
     * in the static block maps to null.
     */
    public enum FEED_INTERACTION_TYPE {
        VIEW_ADMIN_DETAIL,
        VIEW_POST_DETAIL,
        VIEW_USER_PROFILE,
        VIEW_ATTENDEES,
        VIEW_PHOTOS_DETAIL,
        VIEW_PHOTOS_ALBUM,
        VIEW_SESSION_DETAIL,
        VIEW_SCHEDULE,
        VIEW_MY_SCHEDULE,
        PHOTO_UPLOAD,
        CHECK_IN,
        VIEW_SPONSOR_DETAIL
    }

    /**
     * Photo interaction kinds, turned into snake_case strings through PHOTO_INTERACTION_TYPE_MAP,
     * which has one entry for each of the two constants.
     */
    public enum PHOTO_INTERACTION_TYPE {
        PHOTO_DELETE,
        PHOTO_REPORT
    }


    /**
     * Both maps are unmodifiable views, so put or remove on them throws
     * UnsupportedOperationException. The backing HashMaps are local to the static blocks, so
     * nothing else can change them.
     */
    public static final Map<FEED_INTERACTION_TYPE, String> FEED_INTERACTION_TYPE_MAP;
    public static final Map<PHOTO_INTERACTION_TYPE, String> PHOTO_INTERACTION_TYPE_MAP;
    static {
        // The map is filled in a local variable and wrapped only at the end, so the final field is
        // assigned exactly once and already holds every entry.
        Map<FEED_INTERACTION_TYPE, String> typeMap = new HashMap<FEED_INTERACTION_TYPE, String>();
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_ADMIN_DETAIL, "admin_detail_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_POST_DETAIL, "post_detail_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_USER_PROFILE, "user_profile_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_ATTENDEES, "attendees_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_PHOTOS_DETAIL, "photo_detail_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_PHOTOS_ALBUM, "photo_album_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_SESSION_DETAIL, "session_detail_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_SCHEDULE, "schedule_view");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_MY_SCHEDULE, "my_schedule_view");
        typeMap.put(FEED_INTERACTION_TYPE.PHOTO_UPLOAD, "photo_upload");
        typeMap.put(FEED_INTERACTION_TYPE.CHECK_IN, "check_in");
        typeMap.put(FEED_INTERACTION_TYPE.VIEW_SPONSOR_DETAIL, "sponsor_detail_view");
        FEED_INTERACTION_TYPE_MAP = Collections.unmodifiableMap(typeMap);
    }

    static {
        // Same build-then-wrap pattern as the feed map; the two static blocks run in source order
        // when the class is first initialised.
        Map<PHOTO_INTERACTION_TYPE, String> typeMap = new HashMap<PHOTO_INTERACTION_TYPE, String>();
        typeMap.put(PHOTO_INTERACTION_TYPE.PHOTO_DELETE, "photo_delete");
        typeMap.put(PHOTO_INTERACTION_TYPE.PHOTO_REPORT, "photo_report");
        PHOTO_INTERACTION_TYPE_MAP = Collections.unmodifiableMap(typeMap);
    }

    /**
     * Events that fail shouldTrackEvent are dropped without notice. A rejected event is not queued
     * or logged, and the caller gets no indication.
     */
    public static void trackEvent(TrackerEvent event) {
        if (shouldTrackEvent(event)) {
            AnalyticsTrackerFactory.getInstance().getTracker().trackEvent(event);
        }
    }

    /**
     * A zero or negative id leaves the event untouched. For example, trackEvent(e, 42) puts
     * organization_id 42 on e and then applies the usual gate. The property stays on the caller's
     * event object even if the gate then rejects it.
     */
    public static void trackEvent(TrackerEvent event, long organizationId) {
        if (organizationId > 0) {
            event.addProperty(EVENT_PROPERTY_ORGANIZATION_ID, organizationId);
        }

        trackEvent(event);
    }

    /**
     * The gate runs when the event is queued, not later, so an event stored here is not checked
     * again when dequeueTrackingEvent returns it.
     */
    public static void enqueueTrackingEvent(TrackerEvent event) {
        if (shouldTrackEvent(event)) {
            AnalyticsTrackerFactory.getInstance().getTracker().enqueueTrackingEvent(event);
        }
    }

    /**
     * Keyed variant: the same key is later passed to dequeueTrackingEvent or isTrackingEventQueued
     * to find this event.
     */
    public static void enqueueTrackingEvent(String key, TrackerEvent event) {
        if (shouldTrackEvent(event)) {
            AnalyticsTrackerFactory.getInstance().getTracker().enqueueTrackingEvent(key, event);
        }
    }

    /**
     * Adds the organization id only when it is positive, then defers to the single-argument
     * enqueue, which applies the gate.
     */
    public static void enqueueTrackingEvent(TrackerEvent event, long organizationId) {
        if (organizationId > 0) {
            event.addProperty(EVENT_PROPERTY_ORGANIZATION_ID, organizationId);
        }

        enqueueTrackingEvent(event);
    }

    /**
     * No shouldTrackEvent check happens here. What comes back, and what a missing key yields,
     * depends entirely on the tracker.
     */
    public static TrackerEvent dequeueTrackingEvent(String key) {
        return AnalyticsTrackerFactory.getInstance().getTracker().dequeueTrackingEvent(key);
    }

    /**
     * Pure pass-through to the current tracker; it neither reads nor changes the event's
     * properties.
     */
    public static boolean isTrackingEventQueued(String key) {
        return AnalyticsTrackerFactory.getInstance().getTracker().isTrackingEventQueued(key);
    }

    /**
     * Persistent properties skip the guide-based gate entirely and are handed straight to the
     * tracker, which attaches them as it sees fit.
     */
    public static void registerPersistentProperty(String propertyName, String value) {
        AnalyticsTrackerFactory.getInstance().getTracker().registerPersistentProperty(propertyName, value);
    }

    /**
     * The "Once" variant leaves the handling of an already registered property to the tracker. The
     * three set...Property helpers below all use it.
     */
    public static void registerPersistentPropertyOnce(String propertyName, String value) {
        AnalyticsTrackerFactory.getInstance().getTracker().registerPersistentPropertyOnce(propertyName, value);
    }

    public static void unregisterPersistentProperty(String propertyName) {
        AnalyticsTrackerFactory.getInstance().getTracker().unregisterPersistentProperty(propertyName);
    }

    /**
     * The value comes from ApiUtils.getUUID for this context and is registered under device_id
     * through the register-once path.
     */
    public static void setDeviceIdProperty(Context context) {
        AnalyticsTrackerUtil.registerPersistentPropertyOnce(
                AnalyticsTrackerUtil.PROPERTY_DEVICE_ID,
                ApiUtils.getUUID(context));
    }
    
    /**
     * The integer resource is converted to a decimal string because persistent property values are
     * Strings.
     */
    public static void setMinAppVersionProperty(Context context) {
        AnalyticsTrackerUtil.registerPersistentPropertyOnce(
                AnalyticsTrackerUtil.PROPERTY_MIN_APP_VERSION,
                Integer.toString(context.getResources().getInteger(R.integer.gb_version)));
    }

    /**
     * The app id comes from Build.getAppId for the given context and is registered once under
     * app_id.
     */
    public static void setAppIdProperty(Context context) {
        AnalyticsTrackerUtil.registerPersistentPropertyOnce(
                AnalyticsTrackerUtil.PROPERTY_APP_ID,
                Build.getAppId(context));
    }

    /**
     * Returns false when the context is null, or when either the default preferences or the
     * resources are null. Otherwise the result is simply the use_analytics boolean resource.
     */
    public static boolean isAnalyticsTrackerEnabled(Context context) {
        if (context != null) {
            if (PreferenceManager.getDefaultSharedPreferences(context) != null && context.getResources() != null) {
                // The debug preference is read but does not affect the result
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debugAnalytics", false);
                return context.getResources().getBoolean(R.bool.use_analytics);
            }
        }
        return false;
    }

    /**
     * Matching is exact and case-sensitive against ten fixed values: "search" returns true but
     * "Search" returns false. A null categoryName throws NullPointerException, because equals is
     * called on it.
     */
    public static boolean isNonCategoryName(String categoryName) {
        return
                categoryName.equals(EVENT_PROPERTY_VALUE_SEARCH) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_RECOMMENDED) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_BROWSE) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_CODE) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_SEARCH_SUGGESTION) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_SCAN) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_LINK) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_ROOT) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_BUNDLED) ||
                        categoryName.equals(EVENT_PROPERTY_VALUE_ONE_STEP);
    }

    /**
     * Decides whether an event reaches the tracker. An event with no name is never tracked. An
     * event with no usable guide id, or with an exempt name, always is. Any other event is tracked
     * only if its guide is downloaded and that guide's summary has shouldLogEvents set.
     */
    private static boolean shouldTrackEvent(TrackerEvent event) {
        String guideID = event.getProperty(AnalyticsTrackerUtil.EVENT_PROPERTY_GUIDE_ID);
        String originGuideID = event.getProperty(AnalyticsTrackerUtil.EVENT_PROPERTY_ORIGIN_GUIDE_ID);

        boolean shouldTrack = false;

        // Falls back to origin_guide_id when guide_id is missing, empty or not positive. For
        // example, guide_id "0" with origin_guide_id "17" continues as "17". If guide_id is "0"
        // and there is no origin id, the result is empty, which the check below treats as always
        // tracked.
        try {
            if (TextUtils.isEmpty(guideID) || Integer.parseInt(guideID) <=0)
                guideID = originGuideID;
        }catch (NumberFormatException ne){
            ne.printStackTrace();
        }

        // A null or empty event name leaves shouldTrack false, so such events never reach the
        // tracker.
        if (!TextUtils.isEmpty(event.getEventName())) {
            // Events that are not tied to a guide, plus the three download and registration names,
            // go through without a guide lookup.
            if (TextUtils.isEmpty(guideID) ||
                    event.getEventName().equals(AnalyticsTrackerUtil.EVENT_NAME_GUIDE_DOWNLOAD) ||
                    event.getEventName().equals(AnalyticsTrackerUtil.EVENT_NAME_PREVIEW_GUIDE_DOWNLOAD) ||
                    event.getEventName().equals(AnalyticsTrackerUtil.EVENT_NAME_DEVICE_REGISTERED)) {

                shouldTrack = true;
            } else if (parseGuideId(guideID) > 0) {
                Guide guide = GuideSet.get().getDownloadedWithId(Integer.valueOf(guideID));

                // A guide id that is not downloaded, or a guide without a summary, means false, as
                // does a summary whose shouldLogEvents flag is off.
                shouldTrack = guide != null && guide.getSummary() != null && guide.getSummary().shouldLogEvents;
            }
        }

        return shouldTrack;
    }

    /**
     * Returns 0 for any string Integer.parseInt rejects, null included. Callers therefore treat
     * non-numeric ids the same as zero.
     */
    private static int parseGuideId(String guideID) {
        try {
            return Integer.parseInt(guideID);
        } catch (NumberFormatException ne) {
            return 0;
        }
    }
}
