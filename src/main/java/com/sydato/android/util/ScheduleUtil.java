/*
 * Static helpers behind a guide's schedule screens and the user's saved events. They place events
 * on calendar days using an hour offset that moves the day boundary, and they format dates, times
 * and reminder lead times. They read filter and title settings from Bundle arguments, intent
 * extras and a SharedPreferences file, and they parse track id lists into ids, tracks and colors.
 * They also load and change MySchedule and ad hoc items through new greenDAO sessions, and find
 * time conflicts between saved events. Adding or removing an event writes the item, replaces its
 * AlarmManager reminder, starts a sync when a user is logged in and posts MyScheduleUpdateEvent on
 * the EventBus.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.AdHocScheduleItemDao;
import com.sydato.android.Alert;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.sync.AdHocScheduleItemVersionManager;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.MyScheduleItemVersionManager;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.MyScheduleItemWrapper;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Every member is static. The shared mutable state is the three formatters that initialize sets,
 * the SCHEDULE preferences file, and the databases reached through a new session on each call.
 */
public class ScheduleUtil {

    /**
     * Prefix of the boolean preference that records, per schedule item id, whether the MySchedule
     * view is on; item id 12 gives the key showMySchedule_12.
     */
    private static final String SHOW_MY_SCHEDULE_KEY = "showMySchedule_";

    /**
     * Prefix of the preference that stores the last date viewed for a schedule item, saved as the
     * ISO text of a LocalDate so LocalDate.parse can read it back.
     */
    private static final String LAST_VIEWED_DATE_KEY_PREFIX = "lastViewedDate_";

    /**
     * Intent extra read by getStartDate; it must hold text that LocalDate.parse accepts.
     */
    private static final String START_DATE = "startDate";

    /**
     * Menu item purposes compared exactly, case included, with GuideMenuItem.getPurpose() when
     * choosing titles, toggles and schedule availability.
     */
    private static final String PURPOSE_SCHEDULE_TRACK = "Schedule Track";
    private static final String PURPOSE_SCHEDULE = "Schedule";

    private static final String TAG = "ScheduleUtil";

    /**
     * Value of MyScheduleItem.getSource() that isPresetSchedule looks for.
     */
    private static final int PRESET_SCHEDULE = 3;

    /**
     * Built with the device default locale when the class loads; initialize rebinds it to the
     * locale of the app's configuration.
     */
    private static DateTimeFormatter FORMAT_MONTH_DAY = DateTimeFormat.forPattern("MMM d")
            .withLocale(Locale.getDefault());

    /**
     * Medium date style, used instead of FORMAT_MONTH_DAY when the printed date falls in a
     * different year than its anchor.
     */
    private static DateTimeFormatter FORMAT_MONTH_DAY_YEAR = DateTimeFormat.mediumDate()
            .withLocale(Locale.getDefault());

    /**
     * Null until initialize runs, so the deprecated getDateTimeString overload depends on
     * initialize having been called.
     */
    private static DateFormat FORMAT_TIME;
    /**
     * Name of the private SharedPreferences file that holds both the last-viewed-date keys and the
     * MySchedule visibility keys.
     */
    private static final String PREFERENCE_NAME = "SCHEDULE";

    /**
     * FORMAT_TIME is set only on the first call and then kept, while both date formatters are
     * rebound to the current configuration locale on every call.
     */
    public static void initialize(Context context) {
        if (FORMAT_TIME == null) {
            FORMAT_TIME = android.text.format.DateFormat.getTimeFormat(context);
        }
        FORMAT_MONTH_DAY = FORMAT_MONTH_DAY.withLocale(context.getResources().getConfiguration().locale);
        FORMAT_MONTH_DAY_YEAR = FORMAT_MONTH_DAY_YEAR.withLocale(context.getResources().getConfiguration().locale);
    }

    /**
     * Appends the title as a query parameter exactly as given: a URL ending in ? gets title=X
     * directly, and any other URL gets &title=X, so u?a=1 becomes u?a=1&title=X.
     */
    public static String addTitle(String title, String url) {
        String titleParam = "title=" + title;
        return url.endsWith("?") ? url + titleParam : url + "&" + titleParam;
    }

    /**
     * A null event never matches. An empty filter accepts every other event; otherwise the event
     * passes when Util.intersects finds any of its track ids in the filter.
     */
    public static boolean matchesTracks(GuideEvent event, long[] trackFilter) {
        if (event == null) {
            return false;
        }
        return trackFilter.length == 0
                || Util.intersects(getTracks(event), trackFilter);
    }

    /**
     * Splits the event's track string on the pipe and skips empty pieces, so 3||7 yields [3, 7]. A
     * non-numeric piece is dropped after the guide and event ids are set as Crashlytics keys and
     * the exception is logged, so the remaining pieces are still parsed.
     */
    private static long[] getTracks(GuideEvent event) {
        List<Long> trackIdList = new ArrayList<>();
        String[] trackIds = event.getTracks().split("\\|");
        for (String trackId : trackIds) {
            if (!TextUtils.isEmpty(trackId)) {
                try {
                    trackIdList.add(Long.parseLong(trackId));
                } catch (NumberFormatException e) {
                    CrashlyticsUtil.setKeyGuideId(event.getGuideId().intValue());
                    CrashlyticsUtil.setKeyEventId(event.getId());
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        }
        long[] trackArray = new long[trackIdList.size()];
        for (int i = 0; i < trackIdList.size(); i++) {
            trackArray[i] = trackIdList.get(i);
        }
        return trackArray;
    }

    /**
     * The hour offset moves the day boundary. With offset 4, an item starting at 02:00 counts as
     * the previous day, because 02:00 minus four hours is 22:00 the evening before.
     */
    public static boolean isFirstDay(LocalDate localDate, int offset, AdHocScheduleItem adHocScheduleItem) {
        boolean isFirstDay = localDate.isEqual(LocalDateTime.fromDateFields(adHocScheduleItem.getStartTime()).minusHours(offset).toLocalDate());
        return isFirstDay;
    }

    /**
     * Only defined for items with an end time; an item without one raises a RuntimeException, so
     * callers must check the end time first.
     */
    public static boolean isEndDay(LocalDate localDate, int offset, AdHocScheduleItem adHocScheduleItem) {
        if (adHocScheduleItem.getEndTime() == null) {
            throw new RuntimeException("isEndDay is undefined for standard events.");
        }
        boolean isEndDay = localDate.isEqual(LocalDateTime.fromDateFields(adHocScheduleItem.getEndTime()).minusHours(offset).toLocalDate());
        return isEndDay;
    }

    /**
     * An item with no end time is single-day. Otherwise DateUtil.getDaysBetween counts days with
     * the same offset, and one or more days apart makes the item multi-day.
     */
    public static boolean isMultiDayEvent(int offset, AdHocScheduleItem adHocScheduleItem) {
        LocalDateTime start = LocalDateTime.fromDateFields(adHocScheduleItem.getStartTime());
        LocalDateTime end = adHocScheduleItem.getEndTime() != null ? LocalDateTime.fromDateFields(adHocScheduleItem.getEndTime()) : null;
        boolean isMultiDayEvent = start != null && end != null && DateUtil.getDaysBetween(start, end, offset) >= 1;
        return isMultiDayEvent;
    }

    /**
     * Same offset rule as the ad hoc overload, applied to the event's local start time.
     */
    public static boolean isFirstDay(LocalDate localDate, int offset, GuideEvent guideEvent) {
        boolean isFirstDay = localDate.isEqual(guideEvent.getLocalStartTime().minusHours(offset).toLocalDate());
        return isFirstDay;
    }

    /**
     * Like the ad hoc overload, this throws for events without a local end time.
     */
    public static boolean isEndDay(LocalDate localDate, int offset, GuideEvent guideEvent) {
        if (guideEvent.getLocalEndTime() == null) {
            throw new RuntimeException("isEndDay is undefined for standard events.");
        }
        boolean isEndDay = localDate.isEqual(guideEvent.getLocalEndTime().minusHours(offset).toLocalDate());
        return isEndDay;
    }

    /**
     * Needs both a local start and a local end; an event missing either is never multi-day.
     */
    public static boolean isMultiDayEvent(int offset, GuideEvent guideEvent) {
        LocalDateTime start = guideEvent.getLocalStartTime();
        LocalDateTime end = guideEvent.getLocalEndTime();
        boolean isMultiDayEvent = start != null && end != null && DateUtil.getDaysBetween(start, end, offset) >= 1;
        return isMultiDayEvent;
    }

    /**
     * Limited only when login is required and a positive maximum capacity is set; a null flag, a
     * null capacity or a capacity of zero or less makes the event unlimited.
     */
    public static boolean isLimitedEvent(GuideEvent event) {
        if (event.getRequireLogin() == null || !event.getRequireLogin() ||
            event.getMaxCapacity() == null || event.getMaxCapacity().intValue() <= 0) {
            return false;
        }

        return true;
    }

    public static boolean isStandardEvent(GuideEvent event, int offset) {
        return isStandardEvent(event.getLocalStartTime(), event.getLocalEndTime(), offset);
    }

    /**
     * Standard means there is no end time, or start and end fall on the same day after both are
     * shifted back by offset hours. With offset 3, an event from 22:00 to 01:00 the next day
     * shifts to 19:00 and 22:00 of one day, so it is standard.
     */
    public static boolean isStandardEvent(LocalDateTime localStartTime, LocalDateTime localEndTime, int offset) {
        return localEndTime == null ||
                localStartTime.minusHours(offset).toLocalDate().isEqual(
                    localEndTime.minusHours(offset).toLocalDate());
    }

    /**
     * Returns true when there are no positions. Returns false as soon as one start date lies after
     * the current moment; a start exactly equal to now counts as past.
     */
    public static boolean isAllEventsInPast(MyScheduleData context) {
        for (Integer position : context.getPositions()) {
            if (context.getStartDate(position).compareTo(DateTime.now().toDate()) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Places the floating local start in the current guide's time zone before comparing, so
     * GlobalsUtil.GUIDE must be set; a start equal to now counts as past.
     */
    public static boolean isEventInPast(GuideEvent guideEvent) {
        return guideEvent.getLocalStartTime().toDateTime(GlobalsUtil.GUIDE.getSummary().dateTimeZone)
                .compareTo(DateTime.now()) <= 0;
    }

    @Deprecated
    public static String getRangeString(LocalDateTime start, LocalDateTime end) {
        // Each side is anchored to the other side's date, so dates are printed only when start and
        // end fall on different days, and a same-day range prints times only.
        return getDateTimeString(start, end.toLocalDate()) + " - " + getDateTimeString(end, start.toLocalDate());
    }

    public static String getRangeString(Context context, LocalDateTime start, LocalDateTime end) {
        return getDateTimeString(context, start, end.toLocalDate()) + " - " + getDateTimeString(context, end, start.toLocalDate());
    }

    public static String getRangeStringWithDate(Context context, LocalDateTime start, LocalDateTime end) {
        // The start is anchored to today, so its date appears unless it is today. The end is
        // anchored to the start's date and shows a date only when it falls on a different day.
        return getDateTimeString(context, start, LocalDate.now()) + " - " + getDateTimeString(context, end, start.toLocalDate());
    }

    public static String getDateRangeString(Context context, LocalDateTime start, LocalDateTime end) {
        // Prints dates only. Each side includes a year only when its year differs from the other
        // side's year.
        return getDateString(context, start, end.toLocalDate()) + " - " + getDateString(context, end, start.toLocalDate());
    }

    @Deprecated
    public static String getDateTimeString(LocalDateTime time, LocalDate anchor) {
        // A date prefix is added only when the time's date differs from the anchor. The deprecated
        // date formatter then adds the year only when it differs from the anchor's year.
        StringBuilder sb = needsDateString(time, anchor) ? getDateString(time, anchor) : new StringBuilder();
        if (sb.length() != 0) {
            sb.append(", ");
        }
        // Throws NullPointerException until initialize has set FORMAT_TIME.
        sb.append(FORMAT_TIME.format(time.toDate()));
        return sb.toString();
    }

    public static String getDateTimeString(Context context, LocalDateTime time, LocalDate anchor) {
        String dateStr = "";
        if (needsDateString(time, anchor)) {
            dateStr = getDateString(context, time, anchor);
        }
        if (dateStr.length() != 0) {
            dateStr += ", ";
        }
        dateStr += DateUtil.formatDateTime(context, time.toDate(), DateUtils.FORMAT_SHOW_TIME);

        // Capitalizes any lowercase noon produced by the time formatter.
        return dateStr.replace("noon", "Noon");
    }

    public static String getScheduleLocalizedDateTime(Context context, Date date) {
        // Joins the date, the localized separator string, a space and the localized time.
        return DateUtil.getDateString(date) + context.getString(R.string.DATE_TIME_SEPARATOR_TEXT) + " " + DateUtil.getLocalizedTimeString(context, date);
    }

    public static String getDateTimeString(Context context, LocalDateTime time, LocalDate anchor, int hoursOffset) {
        String dateStr = "";
        // Only the decision is shifted: the time minus hoursOffset is compared with the anchor,
        // while the printed date and time use the unshifted value. With offset 4, 02:00 on the day
        // after the anchor shifts to 22:00 on the anchor day, so no date is shown.
        if (needsDateString(time.minusHours(hoursOffset), anchor)) {
            dateStr = getDateString(context, time, anchor);
        }
        if (dateStr.length() != 0) {
            dateStr += ", ";
        }
        dateStr += DateUtil.formatDateTime(context, time.toDate(), DateUtils.FORMAT_SHOW_TIME);

        return dateStr.replace("noon", "Noon");
    }

    public static String getDateTimeStringWithDate(Context context, LocalDateTime time, LocalDate anchor) {
        // Unlike getDateTimeString, this always prints the date and does not capitalize noon.
        String dateStr = getDateString(context, time, anchor);
        if (dateStr.length() != 0) {
            dateStr += ", ";
        }
        dateStr += DateUtil.formatDateTime(context, time.toDate(), DateUtils.FORMAT_SHOW_TIME);
        return dateStr;
    }

    private static boolean needsDateString(LocalDateTime time, LocalDate anchor) {
        // True when the time's calendar date differs from the anchor; the time of day plays no
        // part.
        return !time.toLocalDate().isEqual(anchor);
    }

    @Deprecated
    public static StringBuilder getDateString(LocalDateTime date, LocalDate anchor) {
        // Uses the month-day-year form when the years differ and the month-day form otherwise, in
        // whatever locale initialize last set.
        return (date.getYear() != anchor.getYear()) ? new StringBuilder(FORMAT_MONTH_DAY_YEAR.print(date)) : new StringBuilder(FORMAT_MONTH_DAY.print(date));
    }

    public static String getDateString(Context context, LocalDateTime date, LocalDate anchor) {
        return getDateString(context, date.toLocalDate(), anchor);
    }

    public static String getDateString(Context context, LocalDate date, LocalDate anchor) {
        // Weekday and month are abbreviated. The year is shown only when it differs from the
        // anchor's year, so an anchor in another year forces it.
        return (date.getYear() != anchor.getYear()) ? DateUtil.formatDateTime(context, date.toDate(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH) :
                                                      DateUtil.formatDateTime(context, date.toDate(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static boolean hasStartDate(Activity activity) {
        return activity.getIntent().hasExtra(START_DATE);
    }

    public static LocalDate getStartDate(Activity activity) {
        // LocalDate.parse fails when the extra is missing or not a valid date, so hasStartDate
        // should be checked first.
        return LocalDate.parse(activity.getIntent().getStringExtra(START_DATE));
    }

    public static void clearStartDate(Activity activity) {
        // Removing the extra stops later hasStartDate calls on the same intent from seeing the
        // date again.
        activity.getIntent().removeExtra(START_DATE);
    }

    private static String getLastViewedDateKey(int scheduleItemId) {
        return LAST_VIEWED_DATE_KEY_PREFIX + scheduleItemId;
    }

    public static boolean hasLastViewedDate(Context context, int scheduleItemId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.contains(getLastViewedDateKey(scheduleItemId));
    }

    public static LocalDate getLastViewedDate(Context context, int scheduleItemId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String date = preferences.getString(getLastViewedDateKey(scheduleItemId), null);
        // Returns null when no date was saved for this item.
        if (date != null) {
            return LocalDate.parse(date);
        }
        return null;
    }

    public static void setLastViewedDate(Context context, LocalDate lastViewedDate, int scheduleItemId) {
        // Stored as LocalDate.toString(), the ISO form that getLastViewedDate parses back. apply
        // writes the change asynchronously.
        String date = lastViewedDate.toString();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(getLastViewedDateKey(scheduleItemId), date).apply();
    }

    private static String getMyScheduleVisibilityKey(int scheduleItemId) {
        return SHOW_MY_SCHEDULE_KEY + scheduleItemId;
    }

    public static boolean shouldShowMySchedule(Context context, int scheduleItemId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so MySchedule stays off until setShowMySchedule stores true for this
        // item.
        return preferences.getBoolean(getMyScheduleVisibilityKey(scheduleItemId), false);
    }

    public static void setShowMySchedule(Context context, boolean showMySchedule, int scheduleItemId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(getMyScheduleVisibilityKey(scheduleItemId), showMySchedule).apply();
    }

    public static void saveOriginalArguments(Bundle args) {
        // The original_saved flag makes the copy happen once per Bundle, so the track, tracks and
        // filterMode values first seen survive later filter edits.
        if (!args.getBoolean("original_saved", false)) {
            args.putString("original_track", args.getString("track"));
            args.putString("original_tracks", args.getString("tracks"));
            args.putString("original_filterMode", args.getString("filterMode"));
            args.putBoolean("original_saved", true);
        }
    }

    public static void restoreTracksToOriginal(Bundle args) {
        // Restores only the two track keys; filterMode keeps its current value.
        args.putString("track", args.getString("original_track"));
        args.putString("tracks", args.getString("original_tracks"));
    }

    public static boolean isAttending(Bundle args) {
        if (args == null) {
            return false;
        }
        // Attending mode is the filterMode value has_alert; a null Bundle counts as not attending.
        return "has_alert".equals(args.getString("filterMode"));
    }

    public static void setIsAttending(Bundle args, boolean isAttending) {
        // Clearing writes an empty string instead of removing the key; isAttending reads that as
        // not attending.
        args.putString("filterMode", isAttending ? "has_alert" : "");
    }

    public static boolean enableMyScheduleToggle(Bundle args) {
        boolean serviceEnableMyScheduleToggle = false;
        // An explicit argument wins. Any value other than the string false enables the toggle,
        // including a key that holds no string value, because getString then returns null.
        if (args != null && args.containsKey("enableMyScheduleToggle")) {
            serviceEnableMyScheduleToggle = !"false".equals(args.getString("enableMyScheduleToggle"));
        } else {
            MenuItemsPersistence menuItemsPersistence = null;
            // Otherwise the current guide's menu decides. With no menu persistence, or a guide id
            // of zero or less, the toggle stays off.
            if (Persistence.MENU_ITEMS_PERSISTENCE != null && GlobalsUtil.GUIDE_ID > 0) {
                menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(GlobalsUtil.GUIDE_ID);
            }
            if (menuItemsPersistence != null) {
                List<GuideMenuItem> menuItems = menuItemsPersistence.getCurrentItems();
                GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
                serviceEnableMyScheduleToggle = shouldEnableScheduleToggle(currentItem, menuItems);
            }
        }
        return serviceEnableMyScheduleToggle;
    }

    public static boolean shouldEnableScheduleToggle(GuideMenuItem currentItem, List<GuideMenuItem> menuItems) {
        if (currentItem == null || menuItems == null || menuItems.isEmpty()) {
            return false;
        }
        for (GuideMenuItem item : menuItems) {
            // The current item's purpose is fixed during the loop. The method returns true when
            // the current item is Schedule or Schedule Track and any item is My Schedule, or when
            // the current item is My Schedule and any item is Schedule; Schedule Track items do
            // not count in the second case.
            if ((PURPOSE_SCHEDULE.equals(currentItem.getPurpose()) || PURPOSE_SCHEDULE_TRACK.equals(currentItem.getPurpose())) &&
                "My Schedule".equals(item.getPurpose())) {
                return true;
            }
            if ("My Schedule".equals(currentItem.getPurpose()) && PURPOSE_SCHEDULE.equals(item.getPurpose())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScheduleAvailable(Context context) {
        // True when the guide's menu holds at least one item with either schedule purpose.
        return GuideUtil.getMenuItemsWithPurpose(context, ScheduleUtil.PURPOSE_SCHEDULE).size() > 0
               || GuideUtil.getMenuItemsWithPurpose(context, ScheduleUtil.PURPOSE_SCHEDULE_TRACK).size() > 0;
    }

    public static List<MyScheduleItem> loadMyScheduleItems(Context context) {
        List<MyScheduleItem> myScheduleItems = null;

        // Opens a new app session on each call and keeps only visible items of
        // GlobalsUtil.GUIDE_ID.
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();

        QueryBuilder<MyScheduleItem> qb = null;
        if (myScheduleItemDao != null) {
            qb = myScheduleItemDao.queryBuilder();
        }
        if (qb != null) {
            qb.where(qb.and(MyScheduleItemDao.Properties.GuideId.eq(GlobalsUtil.GUIDE_ID), MyScheduleItemDao.Properties.Hidden.eq(false)));
            myScheduleItems = qb.list();
        }
        // Returns null instead of an empty list when no DAO or query builder was obtained, so
        // callers must handle null.
        return myScheduleItems;
    }

    public static boolean enableScheduleFilter(Context context, Bundle args, Guide guide) {
        boolean serviceEnableScheduleFilter = false;
        if (guide != null) {
            // An explicit enableScheduleFilter argument wins, and only the exact string true
            // enables the filter.
            if (args.containsKey("enableScheduleFilter")) {
                serviceEnableScheduleFilter = "true".equals(args.getString("enableScheduleFilter"));
            } else {
                long trackCount = guide.getDatabase(context).getSession().getGuideTrackDao().count();
                // With no tracks in the guide, or in attending mode, the filter stays off.
                if (trackCount <= 0 || "has_alert".equals(args.getString("filterMode"))) {
                    serviceEnableScheduleFilter = false;
                } else {
                    // Enabled unless the original arguments named exactly one track id, so both
                    // zero and several ids leave it on. Reads the original_ keys, which
                    // saveOriginalArguments must have stored.
                    serviceEnableScheduleFilter = ScheduleUtil.getOriginalTrackArray(args).size() != 1;
                }
            }
        }
        return serviceEnableScheduleFilter;
    }

    public static void setTitle(ScheduleActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        String title = getTitle(activity);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    private static String getTitle(ScheduleActivity activity) {
        Bundle params = activity.getIntent().getExtras();
        String title;
        // An explicit title extra wins even when empty. An empty or null title then falls back to
        // the string resource, not to the menu.
        if (params != null && params.containsKey("title")) {
            title = params.getString("title");
        } else {
            title = getTitleFromMenuItem(activity);
        }
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(R.string.GUIDE_OPTIONS_SCHEDULE_TITLE);
        }
        return title;
    }

    private static String getTitleFromMenuItem(ScheduleActivity activity) {
        GuideMenuItemDao guideMenuItemDao = activity.getGuide().getDatabase(activity).getSession().getGuideMenuItemDao();
        String title = null;
        List<GuideMenuItem> menuItems = guideMenuItemDao.loadAll();
        Bundle params = activity.getIntent().getExtras();
        // Looks for a Schedule Track item whose URL contains track=<id> as a substring. The loop
        // does not stop at a match, so the last matching item wins.
        if (params != null && params.containsKey("track") && !TextUtils.isEmpty(params.getString("track"))) {
            String trackUrl = "track=" + params.getString("track");
            for (GuideMenuItem menuItem : menuItems) {
                if (PURPOSE_SCHEDULE_TRACK.equals(menuItem.getPurpose()) &&
                    menuItem.getUrl().contains(trackUrl)) {
                    title = menuItem.getName();
                }
            }
        }
        // When no track item matched, falls back to the last Schedule item in the list.
        if (title == null) {
            for (GuideMenuItem menuItem : menuItems) {
                if (PURPOSE_SCHEDULE.equals(menuItem.getPurpose())) {
                    title = menuItem.getName();
                }
            }
        }
        return title;
    }

    public static int getNowPosition(Collection<LocalDate> schedule, DateTimeZone timeZone) {
        // An empty schedule is treated as before the event.
        if (schedule.isEmpty()) {
            throw new Now.BeforeEventException();
        }
        DateTime now = DateTime.now();
        return getCurrentPosition(schedule, timeZone, now);
    }

    public static boolean isEventHappening(Collection<LocalDate> schedule, DateTimeZone timeZone) {
        // The event is happening when getCurrentPosition finds a day without throwing; either
        // boundary exception becomes false.
        if (schedule == null || schedule.isEmpty()) {
            return false;
        }
        try {
            DateTime now = DateTime.now();
            getCurrentPosition(schedule, timeZone, now);
            return true;
        }
        catch (Now.BeforeEventException | Now.AfterEventException e) {
            return false;
        }
    }

    /**
     * Walks the days in the collection's iteration order, which must be ascending, and checks the
     * start boundary only for the first day. Returns the first day whose end, the next midnight in
     * timeZone, is still ahead. With days D1, D2 and D3 and now at 14:00 on D2, D1 has ended and
     * D2 has not, so the result is 1; once D3 ends it throws AfterEventException.
     */
    private static int getCurrentPosition(Collection<LocalDate> schedule, DateTimeZone timeZone, DateTime now) {
        int pos = 0;
        for (LocalDate date : schedule) {
            if (pos == 0 && isBeforeStartOfDay(now, date, timeZone)) {
                throw new Now.BeforeEventException();
            }
            if (isBeforeEndOfDay(now, date, timeZone)) {
                return pos;
            }
            ++pos;
        }
        throw new Now.AfterEventException();
    }

    private static boolean isBeforeEndOfDay(DateTime now, LocalDate date, DateTimeZone timeZone) {
        // The end of a day is exclusive: at exactly the next day's start in timeZone the day is
        // over.
        return now.isBefore(date.plusDays(1).toDateTimeAtStartOfDay(timeZone));
    }

    private static boolean isBeforeStartOfDay(DateTime now, LocalDate date, DateTimeZone timeZone) {
        return now.isBefore(date.toDateTimeAtStartOfDay(timeZone));
    }

    public static List<Long> getTrackArray(Bundle params) {
        if (params == null) {
            // The empty list returned for a null Bundle is immutable, so callers must not add to
            // it; a non-null Bundle yields a new mutable list.
            return Collections.emptyList();
        }
        String trackParam = params.getString("track");
        String tracksParam = params.getString("tracks");

        // Ids from the single track value come first, then the ids from tracks; duplicates are
        // kept.
        List<Long> trackArray = getTrackArray(trackParam);
        trackArray.addAll(getTrackArray(tracksParam));

        return trackArray;
    }

    public static List<Long> getOriginalTrackArray(Bundle params) {
        if (params == null) {
            // Same as getTrackArray(Bundle), but reads the copies made by saveOriginalArguments.
            return Collections.emptyList();
        }
        String trackParam = params.getString("original_track");
        String tracksParam = params.getString("original_tracks");

        List<Long> trackArray = getTrackArray(trackParam);
        trackArray.addAll(getTrackArray(tracksParam));

        return trackArray;
    }

    /**
     * Orders events by rank, ascending; every compared event needs a non-null rank.
     */
    public static Comparator<GuideEvent> guideEventComparator = new Comparator<GuideEvent>() {
        @Override
        public int compare(GuideEvent lhs, GuideEvent rhs) {
            return lhs.getRank().compareTo(rhs.getRank());
        }
    };

    /**
     * Array form of getTrackArray(Bundle), in the same order.
     */
    public static long[] getTracks(Bundle params) {
        // Get all of the track IDs
        List<Long> trackIdList = getTrackArray(params);

        // Convert to an array
        long[] trackArray = new long[trackIdList.size()];
        for (int i = 0; i < trackArray.length; i++) {
            trackArray[i] = trackIdList.get(i);
        }
        return trackArray;
    }

    public static List<Integer> getTrackColors(GuideEvent event, GuideTrackDao guideTrackDao) {
        // Colors of the event's tracks that have a parseable hex value, in query result order.
        return getTrackColors(getTracks(event, guideTrackDao));
    }

    public static List<GuideTrack> getTracks(GuideEvent event, GuideTrackDao guideTrackDao) {
        // Here track ids may be separated by commas or pipes, unlike the private
        // getTracks(GuideEvent), which splits on pipes only.
        List<Long> trackIds = getTrackArray(event.getTracks());
        List<GuideTrack> guideTracks;

        try {
            guideTracks = guideTrackDao.queryBuilder().where(GuideTrackDao.Properties.Id.in(trackIds)).list();
        } catch (SQLiteException | OutOfMemoryError oom) {
            guideTracks = new ArrayList<>();
        }
        return guideTracks;
    }

    public static List<GuideTrack> getColoredTracks(GuideEvent event, GuideTrackDao guideTrackDao) {
        List<Long> trackIds = getTrackArray(event.getTracks());

        QueryBuilder<GuideTrack> queryBuilder = guideTrackDao.queryBuilder();
        // Unlike getTracks, keeps only tracks with a non-null, non-empty hex value, and lets
        // database errors propagate.
        return guideTrackDao.queryBuilder().where(queryBuilder.and(
                GuideTrackDao.Properties.Id.in(trackIds),
                GuideTrackDao.Properties.HexValue.isNotNull(),
                GuideTrackDao.Properties.HexValue.notEq(""))).list();
    }

    public static List<Integer> getTrackColors(List<GuideTrack> tracks) {
        // Tracks without a usable color are skipped, so the list can be shorter than tracks.
        ArrayList<Integer> colors = new ArrayList<>();
        for (GuideTrack track : tracks) {
            addTrackColors(track, colors);
        }
        return colors;
    }

    private static List<Long> getTrackArray(String trackIds) {
        if (trackIds == null) {
            // A null string yields an empty mutable list.
            return new ArrayList<>();
        }

        // Each string uses one delimiter: a comma if any comma occurs, otherwise a pipe. So 1,2|3
        // splits on commas into 1 and 2|3, the second piece is skipped as non-numeric, and the
        // result is [1].
        String delimiter = getDelimiter(trackIds, ",", "\\|");

        List<Long> trackIdList = new ArrayList<>();

        for (String trackId : trackIds.split(delimiter)) {
            try {
                if (!TextUtils.isEmpty(trackId)) {
                    trackIdList.add(Long.parseLong(trackId));
                }
            } catch (NumberFormatException e) {
                // non-numeric ids are skipped
            }
        }
        return trackIdList;
    }

    private static String getDelimiter(String trackIds, String... delimiters) {
        for (String delimiter : delimiters) {
            // Each delimiter is placed into a regex that must match the whole string. The escaped
            // pipe matches a literal |, and the first delimiter found anywhere wins.
            if (trackIds.matches(String.format(".*%s.*", delimiter))) {
                return delimiter;
            }
        }

        // When neither delimiter occurs, splitting yields the whole string as a single id.
        return "\\|";
    }

    private static void addTrackColors(GuideTrack track, List<Integer> colors) {
        Integer color = getColor(track);
        if (color != null) {
            colors.add(color);
        }
    }

    /**
     * Returns null for an empty hex value or one that Color.parseColor rejects, such as six hex
     * digits without the leading #.
     */
    public static Integer getColor(GuideTrack track) {
        Integer color = null;
        String trackColor = track.getHexValue();
        if (!TextUtils.isEmpty(trackColor)) {
            try {
                color = Color.parseColor(trackColor);
            } catch (IllegalArgumentException e) {
                // malformed colors are ignored
            }
        }

        return color;
    }

    /**
     * Returns null when no item is stored for the id, when the item is hidden, or when
     * placeholderEnabled is set and the lead time is zero minutes.
     */
    public static String getAlarmText(long id, MyScheduleItemDao myScheduleItemDao, Context context, boolean placeholderEnabled, boolean isAlarmShortened) {
        MyScheduleItem myScheduleItem = myScheduleItemDao.load(id);
        String alarmText = null;
        if (myScheduleItem != null) {
            if (!myScheduleItem.getHidden()) {
                // getPrior holds milliseconds, and the conversion to minutes truncates: 900000 ms
                // gives 15, and anything under 60000 ms gives 0.
                int prior = (int)TimeUnit.MILLISECONDS.toMinutes(myScheduleItem.getPrior());
                if (placeholderEnabled && prior == 0) {
                    alarmText = null;
                } else if (isAlarmShortened) {
                    alarmText = getAlarmTextShortened(prior, context);
                } else {
                    alarmText = getAlarmText(prior, context);
                }
            }
        }
        return alarmText;
    }

    /**
     * Uses the largest whole unit below the next threshold, at 60 minutes per hour, 1440 per day
     * and 10080 per week, and integer division truncates. So 90 gives 1 hour, 2000 gives 1 day and
     * 20160 gives 2 weeks, each wrapped by TIME_STRING_BEFORE. Zero gives the NONE string without
     * that wrapper.
     */
    public static String getAlarmText(int prior, Context context) {
        String timeString;
        if (prior == 0) {
            timeString = context.getString(R.string.NONE);
        } else {
            if (prior < 60) {
                timeString = context.getResources().getQuantityString(R.plurals.TIME_MINUTES, prior, prior);
            } else if (prior < 1440) {
                int hours = prior / 60;
                timeString = context.getResources().getQuantityString(R.plurals.TIME_HOURS, hours, hours);
            } else if (prior < 10080) {
                int days = prior / 1440;
                timeString = context.getResources().getQuantityString(R.plurals.TIME_DAYS, days, days);
            } else {
                int weeks = prior / 10080;
                timeString = context.getResources().getQuantityString(R.plurals.TIME_WEEKS, weeks, weeks);
            }
            timeString = context.getString(R.string.TIME_STRING_BEFORE, timeString);
        }
        return timeString;
    }

    /**
     * Uses the same thresholds as getAlarmText, but with abbreviated minute, hour and week strings
     * and no before wrapper; days use the full plural form. Zero or negative values give NONE.
     */
    public static String getAlarmTextShortened(int prior, Context context) {
        String timeString;
        if (prior <= 0) {
            timeString = context.getString(R.string.NONE);
        } else if (prior < 60) {
            timeString = context.getString(R.string.TIME_MINUTES_ABBREVIATION, prior);
        } else if (prior < 1440) {
            timeString = context.getString(R.string.TIME_HOURS_ABBREVIATION, (prior / 60));
        } else if (prior < 10080) {
            int days = prior / 1440;
            timeString = context.getResources().getQuantityString(R.plurals.TIME_DAYS, days, days);
        } else {
            timeString = context.getString(R.string.TIME_WEEKS_ABBREVIATION, (prior / 10080));
        }
        return timeString;
    }

    /**
     * True when any visible MySchedule event that overlaps guideEvent is a limited event.
     */
    public static boolean hasLimitedMyScheduleConflicts(Context context, GuideEvent guideEvent, Guide guide) {
        for (GuideEvent conflicted : getMyScheduleConflict(context, guideEvent, guide)) {
            if (isLimitedEvent(conflicted)) {
                return true;
            }
        }
        return false;
    }

    public static List<GuideEvent> getMyScheduleConflict(Context context, GuideEvent guideEvent, com.sydato.android.guide.Guide guide) {
        // Looks up the downloaded guide with the same id in GuideSet and delegates to the overload
        // that takes that guide.
        Guide persistenceGuide = GuideSet.get().getDownloadedWithId((int) guide.getId().longValue());
        return getMyScheduleConflict(context, guideEvent, persistenceGuide);
    }

    // This will compare guideEvent with all MyScheduleItems and return the list of events that conflict with guideEvent
    public static List<GuideEvent> getMyScheduleConflict(Context context, GuideEvent guideEvent, Guide guide) {
        // Reads all visible items of the guide. Each item's id is loaded as a guide event id, so
        // an item and its event share a key.
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        QueryBuilder<MyScheduleItem> qb = myScheduleItemDao.queryBuilder();
        qb.where(qb.and(MyScheduleItemDao.Properties.GuideId.eq(guide.getGuideId()), MyScheduleItemDao.Properties.Hidden.eq(false)));
        List<MyScheduleItem> myScheduleItems = qb.list();
        // setDates is called on both events with the guide's zone before their intervals are
        // compared, which also changes the passed event.
        guideEvent.setDates(guide.getSummary().dateTimeZone);
        GuideEventDao guideEventDao = guide.getDatabase(context).getSession().getGuideEventDao();
        List<GuideEvent> guideEventList = new ArrayList<>();

        for (MyScheduleItem myScheduleItem : myScheduleItems) {
            GuideEvent conflictedGuideEvent = guideEventDao.load(myScheduleItem.getId());

            // Skips items whose event no longer loads, all-day events, and the event being
            // checked.
            if (conflictedGuideEvent != null && !conflictedGuideEvent.getAllDay()
                    && !conflictedGuideEvent.getId().equals(guideEvent.getId())) {
                conflictedGuideEvent.setDates(guide.getSummary().dateTimeZone);
                if (hasTimeConflict(guideEvent, conflictedGuideEvent)) {
                    guideEventList.add(conflictedGuideEvent);
                }
            }
        }

        // The result is sorted by rank.
        sortGuideEventList(guideEventList);

        return guideEventList;
    }

    // Collects the MySchedule conflicts of every event in myScheduleData, each conflicting event once
    public static List<GuideEvent> getMyScheduleConflict(Context context, MyScheduleData myScheduleData, Guide guide) {
        GuideEventDao guideEventDao = guide.getDatabase(context).getSession().getGuideEventDao();
        // Holds the ids already added, so an event that conflicts with several scheduled events
        // appears only once.
        Set<Long> alreadyCheckedConflictIds = new HashSet<>();
        List<GuideEvent> guideEventList = new ArrayList<>();

        for (Integer position : myScheduleData.getPositions()) {
            // Each position's event is loaded by id and given its dates before its own conflicts
            // are queried.
            GuideEvent guideEvent = guideEventDao.load(myScheduleData.getEventId(position));
            guideEvent.setDates(guide.getSummary().dateTimeZone);

            for (GuideEvent conflictGuideEvent : getMyScheduleConflict(context, guideEvent, guide)) {
                if (!alreadyCheckedConflictIds.contains(conflictGuideEvent.getId())) {
                    alreadyCheckedConflictIds.add(conflictGuideEvent.getId());
                    guideEventList.add(conflictGuideEvent);
                }
            }
        }

        sortGuideEventList(guideEventList);

        return guideEventList;
    }

    public static void sortGuideEventList(List<GuideEvent> guideEventList) {
        Collections.sort(guideEventList, guideEventComparator);
    }

    public static boolean hasTimeConflict(GuideEvent a, GuideEvent b) {
        // Intervals are half-open, so an end equal to the other start is not an overlap. With a
        // from 10:00 to 11:00, b from 11:00 to 12:00 does not conflict, while b from 09:30 to
        // 10:15 does, through the check that b ends inside a.
        long start = a.getInterval().getStartMillis();
        long end = a.getInterval().getEndMillis();
        long bStart = b.getInterval().getStartMillis();
        long bEnd = b.getInterval().getEndMillis();

        // b starts inside a.
        if (start <= bStart && bStart < end) {
            return true;
        }
        // When b has no end string, only its start counts, and the checks on bEnd below are
        // skipped.
        if (TextUtils.isEmpty(b.getLocalEndTimeString())) {
            return false;
        }
        // b ends inside a.
        if (start < bEnd && bEnd <= end) {
            return true;
        }
        // a starts inside b, which also covers b enclosing a.
        if (bStart <= start && start < bEnd) {
            return true;
        }
        if (bEnd <= end && end <= bEnd) {
            return true;
        }
        return false;
    }

    public static void setAlarm(int prior, GuideEvent eventToRegister, GuideProvider guideProvider, Context context, boolean waitUntilMostRecentStatusAvailable) {
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        // A new version from MyScheduleItemVersionManager is stamped into the item's received
        // field on both paths.
        long received = getNextVersion(context);
        // Stays 0 on the existing-item path, so only an insert returning -1 skips the alarm and
        // prior update.
        Long retVal = 0L;

        MyScheduleItem myScheduleItem = myScheduleItemDao.load(eventToRegister.getId());

        // For a new item, MyScheduleItemCreator builds it from the prior, event and guide,
        // EventRegistration registers the session, and insertOrReplace stores it before the alarm
        // step.
        if (myScheduleItem == null) {
            Log.d(TAG, "setAlarm: making new MSI...");
            MyScheduleItemCreator myScheduleItemCreator = new MyScheduleItemCreator(prior, eventToRegister, guideProvider, new SystemTimestampProvider(), received);
            myScheduleItem = myScheduleItemCreator.toMyScheduleItem();
            new EventRegistration().registerSession(context, myScheduleItem, eventToRegister);
            retVal = myScheduleItemDao.insertOrReplace(myScheduleItem);
        } else {
            Log.d(TAG, "setAlarm: MSI already exists...");
            // status 1 is REGISTERED
            if (myScheduleItem.getStatus().intValue() != 1) {
                Log.d(TAG, "setAlarm: status not set to REGISTERED, registering...");
                new EventRegistration().registerSession(context, myScheduleItem, eventToRegister);
                // Re-registering also unhides the item, refreshes its product identifier and sets
                // its edited time. An item already at status 1 keeps those fields and only gets
                // the new received version.
                myScheduleItem.setHidden(false);
                myScheduleItem.setProductIdentifier(guideProvider.getProductIdentifier());
                myScheduleItem.setEdited(new SystemTimestampProvider().getTimestamp());
            }
            myScheduleItem.setReceived(received);
        }

        Log.d(TAG, "setAlarm: retVal = " + retVal);
        if (retVal != -1) {
            // A positive earlier prior means an alarm may be pending, so it is cancelled before a
            // new one is armed with the same request code.
            if (myScheduleItem.getPrior() != null && myScheduleItem.getPrior() > 0) {
                // Cancel existing alert
                cancelEventAlertAlarm(context, eventToRegister.getId(), eventToRegister.getName(), guideProvider.getProductIdentifier());
            }

            // Create alert
            createEventAlertAlarm(context, prior, eventToRegister, guideProvider.getProductIdentifier(), guideProvider.getGuideId(), false);

            // Stored in milliseconds, which getAlarmText converts back to minutes. updateInTx
            // writes the received version and the prior, also for an item inserted just above.
            myScheduleItem.setPrior(TimeUnit.MINUTES.toMillis(prior));
            myScheduleItemDao.updateInTx(new MyScheduleItem[] {myScheduleItem});
        }

        // Removing the reminder without waitUntilMostRecentStatusAvailable only pulls from the
        // server; any other call pushes and pulls. Both do nothing unless a user is logged in.
        if (prior == 0 && !waitUntilMostRecentStatusAvailable) {
            syncDown(context);
        } else {
            syncUpDown(context);
        }

        // Posted on every path so subscribers can reload MySchedule.
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }

    /**
     * Parses the alert's local start string in timeZone. An empty event id becomes -1, which
     * createEventAlarm accepts only for ad hoc items, and a non-numeric id returns without arming
     * anything.
     */
    public static void createEventAlertAlarm(Context context, Alert alert, TimeZone timeZone, int prior, boolean isAdHoc) {
        Date date = DateUtil.iso8601WithT_ToDate(alert.getEventLocalStartString(), timeZone);
        int eventId;
        try {
            if (!TextUtils.isEmpty(alert.getEventIdString())) {
                eventId = Integer.valueOf(alert.getEventIdString());
            } else {
                eventId = -1;
            }
        } catch(NumberFormatException e) {
            return;
        }
        createEventAlarm(context, eventId, alert.getEventTitle(), alert.getProductIdentifier(), date, alert.getAlertTime(), prior, isAdHoc);
    }

    public static void createEventAlertAlarm(Context context, int prior, GuideEvent eventToRegister, String productIdentifier, int guideId, boolean isAdHoc) {
        // An event without an interval gets one in the current guide's zone. With no current guide
        // the start stays null, and createEventAlarm arms nothing.
        if (eventToRegister.getInterval() == null && GlobalsUtil.GUIDE != null) {
            // Events built outside a guide may come without an interval
            eventToRegister.setInterval(GlobalsUtil.GUIDE.getSummary().dateTimeZone);
        }
        // The long event id is narrowed to int, the type createEventAlarm uses for both the extras
        // and the request code.
        createEventAlarm(context, (int)(long)eventToRegister.getId(), eventToRegister.getName(), productIdentifier, (eventToRegister.getInterval() != null ? eventToRegister.getInterval().getStart().toDate() : null), prior, guideId, isAdHoc);
    }

    public static void createEventAlarm(Context context, int eventId, String eventTitle, String productIdentifier, Date startTime, int prior, Integer guideId, boolean isAdHoc) {
        // Arms nothing unless prior and guideId are positive, the event id is positive or the item
        // is ad hoc, the start is set and not yet past, and title and product identifier are
        // non-empty. A start equal to now still passes.
        if (prior > 0 && guideId > 0 && (isAdHoc || eventId > 0) && startTime != null &&
                DateTime.now().toDate().compareTo(startTime) <= 0 &&
                !TextUtils.isEmpty(eventTitle) && !TextUtils.isEmpty(productIdentifier)) {
            Intent intent = new Intent(context, EventAlertAlarm.class);
            intent.putExtra(EventAlertAlarm.KEY_EVENT_TITLE, eventTitle);
            intent.putExtra(EventAlertAlarm.KEY_PRODUCT_ID, productIdentifier);
            intent.putExtra(EventAlertAlarm.KEY_EVENT_DB_ID, eventId);
            intent.putExtra(EventAlertAlarm.KEY_GUIDE_ID, guideId);
            // The same id goes into both the database-id extra and the event-id extra.
            intent.putExtra(EventAlertAlarm.KEY_EVENT_ID, eventId);
            intent.putExtra(EventAlertAlarm.KEY_IS_ADHOC, isAdHoc);

            // The event id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
            // matching PendingIntent, so arming the same event twice leaves one alarm that carries
            // the newest values.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar cal = Calendar.getInstance();
            // The fire time is the start minus the lead time: a 10:00 start with prior 15 fires at
            // 09:45, and prior 60 subtracts one hour.
            cal.setTime(startTime);
            if (prior != 60) {
                cal.add(Calendar.MINUTE, -prior);
            } else {
                cal.add(Calendar.HOUR_OF_DAY, -1);
            }

            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // From API 23, setExactAndAllowWhileIdle also fires in Doze idle mode; from API 19,
            // setExact avoids the batching applied to plain set; older versions use set, which is
            // exact there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Acts only when a MySchedule item exists for the event. The item is unregistered, stamped
     * with a new version and saved before MyScheduleItemWrapper marks it hidden, so its row is
     * kept rather than deleted.
     */
    public static void removeSchedule(Context context, GuideEvent eventToUnregister, String productId) {
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        MyScheduleItem myScheduleItem = myScheduleItemDao.load(eventToUnregister.getId());
        if (myScheduleItem != null) {
            long myScheduleItemVersion = getNextVersion(context);
            new EventRegistration().unregisterSession(context, myScheduleItem, eventToUnregister);
            myScheduleItem.setReceived(myScheduleItemVersion);
            myScheduleItemDao.updateInTx(new MyScheduleItem[] {myScheduleItem});
            new MyScheduleItemWrapper(context, myScheduleItem).setHidden(true);
            // Cancels the reminder and its notification, then syncs up and down when a user is
            // logged in.
            cancelEventAlertAlarm(context, eventToUnregister.getId(), eventToUnregister.getName(), productId);

            syncUpDown(context);

            EventBus.getDefault().post(new MyScheduleUpdateEvent());
        }
    }

    public static void removeTemporarySchedule(Context context, GuideEvent eventToUnregister, String productId) {
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        // Deletes the row outright, without cancelling alarms, unregistering or syncing.
        myScheduleItemDao.deleteByKey(eventToUnregister.getId());
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }

    /**
     * Rebuilds an intent for the same receiver with request code (int)eventId. PendingIntent
     * matching ignores extras, so this matches the alarm armed by createEventAlarm for that id.
     * Also clears the event's notification; any exception is printed and swallowed.
     */
    public static void cancelEventAlertAlarm(Context context, long eventId, String eventTitle, String productIdentifier) {
        try {
            Intent intent = new Intent(context, EventAlertAlarm.class);
            intent.putExtra("eventTitle", eventTitle);
            intent.putExtra("productIdentifier", productIdentifier);
            intent.putExtra("id", eventId);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)eventId, intent, 0);

            EventAlertAlarm.removeEventNotificationAtBar(context, (int)eventId);

            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same cancellation, keyed by the alert's own id instead of an event id.
     */
    public static void cancelOldEventAlertAlarm(Context context, Alert alert) {
        try {
            Intent intent = new Intent(context, EventAlertAlarm.class);
            intent.putExtra("eventTitle", alert.getEventTitle());

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alert.getId().intValue(), intent, 0);

            EventAlertAlarm.removeEventNotificationAtBar(context, alert.getId().intValue());

            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the event ids of the MySchedule items of a guide that are not hidden.
     *
     * @param myScheduleItemDao
     * @param guideId
     * @return a set of event ids of the visible MySchedule items of the guide.
     */
    public static Set<Long> getMyScheduleItemEventIds(MyScheduleItemDao myScheduleItemDao, int guideId) {
        // build the query for both if the user has hidden key as false and the guide id matches
        WhereCondition whereMatchesGuide = MyScheduleItemDao.Properties.GuideId.eq(guideId);
        WhereCondition whereNotHidden = MyScheduleItemDao.Properties.Hidden.eq(false);
        QueryBuilder<MyScheduleItem> qb = myScheduleItemDao.queryBuilder();
        // Item ids are event ids, so the set holds the ids of events in the guide's visible
        // MySchedule.
        List<MyScheduleItem> myScheduleItems = myScheduleItemDao.queryBuilder().where(qb.and(whereMatchesGuide, whereNotHidden)).list();
        Set<Long> eventIds = new HashSet<>();
        for (MyScheduleItem myScheduleItem : myScheduleItems) {
            eventIds.add(myScheduleItem.getId());
        }
        return eventIds;
    }

    /**
     * Here prior is in milliseconds. With a start of 12:00 and prior 900000 the reminder falls at
     * 11:45, so at 11:50 this returns false. setDates runs first so the interval matches timeZone.
     */
    public static boolean isReminderInFuture(GuideEvent guideEvent, DateTimeZone timeZone, long prior) {
        guideEvent.setDates(timeZone);
        return guideEvent.getInterval().getStartMillis() - prior > System.currentTimeMillis();
    }

    public static void clearMyScheduleItemSyncDb(Context context) {
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        // Removes every MySchedule item of every guide without cancelling alarms.
        myScheduleItemDao.deleteAll();
    }

    public static long getNextVersion(Context context) {
        // MySchedule items and ad hoc items take their versions from separate version manager
        // classes.
        return new MyScheduleItemVersionManager().getNextVersion(context);
    }

    public static long getAdHocScheduleItemNextVersion(Context context) {
        return new AdHocScheduleItemVersionManager().getNextVersion(context);
    }

    public static boolean isAddedToMySchedule(Context context, long eventId) {
        MyScheduleItemWrapper myScheduleItemWrapper = new MyScheduleItemWrapper(context, eventId);
        // The item must exist and not be hidden; an item hidden by removeSchedule counts as not
        // added.
        return myScheduleItemWrapper.exists() && !myScheduleItemWrapper.getHidden();
    }

    public static boolean isOnWaitlist(Context context, long eventId) {
        MyScheduleItemWrapper myScheduleItemWrapper = new MyScheduleItemWrapper(context, eventId);
        // Checks for status 2; this and the status checks below ignore the hidden flag.
        return myScheduleItemWrapper.exists() && myScheduleItemWrapper.getMyScheduleItem().getStatus().intValue() == 2;
    }

    public static boolean isRegistering(Context context, long eventId) {
        MyScheduleItemWrapper myScheduleItemWrapper = new MyScheduleItemWrapper(context, eventId);
        // Checks for status -1.
        return myScheduleItemWrapper.exists() && myScheduleItemWrapper.getMyScheduleItem().getStatus().intValue() == -1;
    }

    public static boolean isUnregistering(Context context, long eventId) {
        MyScheduleItemWrapper myScheduleItemWrapper = new MyScheduleItemWrapper(context, eventId);
        // Checks for status -2.
        return myScheduleItemWrapper.exists() && myScheduleItemWrapper.getMyScheduleItem().getStatus().intValue() == -2;
    }

    public static boolean isUnregistered(Context context, long eventId) {
        MyScheduleItemWrapper myScheduleItemWrapper = new MyScheduleItemWrapper(context, eventId);
        // Checks for status 3.
        return myScheduleItemWrapper.exists() && myScheduleItemWrapper.getMyScheduleItem().getStatus().intValue() == 3;
    }

    public static boolean isRegistered(Context context, long eventId) {
        MyScheduleItemWrapper myScheduleItemWrapper = new MyScheduleItemWrapper(context, eventId);
        // Checks for status 1, the value setAlarm treats as registered.
        return myScheduleItemWrapper.exists() && myScheduleItemWrapper.getMyScheduleItem().getStatus().intValue() == 1;
    }

    public static void syncUp(Context context) {
        // All three sync entry points do nothing unless SessionState reports a logged-in user, and
        // each obtains MyScheduleItemAsyncEdge from the application context.
        SessionState sessionState = SessionState.getInstance(context);
        if (sessionState.isUserLoggedIn()) {
            MyScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncUp();
        }
    }

    public static void syncUpDown(Context context) {
        SessionState sessionState = SessionState.getInstance(context);
        if (sessionState.isUserLoggedIn()) {
            MyScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncUpDown();
        }
    }

    public static void syncDown(Context context) {
        SessionState sessionState = SessionState.getInstance(context);
        if (sessionState.isUserLoggedIn()) {
            MyScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncDown();
        }
    }

    public static void cancelAllAlarms(Context context) {
        // Walks every guide in GuideSet and cancels its alarms through AlarmUpdater.
        Iterator<Guide> iterator = GuideSet.get().iterator();
        while (iterator.hasNext()) {
            new AlarmUpdater(context, new GuideGuideProvider(iterator.next())).cancelAll();
        }
    }

    public static void updateAllAlarms(Context context) {
        Iterator<Guide> iterator = GuideSet.get().iterator();
        while (iterator.hasNext()) {
            // Recomputes the alarms of every guide in GuideSet the same way.
            new AlarmUpdater(context, new GuideGuideProvider(iterator.next())).update();
        }
    }

    public static void clearEventConnectionDb(Context context) {
        // Deletes every event connection row.
        new GuidebookDatabase(context).newAppSession().getEventConnectionDao().deleteAll();
    }

    public static boolean isPresetSchedule(long eventId, MyScheduleItemDao myScheduleItemDao) {
        MyScheduleItem myScheduleItem = myScheduleItemDao.load(eventId);
        // False when no item exists or its source is null.
        return myScheduleItem != null &&
               myScheduleItem.getSource() != null &&
               myScheduleItem.getSource().intValue() == PRESET_SCHEDULE;
    }

    public static void insertAdHocScheduleItem(Context context, AdHocScheduleItem adHocScheduleItem) {
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();
        // insertOrReplace overwrites any item with the same key, and then the reminder is armed;
        // createAdHocScheduleAlarm swallows its own failures.
        adHocScheduleItemDao.insertOrReplace(adHocScheduleItem);
        createAdHocScheduleAlarm(context, adHocScheduleItem);
    }

    public static void updateAdHocScheduleItem(Context context, AdHocScheduleItem adHocScheduleItem, boolean markAsDeleted) {
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();
        adHocScheduleItemDao.update(adHocScheduleItem);
        // An item marked as deleted keeps its updated row but loses its alarm. Otherwise the alarm
        // is re-armed, which replaces any pending alarm with the same id.
        if (!markAsDeleted) {
            createAdHocScheduleAlarm(context, adHocScheduleItem);
        } else {
            cancelEventAlertAlarm(context, adHocScheduleItem.getId(), adHocScheduleItem.getTitle(), adHocScheduleItem.getProductIdentifier());
        }
    }

    public static List<AdHocScheduleItem> getAdHocScheduleItems(Context context, int guideId) {
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();

        // Returns all visible items of the guide, whatever their user or date; several where
        // conditions are combined with AND.
        return adHocScheduleItemDao
                .queryBuilder()
                .where(AdHocScheduleItemDao.Properties.GuideId.eq(guideId),
                   AdHocScheduleItemDao.Properties.Hidden.eq(false))
                .list();
    }

    public static List<AdHocScheduleItem> getAdHocScheduleItems(Context context, int guideId, Date date) {
        // The day window runs from local midnight of date to the next midnight, with both bounds
        // inclusive, so items touching either midnight are included. Rows with a null end time
        // never match the EndTime comparison under SQL null rules.
        LocalDateTime eventDay = LocalDateTime.fromDateFields(date).withTime(0, 0, 0, 0);
        LocalDateTime nextDay = eventDay.plusDays(1);

        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();

        QueryBuilder<AdHocScheduleItem> adHocScheduleItemQuery = adHocScheduleItemDao.queryBuilder();

        // If the user is not logged in then any items
        // with a userId will not be included in the results
        if (GlobalsUtil.CURRENT_USER != null) {
            // When logged in, returns items with no user plus the current user's own, ordered by
            // start, then title, then end.
            return adHocScheduleItemQuery
                    .where(AdHocScheduleItemDao.Properties.GuideId.eq(guideId),
                       AdHocScheduleItemDao.Properties.StartTime.le(nextDay.toDate()),
                       AdHocScheduleItemDao.Properties.EndTime.ge(eventDay.toDate()),
                       AdHocScheduleItemDao.Properties.Hidden.eq(false),
                       adHocScheduleItemQuery.or(AdHocScheduleItemDao.Properties.UserId.isNull(),
                                            AdHocScheduleItemDao.Properties.UserId.eq(
                                                    GlobalsUtil.CURRENT_USER.getId())))
                    .orderAsc(AdHocScheduleItemDao.Properties.StartTime,
                            AdHocScheduleItemDao.Properties.Title,
                            AdHocScheduleItemDao.Properties.EndTime)
                    .list();
        }
        else {
            // When logged out, returns only items without a user id.
            return adHocScheduleItemQuery
                    .where(AdHocScheduleItemDao.Properties.GuideId.eq(guideId),
                       AdHocScheduleItemDao.Properties.StartTime.le(nextDay.toDate()),
                       AdHocScheduleItemDao.Properties.EndTime.ge(eventDay.toDate()),
                       AdHocScheduleItemDao.Properties.Hidden.eq(false),
                       AdHocScheduleItemDao.Properties.UserId.isNull())
                    .orderAsc(AdHocScheduleItemDao.Properties.StartTime,
                            AdHocScheduleItemDao.Properties.Title,
                            AdHocScheduleItemDao.Properties.EndTime)
                    .list();
        }
    }

    // Use guideId = -1 if you want to get it from all guides
    public static AdHocScheduleItem getAdHocScheduleItem(Context context, long guideId, long id) {
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();
        QueryBuilder<AdHocScheduleItem> adHocScheduleItemQuery = adHocScheduleItemDao.queryBuilder();
        // With -1 the guide condition is left out, so every guide is searched; unique returns null
        // when nothing matches.
        if (guideId != -1) {
            adHocScheduleItemQuery.where(AdHocScheduleItemDao.Properties.GuideId.eq(guideId));
        }
        adHocScheduleItemQuery.where(AdHocScheduleItemDao.Properties.Id.eq(id));
        return adHocScheduleItemQuery.unique();
    }

    public static AdHocScheduleItem getAdHocScheduleItemWithClientId(Context context, long guideId, String clientId) {
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();
        QueryBuilder<AdHocScheduleItem> adHocScheduleItemQuery = adHocScheduleItemDao.queryBuilder();
        if (guideId != -1) {
            adHocScheduleItemQuery.where(AdHocScheduleItemDao.Properties.GuideId.eq(guideId));
        }
        // Matches on the client id instead of the row id; unique throws if several rows in the
        // searched guides share that id.
        adHocScheduleItemQuery.where(AdHocScheduleItemDao.Properties.ClientId.eq(clientId));
        return adHocScheduleItemQuery.unique();
    }

    public static void removeAdHocScheduleItem(Context context, long id) {
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();
        // Searches all guides so the alarm can be cancelled with the stored title and product id;
        // the delete by key runs even when no row was found.
        AdHocScheduleItem adHocScheduleItem = getAdHocScheduleItem(context, -1, id);
        if (adHocScheduleItem != null) {
            cancelEventAlertAlarm(context, adHocScheduleItem.getId(), adHocScheduleItem.getTitle(), adHocScheduleItem.getProductIdentifier());
        }
        adHocScheduleItemDao.deleteByKey(id);
    }

    public static void createAdHocScheduleAlarm(Context context, AdHocScheduleItem adHocScheduleItem) {
        try {
            // Wraps the item as a GuideEvent and arms it as ad hoc, with reminderMinutesBefore as
            // the prior. Any exception, including a null reminder or guide id during unboxing, is
            // printed and swallowed, and then no alarm is set.
            GuideEvent guideEvent = new GuideEvent(adHocScheduleItem);
            ScheduleUtil.createEventAlertAlarm(context,
                    adHocScheduleItem.getReminderMinutesBefore().intValue(),
                    guideEvent,
                    adHocScheduleItem.getProductIdentifier(),
                    adHocScheduleItem.getGuideId().intValue(),
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets the userId to the current user for any adhocs without a userId
    public static void updateAdHocScheduleItems(Context context) {
        // Requires GlobalsUtil.CURRENT_USER to be set. Every item without a user id, in any guide,
        // is assigned to the current user and updated one by one.
        List<AdHocScheduleItem> adHocScheduleItems = new GuidebookDatabase(
                context).newAppSession().getAdHocScheduleItemDao().queryBuilder()
                .where(AdHocScheduleItemDao.Properties.UserId.isNull())
                .list();
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(
                context).newAppSession().getAdHocScheduleItemDao();
        for (AdHocScheduleItem adHocScheduleItem : adHocScheduleItems) {
            adHocScheduleItem.setUserId(GlobalsUtil.CURRENT_USER.getId());
            adHocScheduleItemDao.update(adHocScheduleItem);
        }
    }

    public static void updateAdHocScheduleAlarms(Context context) {
        // Re-arms reminders for every stored ad hoc item of every guide, hidden or not;
        // createEventAlarm still skips past starts and zero reminders.
        List<AdHocScheduleItem> adHocScheduleItems = new GuidebookDatabase(context).newAppSession()
                .getAdHocScheduleItemDao().loadAll();
        for (AdHocScheduleItem adHocScheduleItem : adHocScheduleItems) {
            createAdHocScheduleAlarm(context, adHocScheduleItem);
        }
    }

    public static void cancelAdHocScheduleAlarms(Context context) {
        // Cancels each item by its id, title and product identifier, the same id used as the
        // request code when arming.
        List<AdHocScheduleItem> adHocScheduleItems = new GuidebookDatabase(context).newAppSession()
                .getAdHocScheduleItemDao().loadAll();
        for (AdHocScheduleItem adHocScheduleItem : adHocScheduleItems) {
            cancelEventAlertAlarm(context,
                    adHocScheduleItem.getId(),
                    adHocScheduleItem.getTitle(),
                    adHocScheduleItem.getProductIdentifier());
        }
    }
}
