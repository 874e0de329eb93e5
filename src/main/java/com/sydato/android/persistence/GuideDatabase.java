/*
 * Keeps one SQLiteOpenHelper, DaoMaster and greenDAO DaoSession per product identifier in static
 * maps, so all instances for a guide share them. The constructor sets all three up the first time
 * an identifier is seen. Instances remember the identifier and the application context, and lazily
 * recreate a missing session. The query methods run raw SQL on the writable database and return
 * cursors for the caller to close. The map queries join location metadata to events or POIs and
 * filter by location type, "gb-interactive" for the guide's own maps and "gmaps" for Google Maps.
 */
package com.sydato.android.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.feed.SessionQuery;
import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class GuideDatabase {

    /**
     * All three maps use the same key, and clear removes it from each.
     */
    private static final Map<String, SQLiteOpenHelper> DATABASES = new HashMap<String, SQLiteOpenHelper>();
    private static final Map<String, DaoMaster> MASTERS = new HashMap<String, DaoMaster>();
    private static final Map<String, DaoSession> GUIDE_SESSIONS = new HashMap<String, DaoSession>();

    public static void reopenDatabase(String productIdentifier, Context context) {
        // Replaces all three entries even when they are present, because initialize opens a new
        // helper every time.
        initialize(productIdentifier, context);
    }

    public static void clear(String productIdentifier) {
        // Only drops the references; the next constructor call for this identifier builds
        // everything again.
        DATABASES.remove(productIdentifier);
        MASTERS.remove(productIdentifier);
        GUIDE_SESSIONS.remove(productIdentifier);
    }

    private static void initialize(String productIdentifier, Context context) {
        open(productIdentifier, context);
        // The master and the session are both built on this new helper's database, so the session
        // matches the helper.
        openMaster(productIdentifier, get(productIdentifier, context).getWritableDatabase());
        openSession(productIdentifier, get(productIdentifier, context).getWritableDatabase());
    }

    private static SQLiteOpenHelper get(String productIdentifier, Context context) {
        if (!DATABASES.containsKey(productIdentifier)) {
            open(productIdentifier, context);
        }
        return DATABASES.get(productIdentifier);
    }

    @SuppressLint("NewApi")
    private static void open(String productIdentifier, Context context) {
        DatabaseOpenHelperBuilder builder = new GuideDatabaseOpenHelperBuilder()
                .setContext(context.getApplicationContext())
                .setLocation(productIdentifier);
        // The error handler is set only from API level HONEY on; the lint suppression covers that
        // call.
        if (ApiLevel.aboveEq(ApiLevel.HONEY)) {
            builder.setErrorHandler(GuideDatabaseErrorHandler.newInstance());
        }
        SQLiteOpenHelper database = builder.build();
        DATABASES.put(productIdentifier, database);
    }

    private static DaoMaster getMaster(String productIdentifier, SQLiteDatabase database) {
        if (!MASTERS.containsKey(productIdentifier)) {
            openMaster(productIdentifier, database);
        }
        return MASTERS.get(productIdentifier);
    }

    private static void openMaster(String productIdentifier, SQLiteDatabase database) {
        DaoMaster master = new DaoMaster(database);
        MASTERS.put(productIdentifier, master);
    }

    private static void openSession(String productIdentifier, SQLiteDatabase database) {
        // With IdentityScopeType.None, the session caches no entities, so each load returns new
        // objects.
        GUIDE_SESSIONS.put(productIdentifier, getMaster(productIdentifier, database).newSession(IdentityScopeType.None));
    }

    private SQLiteOpenHelper getOpenHelper() {
        // The field path holds the product identifier and is the key into the static maps.
        return DATABASES.get(path);
    }

    public boolean isOpen() {
        return getOpenHelper().getWritableDatabase().isOpen();
    }

    public DaoSession getSession() {
        // After clear, the session is rebuilt here, and get reopens the helper first if it was
        // removed too.
        if (!GUIDE_SESSIONS.containsKey(path)) {
            openSession(path, get(path, appContext).getWritableDatabase());
        }
        return GUIDE_SESSIONS.get(path);
    }

    public GuideDatabase(String productIdentifier, Context context) {
        // Setup is skipped when a helper already exists for the identifier; the fields are set in
        // either case.
        if (!DATABASES.containsKey(productIdentifier)) {
            initialize(productIdentifier, context);
        }
        path = productIdentifier;
        appContext = context.getApplicationContext();
    }

    private final String path;

    private final Context appContext;

    private Cursor queryMapEventNames(String filter, Guide guide, String locType) {
        // Returns events that have a location of the given type, whose end is after the current
        // guide time and whose name contains the filter, latest start date first.
        final String selection = "select distinct T.id, T.name, T.startTime, T.endTime " +
                "from guidebook_location_metadata as LMD, " +
                "guidebook_event as T, " +
                "guidebook_location as L " +
                "where LMD.obj_type='event' and " +
                "LMD.obj_id=T.id and " +
                "LMD.loc_id = L.id and " +
                "datetime(T.endTime) > datetime(?) " +
                "and T.name like ? " +
                "and L.locType=? " +
                "order by date(T.startTime) desc";
        // The current time is formatted by DateUtil for this guide so that it can be compared with
        // datetime() in SQL.
        final String guideCurrentTime = DateUtil.getGuideDateString(new Date(), guide);
        // The filter is wrapped in % for a substring match; any % or _ inside the filter also act
        // as LIKE wildcards.
        return getOpenHelper().getWritableDatabase().rawQuery(selection, new String[]{guideCurrentTime, "%" + filter + "%", locType});
    }

    public Cursor queryMapEventNames(String filter, Guide guide) {
        return queryMapEventNames(filter, guide, "gb-interactive");
    }

    public Cursor queryGoogleMapEventNames(String filter, Guide guide) {
        return queryMapEventNames(filter, guide, "gmaps");
    }

    private Cursor queryMapPoiCategory(String filter, long categoryId, String locType) {
        // categories holds a "|"-separated list of ids. For categoryId 7, the four patterns match
        // "7" alone, "%|7" at the end, "7|%" at the start and "%|7|%" in the middle, so 17 or 71
        // never match.
        final String selection = "select distinct T.id, T.name from guidebook_location_metadata as LMD, " +
                "guidebook_poi as T, guidebook_location as L " +
                "where LMD.obj_type='poi' and LMD.obj_id=T.id and LMD.loc_id = L.id " +
                "and (T.categories=? or T.categories like ? or T.categories like ? or " +
                "T.categories like ?) and T.name like ? and L.locType=? ";
        return getOpenHelper().getWritableDatabase().rawQuery(selection, new String[]{String.valueOf(categoryId),
                "%|" + categoryId, categoryId + "|%", "%|" + categoryId + "|%", "%" + filter + "%", locType});
    }

    public Cursor queryMapPoiCategory(String filter, long categoryId) {
        return queryMapPoiCategory(filter, categoryId, "gb-interactive");
    }

    public Cursor queryGoogleMapPoiCategory(String filter, long categoryId) {
        return queryMapPoiCategory(filter, categoryId, "gmaps");
    }

    private Cursor queryMapLocations(String filter, String locType) {
        // The id is aliased as _id, which Android cursor adapters require.
        final String selection = "select distinct L.id as _id, L.name as lname " +
                "from guidebook_location as L " +
                "where L.locType=? and L.name like ?;";
        return getOpenHelper().getWritableDatabase().rawQuery(selection, new String[]{locType, "%" + filter + "%"});
    }

    public Cursor queryMapLocations(String filter) {
        return queryMapLocations(filter, "gb-interactive");
    }

    public Cursor queryGoogleMapLocations(String filter) {
        return queryMapLocations(filter, "gmaps");
    }

    public boolean queryGuidePoiCategoryRankExists() {
        boolean doesExists;
        try {
            String selection = "select rank from guidebook_poi_category";
            // rawQuery compiles the statement, which throws SQLiteException when
            // guidebook_poi_category has no rank column.
            getOpenHelper().getWritableDatabase().rawQuery(selection, new String[]{});
            doesExists = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            doesExists = false;
        }
        return doesExists;
    }

    public Cursor queryGuidePois(PoiQuery poiQuery, String filter) {
        Cursor cursor;
        if (TextUtils.isEmpty(filter)) {
            cursor = getOpenHelper().getWritableDatabase().rawQuery(poiQuery.getFullQuery(), new String[]{});
        } else {
            cursor = getOpenHelper().getWritableDatabase().rawQuery(poiQuery.getSearchQuery(),
                    new String[]{filter + "*", poiQuery.getCategory()});
            try {
                // rawQuery does not run the query at once; getCount runs it, so a MATCH error
                // shows up here.
                cursor.getCount();
            } catch (SQLiteException e) {
                // Text with full-text special characters makes MATCH fail: no results instead.
                String[] columns = cursor.getColumnNames();
                cursor.close();
                // An empty MatrixCursor with the same columns keeps callers working with the
                // columns they expect.
                cursor = new MatrixCursor(columns);
            }
        }
        return cursor;
    }

    public Cursor queryGuideEvents(EventsForDateQuery eventsForDateQuery) {
        return getOpenHelper().getWritableDatabase().rawQuery(eventsForDateQuery.getFullQuery(), new String[]{});
    }

    public Cursor queryGuideEventsInMySchedule(EventsForDateQuery eventsForDateQuery, MyScheduleItemDao myScheduleItemDao) {
        return getOpenHelper().getWritableDatabase().rawQuery(eventsForDateQuery.getFullMyScheduleQuery(myScheduleItemDao), new String[]{});
    }

    public Cursor queryGuideSessionsInMySchedule(SessionQuery sessionQuery, MyScheduleItemDao myScheduleItemDao) {
        // Unlike the event queries, session queries bind the argument values that SessionQuery
        // supplies.
        return getOpenHelper().getWritableDatabase().rawQuery(sessionQuery.getFullMyScheduleQuery(myScheduleItemDao), sessionQuery.getValues());
    }

    public Cursor queryGuideSessions(SessionQuery sessionQuery) {
        return getOpenHelper().getWritableDatabase().rawQuery(sessionQuery.getFullQuery(), sessionQuery.getValues());
    }

    public boolean queryGuidePoisThumbnailsExist(PoiQuery poiQuery) {
        // True when the thumbnail query returns at least one row.
        return getOpenHelper().getWritableDatabase().rawQuery(poiQuery.getThumbnailsExistQuery(), new String[]{}).getCount() > 0;
    }
}
