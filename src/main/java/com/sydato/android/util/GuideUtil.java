/*
 * Collects helpers for the guide held in GlobalsUtil.GUIDE and for guide open dates. Menu-item and
 * session lookups query that guide's database through greenDAO, and return an empty list or null
 * when there is no context or no current guide. Last-open dates live in a private
 * SharedPreferences file, keyed by product identifier and stored as epoch milliseconds. Every
 * Context, Guide and HomeGuide overload funnels into the SharedPreferences and String writer,
 * which posts GuideOpenDateUpdatedEvent after each write. Guides can also be resolved by numeric
 * id from the downloaded GuideSet, directly or from a URL path.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.guides.GuideSet;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;

public class GuideUtil {
    /**
     * Each call opens a new GuideDatabase for the current guide and returns every menu item whose
     * purpose equals the argument exactly. When there is no guide, the result is an immutable
     * empty list.
     */
    public static List<GuideMenuItem> getMenuItemsWithPurpose(Context context, String purpose) {
        final List<GuideMenuItem> menuItems;
        if (context == null || GlobalsUtil.GUIDE == null) {
            menuItems = Collections.emptyList();
        } else {
            GuideMenuItemDao menuItemDao = GlobalsUtil.GUIDE.getDatabase(context).getSession().getGuideMenuItemDao();
            QueryBuilder<GuideMenuItem> menuItemQuery = menuItemDao.queryBuilder();
            menuItemQuery.where(GuideMenuItemDao.Properties.Purpose.eq(purpose));
            menuItems = menuItemQuery.list();
        }
        return menuItems;
    }

    public static String getFirstMenuItemNameWithPurpose(Context context, String purpose) {
        List<GuideMenuItem> menuItems = getMenuItemsWithPurpose(context, purpose);
        // When several items share a purpose, only the first row in query order is used.
        if (menuItems.isEmpty() || menuItems.get(0) == null) return null;
        return menuItems.get(0).getName();
    }

    public static GuideEvent getSession(Context context, long sessionId) {
        final GuideEvent session;
        if (context == null || GlobalsUtil.GUIDE == null) {
            session = null;
        } else {
            GuideDatabase db = GlobalsUtil.GUIDE.getDatabase(context);
            GuideEventDao sessionDao = db.getSession().getGuideEventDao();
            QueryBuilder<GuideEvent> sessionQuery = sessionDao.queryBuilder();
            // unique() yields the single event with this id, or null when no row matches.
            sessionQuery.where(GuideEventDao.Properties.Id.eq(Long.valueOf(sessionId)));
            Object result = sessionQuery.unique();
            session = result == null || !(result instanceof GuideEvent)
                    ? null
                    : (GuideEvent) result;
        }
        return session;
    }

    public static boolean isAttendeeMenuEnabled(Context context) {
        // The same query runs twice. The result is true when at least one menu item has the
        // purpose Attendees.
        return getMenuItemsWithPurpose(context,"Attendees") != null && getMenuItemsWithPurpose(context,"Attendees").size() > 0;
    }

    public static void refreshGuideLastOpenDate(Context context, Guide guide) {
        setGuideLastOpenDate(context, guide, DateTime.now());
    }

    public static void setGuideLastOpenDate(Context context, Guide guide, DateTime date) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        setGuideLastOpenDate(prefs, guide, date);
    }

    public static void setGuideLastOpenDate(Context context, HomeGuide guide, DateTime date) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        setGuideLastOpenDate(prefs, guide, date);
    }

    public static void setGuideLastOpenDate(Context context, String productId, DateTime date) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        setGuideLastOpenDate(prefs, productId, date);
    }

    public static void setGuideLastOpenDate(SharedPreferences prefs, Guide guide, DateTime date) {
        setGuideLastOpenDate(prefs, guide.getProductIdentifier(), date);
    }

    public static void setGuideLastOpenDate(SharedPreferences prefs, HomeGuide guide, DateTime date) {
        setGuideLastOpenDate(prefs, guide.getProductIdentifier(), date);
    }

    /**
     * apply() writes to disk asynchronously, but getLong sees the new in-memory value at once. So
     * listeners of the event posted next read the updated date.
     */
    public static void setGuideLastOpenDate(SharedPreferences prefs, String productId, DateTime date) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(productId, date.getMillis());
        edit.apply();

        new GuideOpenDateUpdatedEvent().post();
    }

    /**
     * This file name is shared by every read and write of open dates; changing it loses the dates
     * already stored.
     */
    private static String OPEN_DATE_SHARED_PREFS = "guide_open_dates";

    public static SharedPreferences getOpenDateSharedPreferences(Context context) {
        return context.getSharedPreferences(OPEN_DATE_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static DateTime getLastOpenDate(Context context, Guide guide) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        // -1 marks a guide never seen before. The first lookup stores and returns the current
        // time, which also posts GuideOpenDateUpdatedEvent.
        long storedValue = prefs.getLong(guide.getProductIdentifier(), -1);
        if (storedValue == -1) {
            //go ahead and set it to the current date since we are seeing it for the first time
            DateTime now = DateTime.now();
            setGuideLastOpenDate(context, guide, now);
            return now;
        } else {
            return new DateTime(storedValue);
        }
    }

    public static DateTime getLastOpenDate(Context context, HomeGuide guide) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        // This follows the same first-seen rule as the Guide overload, keyed by the HomeGuide's
        // product identifier.
        long storedValue = prefs.getLong(guide.getProductIdentifier(), -1);
        if (storedValue == -1) {
            //go ahead and set it to the current date since we are seeing it for the first time
            DateTime now = DateTime.now();
            setGuideLastOpenDate(context, guide, now);
            return now;
        } else {
            return new DateTime(storedValue);
        }
    }

    public static Guide getGuideById(int id) {
        return GuideSet.get().getDownloadedWithId(id);
    }

    /**
     * Example: a URL whose path is /1234/map resolves guide 1234. A path with no segments gives
     * null. A non-numeric first segment throws inside the try, is printed, and also gives null.
     */
    public static Guide getGuideFromGbUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            List<String> segments = uri.getPathSegments();
            if (segments.size() > 0) {
                return getGuideById(Integer.valueOf(segments.get(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * These event types carry no data. Only GuideOpenDateUpdatedEvent is posted in this class.
     */
    public static class GuideOrderUpdatedEvent extends Event {
    }

    public static class GuideOpenDateUpdatedEvent extends Event {
    }
}
