/*
 * Reads a guide's SQLite database and hands its rows to callers as Android cursors, maps and lists
 * for menus, points of interest, events, schedule tracks, locations and search. The constructor
 * only resolves the guide bundle. open() builds a database session over the bundle's guide.db file
 * and stores its SQLiteDatabase in sql, which every query method uses, so open() must run first.
 * Most query methods lock on sql, run one query, move the cursor to its first row and return it,
 * and the caller must then close it. The day-view methods build several cursors for one day and
 * merge them, and the location lookups accept pipe-separated id lists.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.sydato.android.R;
import com.sydato.android.model.Event;
import com.sydato.android.model.POI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.database.StandardDatabase;

public class GuidebookDBAdapter {
    /**
     * Resolved once from the guide key in the constructor; open() asks it for the path of the
     * guide.db file.
     */
    private final GuideBundle guideBundle;
    private final Context context;
    /**
     * Null until open() runs, and the synchronized(sql) blocks throw NullPointerException on null,
     * so no query method may be called before open(). Locking on this one object serializes the
     * queries issued through the adapter.
     */
    protected SQLiteDatabase sql;

    /**
     * Matches a menu URL that contains "messages" and, somewhere after it, a query parameter
     * i=<digits> following ? or &; group 1 holds the digits. Because the leading .* is greedy, the
     * last such i= parameter in the URL is the one captured.
     */
    private static final Pattern PATTERN_INBOX_URL = Pattern.compile(".*messages.*(?:\\?|&)i=([0-9]+).*");

    /**
     * Only looks up the bundle; no database is touched until open().
     */
    public GuidebookDBAdapter(Context context, String guideKey) {
        super();
        this.guideBundle = GuideBundleFactory.get(guideKey, context);
        this.context = context;
    }

    public boolean isOpen() {
        // False both before open() and after the underlying database has been closed elsewhere.
        return sql != null && sql.isOpen();
    }

    public GuidebookDBAdapter open() {
        // A new GuideDatabase helper is created on each call. Its session's database is cast to
        // greenDAO's StandardDatabase to reach the platform SQLiteDatabase, which the raw SQL
        // below needs.
        GuideDatabase helper = new GuideDatabase(guideBundle.getFilePath("guide.db"), context);
        sql = ((StandardDatabase) helper.getSession().getDatabase()).getSQLiteDatabase();
        Log.d("Guidebook","Opening Guidebook DB");

        // Returns this so that construction and opening can be chained, e.g. new
        // GuidebookDBAdapter(ctx, key).open().
        return this;
    }

    /**
     * Loads every menu item and scans them in Java, because the inbox id sits inside the url text
     * rather than in a column of its own. The cursor is closed before the name is returned.
     */
    public String getInboxName(int inboxId) {
        synchronized (sql) {
            Cursor menuCur = sql.rawQuery("select * from guidebook_menuitem", new String[]{});
            String inboxName = getInboxName(inboxId, menuCur);
            menuCur.close();
            return inboxName;
        }
    }

    /**
     * Walks the cursor from its first row and returns the name of the first item whose url yields
     * the requested id, or null when the table is empty or nothing matches. Example: a url ending
     * in messages?i=42 gives group "42", which equals inboxId 42, so that row's name is returned.
     * A digit run beyond the int range makes Integer.parseInt throw NumberFormatException.
     */
    private String getInboxName(int inboxId, Cursor menuCur) {
        int urlIx = menuCur.getColumnIndex("url");
        int nameIx = menuCur.getColumnIndex("name");

        // On an empty table the cursor stays before the first row, where reading url would fail,
        // so the method returns early.
        if (!menuCur.moveToFirst()) return null;

        while (!menuCur.isAfterLast()) {
            String url = menuCur.getString(urlIx);
            Matcher m = PATTERN_INBOX_URL.matcher(url);
            if (m.matches()) {
                String idString = m.group(1);
                // The comparison is numeric, so "007" in the url still matches inboxId 7.
                if (inboxId == Integer.parseInt(idString))
                    return menuCur.getString(nameIx);
            }
            menuCur.moveToNext();
        }
        return null;
    }

    public Event createEvent(TimeZone timezone, String id) {
        // The Event is built from sql, the timezone and the id. One whose getName() is null is
        // reported as null, so callers only ever receive populated events.
        Event event = new Event(sql, timezone, id);
        return event.getName() != null ? event : null;
    }

    public POI createPOI(String id) {
        POI poi;
        synchronized (sql) {
            // The POI constructor is given sql, so it runs under the same lock as the other
            // queries. The null-name check after the lock turns an unknown id into a null result.
            poi = new POI(sql, id);
        }
        return poi.getName() != null ? poi : null;
    }

    /**
     * Returns the mapRef of the location that guidebook_poi.locations points at, limited to rows
     * whose locType equals the literal bound as the second parameter.
     */
    public Cursor getMicelloPOI(String poiId){
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("guidebook_poi INNER JOIN guidebook_location ON guidebook_poi.locations=guidebook_location.id", // table(s)
                    new String[] {"guidebook_location.mapRef as mapRef"}, // columns
                    "guidebook_poi.id=? AND guidebook_location.locType=?", // WHERE
                    new String[] {poiId, "micello"}, // WHERE parameters
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null); // order by
        }
        // moveToFirst runs the query now, so the caller can read mapRef straight away. With no
        // matching row it returns false and the cursor is simply empty.
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Same lookup as getMicelloPOI, but joined through guidebook_event.locations.
     */
    public Cursor getMicelloEvent(String eventId){
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("guidebook_event INNER JOIN guidebook_location ON guidebook_event.locations=guidebook_location.id", // table(s)
                    new String[] {"guidebook_location.mapRef as mapRef"}, // columns
                    "guidebook_event.id=? AND guidebook_location.locType=?", // WHERE
                    new String[] {eventId, "micello"}, // WHERE parameters
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null); // order by
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    public Cursor getMenuFromParent(int id) {
        // The id is converted to text and bound as a string parameter, exactly as in the String
        // overload.
        return getMenuFromParent(String.valueOf(id));
    }

    /**
     * Returns the child menu items of one parent in rank order. id is aliased to _id because
     * Android's CursorAdapter classes require a column with that name.
     */
    public Cursor getMenuFromParent(String id){
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("guidebook_menuitem", // table(s)
                    new String[] { "id as _id", "name", "url", "purpose", "rank", "image"}, // columns
                    "parent_id = ?", 									// WHERE
                    new String[] {id},								// WHERE parameters
                    null,                                               // group by
                    null,                                               // having
                    "rank");										    // ORDER BY
        }
        myCursor.moveToFirst();
        return myCursor;
    }

    /**
     * Builds one entry per schedule track as (id, (name, hexValue)), then appends a final entry
     * with id "" that names the schedule list as a whole. Example: two tracks give three entries.
     * The last is ("", (menuName, "")) when a menu item with purpose Schedule exists, and
     * otherwise ("", (the localized SCHEDULES string, null)). The two cursors are read and closed
     * in turn.
     */
    public ArrayList<Pair<String, Pair<String, String>>> getTrackTitleColors(){
        ArrayList<Pair<String, Pair<String, String>>> colors = new ArrayList<Pair<String, Pair<String, String>>>();
        Cursor schedCur;
        synchronized(sql){
            schedCur = sql.query("guidebook_schedule", // table(s)
                    new String[] { "id", "name", "hexValue"}, // columns
                    null, 															  // WHERE
                    new String[] {},								// WHERE parameters
                    null,                                                         // group by
                    null,                                                         // having
                    null);                                                        // ORDER BY
        }
        schedCur.moveToFirst();
        // moveToFirst on an empty result returns false without throwing, so this count check is
        // what stops the do-while from reading a first row that does not exist.
        if (schedCur.getCount() != 0){
            do {
                String id =schedCur.getString(schedCur.getColumnIndex("id"));
                String name = schedCur.getString(schedCur.getColumnIndex("name"));
                String hex = schedCur.getString(schedCur.getColumnIndex("hexValue"));
                Pair<String, String> info = new Pair<String, String>(name, hex);
                colors.add(new Pair<String, Pair<String, String>>(id, info));
            } while (schedCur.moveToNext());
        }
        schedCur.close();
        synchronized (sql) {
            // LIKE without wildcards acts as an equality test that ignores ASCII case, so
            // "schedule" also matches. Only the first matching row's name is used.
            schedCur = sql.query("guidebook_menuitem",							// table(s)
                    new String[] {"name"},                                  // columns
                    "purpose LIKE ?",										// WHERE
                    new String[] {"Schedule"},								// WHERE parameters
                    null,                                                   // group by
                    null,                                                   // having
                    null);													// ORDER BY
        }
        schedCur.moveToFirst();


        // set names
        Pair<String, String> info;
        if (schedCur.getCount() != 0){
            String name = schedCur.getString( schedCur.getColumnIndex("name") );
            info = new Pair<String, String>(name, "");
        } else {
            // Without a Schedule menu item the title falls back to a string resource and the
            // colour is null rather than "", which lets callers tell the two cases apart.
            info = new Pair<String, String>(context.getString(R.string.SCHEDULES), null);
        }
        schedCur.close();
        colors.add(new Pair<String, Pair<String, String>>("", info));

        return colors;
    }

    /**
     * Maps each POI category id to its name; a repeated id keeps the last name read. An empty
     * table gives an empty map.
     */
    public HashMap<String, String> getCategoryTitles(){

        HashMap<String, String> catids = new HashMap<String,String>();
        Cursor schedCur;
        synchronized(sql){
            schedCur = sql.query("guidebook_poicategory", // table(s)
                    new String[] { "id", "name"}, // columns
                    null, 	// WHERE
                    new String[] {},	// WHERE parameters
                    null, // group by
                    null, // having
                    null);	// ORDER BY
        }
        schedCur.moveToFirst();

        // The column indexes are looked up once, before the loop, because every row has the same
        // layout.
        int idIndex = schedCur.getColumnIndex("id");
        int nameIndex = schedCur.getColumnIndex("name");
        // populate category names
        if (schedCur.getCount() != 0){
            do {
                String id = schedCur.getString(idIndex);
                String text = schedCur.getString(nameIndex);
                catids.put(id, text);
            } while (schedCur.moveToNext());
        }
        return catids;
    }

    /**
     * Reads the links column of one row from the table named "guidebook_" + type, e.g. type
     * "event" queries guidebook_event. type goes into the table name unbound, so it must be an
     * existing table suffix. If no row has that id, the cursor stays before the first row and
     * getString throws.
     */
    public String getLinkedObjString(String type, String id){
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("guidebook_" + type, // table(s)
                    new String[] {"links"}, // columns
                    "id=?", 	// WHERE
                    new String[] {id},	// WHERE parameters
                    null,  // group by
                    null,  // having
                    null);	// ORDER BY
        }
        myCursor.moveToFirst();
        String links = myCursor.getString(myCursor.getColumnIndex("links"));
        myCursor.close();

        return links;
    }

    /**
     * Lists the POIs in one category, joined through the guidebook_poi_category link table. They
     * are sorted by name when byName is true and by rank otherwise, and the cursor is returned on
     * its first row, owned by the caller.
     */
    public Cursor getPOIs(String subCat, boolean byName){

        Cursor myCursor;
        synchronized(sql){
            String[] cols = new String[] { "guidebook_poi.id as _id", "guidebook_poi.name as name", "guidebook_poi.label as label", "guidebook_poi_category.poicategory_id as poicategory_id", "guidebook_poi.addToDo as addToDo", "guidebook_poi.rank as rank"};
            myCursor = sql.query("guidebook_poi INNER JOIN guidebook_poi_category ON guidebook_poi.id=guidebook_poi_category.poi_id", // table(s)
                    cols, // columns
                    "guidebook_poi_category.poicategory_id=?", 	// WHERE
                    new String[] {subCat},	// WHERE parameters
                    null,  // group by
                    null,  // having
                    (byName) ? "name" : "rank");	// ORDER BY
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Builds one "poicategory_id=?" term per element and joins them with OR, so the array itself
     * serves as the bound parameters in the same order. Example: {"3","7"} gives
     * "…poicategory_id=? OR …poicategory_id=? " with 3 and 7 bound. An empty array leaves the
     * selection empty, which SQLiteDatabase.query treats as no WHERE clause, so every POI-category
     * pair is returned.
     */
    public Cursor getPOIs(String[] subCat, boolean byName){

        // construct the appropriate selection string
        boolean first = true;
        String selection = "";
        for (String cat: subCat){
            if (first){
                selection += "guidebook_poi_category.poicategory_id=? ";
                first = false;
            } else selection += "OR guidebook_poi_category.poicategory_id=? ";
        }

        Cursor myCursor;
        synchronized(sql){
            String[] cols = new String[] { "guidebook_poi.id as _id", "guidebook_poi.name as name", "guidebook_poi.label as label", "guidebook_poi_category.poicategory_id as poicategory_id", "guidebook_poi.addToDo as addToDo", "guidebook_poi.rank as rank"};
            // Because of the inner join, a POI linked to two of the requested categories appears
            // once per matching category row.
            myCursor = sql.query("guidebook_poi INNER JOIN guidebook_poi_category ON guidebook_poi.id=guidebook_poi_category.poi_id", // table(s)
                    cols, 												    // columns
                    selection,		                                        // WHERE
                    subCat,								        // WHERE parameters
                    null,  // group by
                    null,  // having
                    (byName) ? "name" : "rank");	// ORDER BY
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Uses the same OR construction as getPOIs(String[]), over schedule ids: each element adds one
     * "schedule_id=?" term and is bound in order. An event on two requested tracks yields two
     * rows, and an empty array returns every event-track pair.
     */
    public Cursor getEvents(String[] subCat, boolean byName){

        // construct the appropriate selection string
        boolean first = true;
        String selection = "";
        for (String cat: subCat){
            if (first){
                selection += "guidebook_event_scheduleTrack.schedule_id=? ";
                first = false;
            } else selection += "OR guidebook_event_scheduleTrack.schedule_id=? ";
        }

        Cursor myCursor;
        synchronized(sql){
            String[] cols = new String[] { "guidebook_event.id as _id", "guidebook_event.name as name",
                    "guidebook_event_scheduleTrack.schedule_id as schedule_id",
                    "guidebook_event.addToSchedule as addToSchedule",
                    "guidebook_event.rank as rank"};
            myCursor = sql.query("guidebook_event INNER JOIN guidebook_event_scheduleTrack ON guidebook_event.id=guidebook_event_scheduleTrack.event_id", // table(s)
                    cols, 												    // columns
                    selection,		                                        // WHERE
                    subCat,								        // WHERE parameters
                    null,  // group by
                    null,  // having
                    (byName) ? "name" : "rank");	// ORDER BY
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Returns search rows from the search table joined to search_meta on rowid, in four cases.
     * Empty text with fillIfEmpty lists everything, or only mapRef "gmaps" rows when usesGmaps is
     * set. Otherwise usesGmaps does a substring LIKE on name, and the remaining case runs a
     * full-text MATCH on the text as a prefix. Only the full-text shapes include the snippet
     * column. byName sorts by name; otherwise no ORDER BY is given.
     */
    public Cursor newSearch(boolean byName, String searchText, boolean usesGmaps, boolean fillIfEmpty) {
        Cursor myCursor = null;
        Log.d("Guidebook", "GuidebookDBAdapter - Cursor newSearch(....)");
        synchronized (sql) {

            // When the text is empty and fillIfEmpty is false, control falls to the later
            // branches. With usesGmaps, LIKE "%%" matches every non-null name; otherwise MATCH
            // receives just "*".
            if (TextUtils.isEmpty(searchText) && fillIfEmpty) {    // The query is empty

                if(usesGmaps){
                    // "%" + "" + "%" is "%%", which matches any non-null name, so this lists every
                    // row whose mapRef is "gmaps".
                    myCursor = sql.query("search INNER JOIN search_meta ON search.rowid=search_meta.rowid", // table(s)
                            new String[] {"search.rowid as _id", "search_meta.type as type", "search.locations as location", "search.title as name", "search_meta.catOrTrack as catOrTrack", "search_meta.obj_id as obj_id", "search.label as label", "search_meta.startTime as startTime", "search_meta.endTime as endTime", "search_meta.allday as allday"}, // columns
                            "search_meta.mapRef=? AND name LIKE ?",		// WHERE
                            new String[] {"gmaps", "%" + searchText + "%"},					// WHERE parameters
                            null,                                                                                                          // group by
                            null,                                                                                                          // having
                            (byName) ? "name" : null);
                }else{
                    // SQLiteDatabase.query drops the empty selection string, so this returns every
                    // search row with no filter.
                    myCursor = sql.query("search INNER JOIN search_meta ON search.rowid=search_meta.rowid", // table(s)
                            new String[] {"search.rowid as _id", "snippet(search) as snippet", "search_meta.type as type", "search.locations as location", "search.title as name", "search_meta.catOrTrack as catOrTrack", "search_meta.obj_id as obj_id", "search.label as label", "search_meta.startTime as startTime", "search_meta.endTime as endTime", "search_meta.allday as allday"}, // columns
                            "",		// WHERE
                            new String[] {},					// WHERE parameters
                            null,                                                                                                          // group by
                            null,                                                                                                          // having
                            (byName) ? "name" : null);
                }


            } else if (usesGmaps) {
                // Substring match: "caf" becomes "%caf%", which matches names containing caf
                // anywhere, ignoring ASCII case. Only rows with mapRef "gmaps" qualify.
                myCursor = sql.query("search INNER JOIN search_meta ON search.rowid=search_meta.rowid", // table(s)
                        new String[] {"search.rowid as _id", "search_meta.type as type", "search.locations as location", "search.title as name", "search_meta.catOrTrack as catOrTrack", "search_meta.obj_id as obj_id", "search.label as label", "search_meta.startTime as startTime", "search_meta.endTime as endTime", "search_meta.allday as allday"}, // columns
                        "search_meta.mapRef=? AND name LIKE ?",		// WHERE
                        new String[] {"gmaps", "%" + searchText + "%"},					// WHERE parameters
                        null,                                                                                                          // group by
                        null,                                                                                                          // having
                        (byName) ? "name" : null);
            } else {    // full-text search on the supplied query

                // The trailing * makes an FTS prefix query, so "cof" becomes "cof*" and matches
                // terms that begin with cof, such as coffee.
                myCursor = sql.query("search INNER JOIN search_meta ON search.rowid=search_meta.rowid", // table(s)
                        new String[] {"search.rowid as _id", "snippet(search) as snippet", "search_meta.type as type", "search.locations as location", "search.title as name", "search_meta.catOrTrack as catOrTrack", "search_meta.obj_id as obj_id", "search.label as label", "search_meta.startTime as startTime", "search_meta.endTime as endTime", "search_meta.allday as allday"},	// columns
                        "search.search MATCH ?",										// WHERE
                        new String[] {searchText + "*"},	                                            // WHERE parameters
                        null,                                                                           // group by
                        null,                                                                           // having
                        (byName) ? "name" : null);			 	                                // ORDER BY
            }
        }
        // Rows are fetched when the cursor first moves, so errors raised while fetching arise here
        // rather than in query(). Any exception is logged and replaced by an empty MatrixCursor
        // with the same column names, so callers still get a cursor they can read.
        try {
            Log.d("Guidebook", "About to move to the first");
            myCursor.moveToFirst();
            Log.d("Guidebook", "finished moving to the first");
        }catch (Exception e){
            Log.e("Guidebook", "exception: " + e);
            String[] columns = myCursor.getColumnNames();
            myCursor.close();
            myCursor = new MatrixCursor(columns);
        }

        return myCursor;
    }

    /**
     * Lists the POIs of one category whose name contains searchText. With usesGmaps, a raw query
     * adds a subquery that keeps only POIs linked through guidebook_poi_location to at least one
     * location with locType "gmaps". That branch has no ORDER BY, so byName only affects the other
     * branch.
     */
    public Cursor searchPOIs(String subCat, boolean byName, String searchText, boolean usesGmaps) {
        Cursor myCursor;
        synchronized (sql) {

            if (usesGmaps) {
                // The parameter order must follow the placeholders in the raw SQL: category id,
                // then the LIKE pattern, then the locType used inside the subquery.
                String[] args = {subCat, "%" + searchText + "%", "gmaps"};
                myCursor = sql.rawQuery("SELECT guidebook_poi.id as _id, guidebook_poi.name as name, guidebook_poi.label as label, guidebook_poi_category.poicategory_id as poicategory_id FROM guidebook_poi INNER JOIN guidebook_poi_category ON guidebook_poi.id=guidebook_poi_category.poi_id WHERE guidebook_poi_category.poicategory_id=? AND name LIKE ? AND guidebook_poi.id IN (SELECT DISTINCT guidebook_poi.id FROM guidebook_poi INNER JOIN guidebook_poi_location ON guidebook_poi.id=guidebook_poi_location.poi_id INNER JOIN guidebook_location ON guidebook_poi_location.location_id=guidebook_location.id WHERE guidebook_location.locType=?)", args);
            } else {
                String[] cols = new String[]{"guidebook_poi.id as _id", "guidebook_poi.name as name", "guidebook_poi.label as label", "guidebook_poi_category.poicategory_id as poicategory_id"};
                myCursor = sql.query("guidebook_poi INNER JOIN guidebook_poi_category ON guidebook_poi.id=guidebook_poi_category.poi_id", // table(s)
                        cols,                                                                                                    // columns
                        "guidebook_poi_category.poicategory_id=? AND name LIKE ?",        // WHERE
                        new String[]{subCat, "%" + searchText + "%"},                                                        // WHERE parameters
                        null,  // group by
                        null,  // having
                        (byName) ? "name" : null);    // ORDER BY
            }
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Returns the distinct day strings of events, shifted back by offset hours before the date is
     * taken. A null or empty track delegates to getEventDates(int) over all events; otherwise only
     * events on that schedule track are read.
     */
    public Cursor getEventDates(String track_id, int offset){

        Cursor myCursor;
        if (track_id == null || track_id.equals("")){ // only return the event dates
            myCursor = getEventDates(offset);
        } else {
            synchronized(sql){
                // The offset is written into the modifier, so with offset 5 an event starting at
                // 03:00 is dated to the previous day. DISTINCT applies to the whole row (name plus
                // both dates), so a day can appear more than once here, unlike in the grouped
                // all-events variant.
                myCursor = sql.query(true,"guidebook_event INNER JOIN guidebook_event_scheduleTrack ON guidebook_event.id=guidebook_event_scheduleTrack.event_id", // table(s)
                        new String[] {"name", "strftime('%Y-%m-%d', guidebook_event.startTime, '-" + offset + " hours') as startTime", "strftime('%Y-%m-%d', guidebook_event.endtime, '-" + offset + " hours') as endTime"}, // columns
                        "guidebook_event_scheduleTrack.schedule_id=?", // WHERE
                        new String[] {track_id}, // WHERE parameters
                        null,  // group by
                        null,  // having
                        "startTime",	// ORDER BY
                        null);
            }
            myCursor.moveToFirst();
        }
        return myCursor;
    }

    /**
     * Groups by the shifted start date, so exactly one row is returned for each day that has an
     * event start, in date order. name and endTime come from whichever row of that day SQLite
     * picks for the ungrouped columns.
     */
    public Cursor getEventDates(int offset){

        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query(true,"guidebook_event", // table(s)
                    new String[] {"name", "strftime('%Y-%m-%d', guidebook_event.startTime, '-" + offset + " hours') as startTime", "strftime('%Y-%m-%d', guidebook_event.endTime, '-" + offset + " hours') as endTime"}, // columns
                    null, // WHERE
                    new String[] {}, // WHERE parameters
                    "startTime", // group by
                    null, // having
                    "startTime", // ORDER BY
                    null);
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Formats both dates as calendar days in the given timezone with the time 00:00. It then finds
     * events that start between the two shifted midnights, or that start before the first one and
     * end after it. With no track it delegates to the String overload; otherwise the results are
     * limited to one schedule track.
     */
    public Cursor getDaysWithEvents(Date start, Date end, String track_id, int hourOffset, TimeZone timezone){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(timezone);
        String startTime;
        startTime = formatter.format(start);
        // The date string gets a time so that datetime() in SQL can apply the hour modifier:
        // "yyyy-MM-dd 00:00" with '+4 hours' becomes 04:00 on that day.
        startTime += " 00:00";
        String endTime;
        endTime = formatter.format(end);
        endTime += " 00:00";

        Cursor myCursor;

        if (TextUtils.isEmpty(track_id)){
            myCursor = getDaysWithEvents(startTime, endTime, hourOffset);
        } else {
            synchronized(sql){
                // The arguments follow the placeholders: the track id, then the start and end for
                // BETWEEN, then the start twice for the spanning test. BETWEEN is inclusive, so an
                // event starting exactly at the shifted end midnight is included.
                myCursor = sql.query(true, "guidebook_event INNER JOIN guidebook_event_scheduleTrack ON guidebook_event.id=guidebook_event_scheduleTrack.event_id", // table(s)
                        new String[] {"guidebook_event.startTime as startTime", "guidebook_event.endTime as endTime"}, // columns
                        "guidebook_event_scheduleTrack.schedule_id = ? AND (startTime BETWEEN datetime(?, '+" + hourOffset + " hours') AND datetime(?, '+" + hourOffset + " hours') OR (startTime < datetime(?, '+" + hourOffset + " hours') AND endTime > datetime(?, '+" + hourOffset + " hours')))", // WHERE
                        new String[] {track_id, startTime, endTime, startTime, startTime}, // WHERE parameters
                        null,  // group by
                        null,  // having
                        null,	// ORDER BY
                        null);
            }
            myCursor.moveToFirst();
        }
        return myCursor;
    }

    /**
     * Same condition without a track. AND binds tighter than OR, so the expression reads as
     * "starts within the range" OR "spans the start".
     */
    public Cursor getDaysWithEvents(String start, String end, Integer hourOffset){

        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query(true, "guidebook_event", // table(s)
                    new String[] {"guidebook_event.startTime as startTime", "guidebook_event.endTime as endTime"}, // columns
                    "startTime BETWEEN datetime(?, '+" + hourOffset +  " hours') AND datetime(?, '+" + hourOffset + " hours') OR (startTime < datetime(?, '+" + hourOffset + " hours') AND endTime > datetime(?, '+" + hourOffset + " hours'))", // WHERE
                    new String[] {start, end, start, start}, // WHERE parameters
                    null,  // group by
                    null,  // having
                    null,	// ORDER BY
                    null);
        }
        myCursor.moveToFirst();

        return myCursor;
    }


    /**
     * Builds the window for one day as Unix-second strings and returns that day's events split
     * into three cursors. These hold all-day or spanning events, events that started earlier and
     * end in the window, and timed events that start in the window. hasStopWords routes to the
     * five-argument overload with searchText as an extra filter, and an empty track goes to the
     * four-argument overload. Otherwise the queries below filter by track.
     */
    public ArrayList<Cursor> getDaysEvents(Date day, String track_id, boolean hasStopWords, int hourOffset, String searchText, TimeZone tz){
        Log.d("Guidebook", "GuidebookDBAdapter - getDaysEvents1");
        Calendar today = Calendar.getInstance();
        today.setTimeZone(tz);
        today.setTime(day);
        Long today_start;
        Long offset_start;
        Long tomorrow_start;
        Long tomorrow_offset;
        // The local year, month and day are copied onto a GMT calendar, so each bound is that
        // calendar date's midnight in UTC whatever tz is. Adding hours in GMT never meets a
        // daylight-saving jump, so each hour is exactly 3600 seconds.
        Calendar dateToCheck = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        dateToCheck.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        // set() leaves the millisecond field from when the calendar was created, and dividing by
        // 1000 discards it, so the values are whole seconds. Example: an hourOffset of 5 makes
        // offset_start = today_start + 18000.
        today_start = dateToCheck.getTime().getTime() / 1000;
        dateToCheck.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        dateToCheck.add(Calendar.HOUR, hourOffset );
        offset_start = dateToCheck.getTime().getTime() / 1000;
        // Adding 1 to the day relies on the calendar's lenient mode, so the last day of a month
        // rolls over to the first of the next.
        dateToCheck.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE) + 1, 0, 0, 0);
        tomorrow_start = dateToCheck.getTime().getTime() / 1000;
        dateToCheck.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE) + 1, 0, 0, 0);
        dateToCheck.add(Calendar.HOUR, hourOffset );
        tomorrow_offset = dateToCheck.getTime().getTime() / 1000;

        String first_day = today_start.toString();
        String second_day = tomorrow_start.toString();
        String first_offset = offset_start.toString();
        String second_offset = tomorrow_offset.toString();

        Cursor allDayCursor;
        Cursor endingCursor;
        Cursor startingCursor;

        // The five-argument overload writes searchText directly into its SQL, so on this path it
        // must be a valid SQL boolean expression rather than free text.
        if (hasStopWords){ // there is a query, but it only has stop words
            return getDaysEvents(first_day, second_day, searchText, first_offset, second_offset);
        } else if (track_id == null || track_id.equals("")){ // we can ignore the track and go back to the general query for this day
            return getDaysEvents(first_day, second_day, first_offset, second_offset);
        } else {
            synchronized (sql) {
                // All-day bucket: allDay events that start inside [first_offset, second_offset),
                // plus any event on the track that starts before the window and ends after it,
                // i.e. covers the whole day. datetime(?, 'unixepoch') turns the seconds into UTC
                // "YYYY-MM-DD HH:MM:SS" text, which compares correctly with startTime only when
                // that column uses the same layout.
                allDayCursor = sql.query("guidebook_event INNER JOIN guidebook_event_scheduleTrack ON guidebook_event.id=guidebook_event_scheduleTrack.event_id", // table(s)
                        new String[] {"guidebook_event.id as _id", "guidebook_event.name as name", "guidebook_event.tracks as tracks", "guidebook_event.description as description", "guidebook_event.image as image", "guidebook_event.addToSchedule as addToSchedule", "guidebook_event.allday as allday", "guidebook_event.startTime as startTime", "guidebook_event.endTime as endTime", "guidebook_event_scheduleTrack.schedule_id as shcedule_id"},  // columns
                        "(guidebook_event.allDay = 1 AND guidebook_event_scheduleTrack.schedule_id = ? AND (startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch'))) OR (guidebook_event_scheduleTrack.schedule_id = ? AND startTime < datetime(?, 'unixepoch') AND endTime > datetime(?, 'unixepoch'))",
                        new String[]{track_id, first_offset, second_offset, track_id, first_offset, second_offset},
                        null, // group by
                        null, // having
                        "startTime, endTime, rank, name"); // ORDER BY

                // A closed cursor makes the method return null, so callers must handle a null
                // list.
                if (allDayCursor.isClosed()){
                    return null;
                }
                allDayCursor.moveToFirst();

                // Ending bucket: events that started before the window and end within it. BETWEEN
                // is inclusive at both ends, so an event ending exactly at second_offset counts
                // here, while one ending after it was already taken by the all-day bucket.
                endingCursor = sql.query("guidebook_event INNER JOIN guidebook_event_scheduleTrack ON guidebook_event.id=guidebook_event_scheduleTrack.event_id", // table(s)
                        new String[] {"guidebook_event.id as _id", "guidebook_event.name as name", "guidebook_event.tracks as tracks", "guidebook_event.allday as allday", "guidebook_event.description as description", "guidebook_event.image as image", "guidebook_event.addToSchedule as addToSchedule", "guidebook_event.startTime as startTime", "guidebook_event.endTime as endTime", "guidebook_event_scheduleTrack.schedule_id as shcedule_id"},  // columns
                        "guidebook_event_scheduleTrack.schedule_id = ? AND  startTime < datetime(?, 'unixepoch') AND endTime BETWEEN datetime(?, 'unixepoch') AND datetime(?, 'unixepoch')",
                        new String[] {track_id, first_offset, first_offset, second_offset},
                        null, null, "startTime, endTime, rank, name");
                if (endingCursor.isClosed()){
                    return null;
                }
                endingCursor.moveToFirst();

                // Starting bucket: timed events whose start falls in the half-open window. All-day
                // events that start there were taken by the first query.
                startingCursor = sql.query("guidebook_event INNER JOIN guidebook_event_scheduleTrack ON guidebook_event.id=guidebook_event_scheduleTrack.event_id", // table(s)
                        new String[] {"guidebook_event.id as _id", "guidebook_event.name as name", "guidebook_event.tracks as tracks", "guidebook_event.allday as allday", "guidebook_event.description as description", "guidebook_event.image as image", "guidebook_event.addToSchedule as addToSchedule", "guidebook_event.startTime as startTime", "guidebook_event.endTime as endTime", "guidebook_event_scheduleTrack.schedule_id as shcedule_id"},  // columns
                        "guidebook_event.allDay = 0 AND guidebook_event_scheduleTrack.schedule_id = ? AND startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch')",
                        new String[] {track_id, first_offset, second_offset},
                        null, null, "startTime, endTime, rank, name"); // ORDER BY
            }

            if (startingCursor.isClosed()){
                return null;
            }

            startingCursor.moveToFirst();

            ArrayList<Cursor> cursors;

            cursors = new ArrayList<Cursor>();
            // Empty buckets are closed at once and left out of the list.
            if (allDayCursor.getCount() != 0){
                cursors.add(allDayCursor);
            } else allDayCursor.close();

            if (endingCursor.getCount() != 0){
                cursors.add(endingCursor);
            } else endingCursor.close();

            // If either earlier bucket had rows, the starting cursor is appended and a MergeCursor
            // over all kept cursors is inserted at index 0. Example: 2 all-day, 0 ending and 5
            // starting rows give [merged(7), allDay, starting]. With both earlier buckets empty
            // the list is just [starting], possibly with zero rows. Closing the MergeCursor also
            // closes the cursors it wraps.
            if (cursors.size() != 0){
                cursors.add(startingCursor);
                Cursor[] myCursors = new Cursor[cursors.size()];
                cursors.toArray(myCursors);
                Cursor all = new MergeCursor(myCursors);
                cursors.add(0, all);
            } else cursors.add(startingCursor);

            return cursors;
        }

    }

    /**
     * Builds the same three buckets as the track-filtered path, over all events, bounded by
     * offsetDayStart and offsetDayEnd. The list is assembled the same way, with the merged cursor
     * first whenever the all-day or ending bucket has rows.
     */
    public ArrayList<Cursor> getDaysEvents(String dayStart, String nextDayStart, String offsetDayStart, String offsetDayEnd){
        Log.d("Guidebook", "GuidebookDBAdapter - getDaysEvents2");
        Cursor allDayCursor;
        Cursor endingCursor;
        Cursor startingCursor;

        synchronized(sql) {


            // The columns are unqualified here, and include import_id and deleted, because only
            // the one events table is read.
            allDayCursor = sql.query("guidebook_event",
                    new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                    "(guidebook_event.allDay = 1 AND (startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch'))) OR(startTime < datetime(?, 'unixepoch') AND endTime > datetime(?, 'unixepoch'))",
                    new String[]{offsetDayStart, offsetDayEnd, offsetDayStart, offsetDayEnd},
                    null, // group by
                    null, // having
                    "startTime, endTime, rank, name"); // ORDER BY

            if (allDayCursor.isClosed()) {
                return null;
            }

            allDayCursor.moveToFirst();

            endingCursor = sql.query("guidebook_event",
                    new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                    "(startTime < datetime(?, 'unixepoch') AND endTime BETWEEN datetime(?, 'unixepoch') AND datetime(?, 'unixepoch'))",
                    new String[]{offsetDayStart, offsetDayStart, offsetDayEnd},
                    null, null, "startTime, endTime, rank, name");

            if (endingCursor.isClosed()) {
                return null;
            }

            endingCursor.moveToFirst();

            startingCursor = sql.query("guidebook_event",
                    new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                    "guidebook_event.allDay = 0 AND startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch')",
                    new String[]{offsetDayStart, offsetDayEnd},
                    null, null, "startTime, endTime, rank, name"); // ORDER BY
        }

        if (startingCursor.isClosed()){
            return null;
        }

        startingCursor.moveToFirst();

        ArrayList<Cursor> cursors;

        cursors = new ArrayList<Cursor>();
        if (allDayCursor.getCount() != 0){
            cursors.add(allDayCursor);
        } else allDayCursor.close();

        if (endingCursor.getCount() != 0){
            cursors.add(endingCursor);
        } else endingCursor.close();

        if (cursors.size() != 0){
            cursors.add(startingCursor);
            Cursor[] myCursors = new Cursor[cursors.size()];
            cursors.toArray(myCursors);
            Cursor all = new MergeCursor(myCursors);
            cursors.add(0, all);
        } else cursors.add(startingCursor);

        return cursors;
    }

    /**
     * Builds the same three buckets, with stopWordsOrg wrapped in parentheses and ANDed into every
     * query. An empty filter runs the unfiltered queries instead.
     */
    public ArrayList<Cursor> getDaysEvents(String dayStart, String nextDayStart, String stopWordsOrg, String offsetDayStart, String offsetDayEnd){
        Log.d("Guidebook", "GuidebookDBAdapter - getDaysEvents3");
        Cursor allDayCursor;
        Cursor endingCursor;
        Cursor startingCursor;

        synchronized(sql) {

            if (TextUtils.isEmpty(stopWordsOrg)) {
                allDayCursor = sql.query("guidebook_event",
                        new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                        "(guidebook_event.allDay = 1 AND (startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch'))) OR(startTime < datetime(?, 'unixepoch') AND endTime > datetime(?, 'unixepoch'))",
                        new String[]{offsetDayStart, offsetDayEnd, offsetDayStart, offsetDayEnd},
                        null, null, "startTime, endTime, rank, name");

                endingCursor = sql.query("guidebook_event",
                        new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                        "startTime < datetime(?, 'unixepoch') AND endTime BETWEEN datetime(?, 'unixepoch') AND datetime(?, 'unixepoch')",
                        new String[]{offsetDayStart, offsetDayStart, offsetDayEnd},
                        null, null, "startTime, endTime, rank, name"); // ORDER BY

                startingCursor = sql.query("guidebook_event",
                        new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                        "guidebook_event.allDay = 0 AND startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch')",
                        new String[]{offsetDayStart, offsetDayEnd},
                        null, null, "startTime, endTime, rank, name");
            } else {

                // Without the parentheses, an OR inside the filter would bind looser than the
                // surrounding ANDs and let rows from other days through. Example: "a OR b AND
                // startTime >= x" would match every row that satisfies a.
                String stopWords = "(" + stopWordsOrg + ")";

                allDayCursor = sql.query("guidebook_event",
                        new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                        "(guidebook_event.allDay = 1 AND " + stopWords + " AND (startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch'))) OR (" + stopWords + " AND startTime < datetime(?, 'unixepoch') AND endTime > datetime(?, 'unixepoch'))",
                        new String[]{offsetDayStart, offsetDayEnd, offsetDayStart, offsetDayEnd},
                        null,
                        null,
                        "startTime, endTime, rank, name");

                endingCursor = sql.query("guidebook_event",
                        new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                        stopWords + " AND startTime < datetime(?, 'unixepoch') AND endTime BETWEEN datetime(?, 'unixepoch') AND datetime(?, 'unixepoch')",
                        new String[]{offsetDayStart, offsetDayStart, offsetDayEnd},
                        null,
                        null,
                        "startTime, endTime, rank, name");

                startingCursor = sql.query("guidebook_event",
                        new String[]{"id as _id", "import_id", "name", "description", "addToSchedule", "image", "startTime", "endTime", "deleted", "tracks", "allday"},
                        "guidebook_event.allDay = 0 AND " + stopWords + " AND startTime >= datetime(?, 'unixepoch') AND startTime < datetime(?, 'unixepoch')",
                        new String[]{offsetDayStart, offsetDayEnd},
                        null,
                        null,
                        "startTime, endTime, rank, name");
            }
        }

        if (endingCursor.isClosed()) {
            return null;
        }
        endingCursor.moveToFirst();

        if (allDayCursor.isClosed()){
            return null;
        }
        allDayCursor.moveToFirst();

        if (startingCursor.isClosed()){
            return null;
        }
        startingCursor.moveToFirst();

        ArrayList<Cursor> cursors;

        cursors = new ArrayList<Cursor>();
        if (allDayCursor.getCount() != 0){
            cursors.add(allDayCursor);
        } else allDayCursor.close();

        if (endingCursor.getCount() != 0){
            cursors.add(endingCursor);
        } else endingCursor.close();

        if (cursors.size() != 0){
            cursors.add(startingCursor);
            Cursor[] myCursors = new Cursor[cursors.size()];
            cursors.toArray(myCursors);
            Cursor all = new MergeCursor(myCursors);
            cursors.add(0, all);
        } else cursors.add(startingCursor);

        return cursors;
    }

    /**
     * Reads the schedule_tracks view, which exists only after makeTracksTable() has run. It
     * returns one row per coloured track attached to the event, with the cursor on its first row.
     */
    public Cursor getEventTracks(String eventId){
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("schedule_tracks", // table(s)
                    new String[] {"event_id", "schedule_id", "name", "hexValue"}, // columns
                    "event_id = ?", 															  // WHERE
                    new String[] {eventId},								// WHERE parameters
                    null,                                                         // group by
                    null,                                                         // having
                    null);                                                        // ORDER BY
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless. The view joins event-track links to schedules
     * and keeps only tracks with a non-empty hexValue; length(NULL) is NULL, so tracks with no
     * colour are dropped as well.
     */
    public void makeTracksTable(){
        sql.execSQL("CREATE VIEW if not exists schedule_tracks as SELECT guidebook_schedule.id as id, guidebook_schedule.name as name, guidebook_schedule.hexValue as hexValue, guidebook_schedule.image as image, guidebook_schedule.deleted as deleted, guidebook_event_scheduleTrack.event_id as event_id, guidebook_event_scheduleTrack.schedule_id as schedule_id FROM guidebook_event_scheduleTrack INNER JOIN guidebook_schedule ON guidebook_event_scheduleTrack.schedule_id=guidebook_schedule.id WHERE length(hexValue) > 0");
    }

    /**
     * Fetches a single POI by id with its display columns; the cursor is empty when the id is
     * unknown.
     */
    public Cursor getPOI(String poi_id) {
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("guidebook_poi", // table(s)
                    new String[] { "id", "name", "description", "image", "label", "rank"}, // columns
                    "id = ?", 						 // WHERE
                    new String[] {poi_id},				// WHERE parameters
                    null, 						                               // group by
                    null, 						                               // having
                    "rank");								 // ORDER BY
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Fetches a single event by id; as with getPOI, the cursor is empty when the id is unknown.
     */
    public Cursor getEvent(String event_id) {
        Cursor myCursor;
        synchronized(sql){
            myCursor = sql.query("guidebook_event", // table(s)
                    new String[] {"id", "name", "description", "image", "rank"}, // columns
                    "id = ?", 						 // WHERE
                    new String[] {event_id},				// WHERE parameters
                    null, 						                               // group by
                    null, 						                               // having
                    "rank");
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Checks only the first id of a pipe-separated list. The result is true exactly when that
     * location exists and its mapRef is "gmaps"; a null id, a missing row or any other mapRef
     * gives false.
     */
    public boolean hasGmapsLocation(String objId){
        boolean hasLocation = false;
        Cursor myCursor = getLocation(objId);
        if (myCursor != null){
            if (myCursor.getCount() == 0){
                myCursor.close();
                hasLocation = false;
            }
            else {
                String mapRef = myCursor.getString(myCursor.getColumnIndex("mapRef"));
                myCursor.close();
                if (TextUtils.isEmpty(mapRef)) {
                    hasLocation = false;
                } else if ("gmaps".equals(mapRef)){
                    hasLocation = true;
                }
            }
        }
        return hasLocation;
    }

    /**
     * Lists only maps whose mapType is "Image", in rank order.
     */
    public Cursor getMaps(){
        Cursor myCursor;
        synchronized (sql) {
            myCursor = sql.query("guidebook_map", // table(s)
                    new String[] {"id", "name", "description", "mapType", "image", "source", "rank"}, // columns
                    "mapType = ?",						 // WHERE
                    new String[] {"Image"},			// WHERE parameters
                    null, 						                               // group by
                    null, 						                               // having
                    "rank");
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * True when at least one id in the list names a location of a mappable type. The cursor is
     * closed before returning, and a null from getMappableLocations counts as false.
     */
    public boolean hasMappableLocation(String objId) {
        Cursor myCursor = getMappableLocations(objId);
        if (myCursor == null){
            return false;
        }

        boolean ret = myCursor.moveToFirst();
        myCursor.close();
        return ret;
    }

    /**
     * Splits objId on pipes and, for each id, keeps the row whose locType is "gb-interactive" or
     * "gmaps"; ids without such a row are skipped. Example: for "4|9" where only 9 qualifies, the
     * result is a MergeCursor over the one row for 9. When no id qualifies it falls back to
     * getLocation("NO_LOCATION"), which is null unless a location row has that id.
     */
    public Cursor getMappableLocations(String objId) {
        List<String> locationIds = getLocationIds(objId);
        List<Cursor> cursors = new ArrayList<Cursor>();
        for (int i = 0; i < locationIds.size(); i++) {
            Cursor cursor = getMappableLocation(locationIds.get(i));
            if (cursor != null) cursors.add(cursor);
        }
        return cursors.isEmpty() ?
                getLocation("NO_LOCATION") :
                new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
    }

    /**
     * Same merge as getMappableLocations but without the locType filter, so every existing
     * location in the list is included, in list order.
     */
    public Cursor getLocations(String objId) {
        List<String> locationIds = getLocationIds(objId);
        List<Cursor> cursors = new ArrayList<Cursor>();
        for (int i = 0; i < locationIds.size(); i++) {
            Cursor cursor = getLocation( locationIds.get(i));
            if (cursor != null) cursors.add(cursor);
        }
        return cursors.isEmpty()
                ? getLocation("NO_LOCATION")
                : new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
    }

    /**
     * Looks up only the first non-empty id of a pipe-separated list, e.g. "|7|9" queries id 7. It
     * returns null without querying when no id is present, and null when the row does not exist;
     * otherwise the cursor is on its row.
     */
    public Cursor getLocation(String objId) {
        Cursor myCursor = null;
        objId = getFirst(objId);
        if(objId != null) {
            synchronized (sql) {
                myCursor = sql.query("guidebook_location", // table(s)
                        new String[]{"id", "name", "description", "image", "mapRef", "longitude", "latitude", "venue_id", "locType"}, // columns
                        "id=?", // WHERE
                        new String[]{objId},    // WHERE parameters
                        null,  // group by
                        null,  // having
                        null);  // ORDER BY
            }
            if (!myCursor.moveToFirst()) {
                // location doesn't exist
                myCursor = null;
            }
        }
        return myCursor;
    }

    /**
     * Same as getLocation but with fewer columns and with locType limited to "gb-interactive" or
     * "gmaps", so a location of any other type yields null.
     */
    public Cursor getMappableLocation(String objId) {
        Cursor myCursor = null;
        objId = getFirst(objId);
        if(objId != null) {
            synchronized (sql) {
                myCursor = sql.rawQuery("select id, name, locType, mapRef from guidebook_location where id=? and (locType=? or locType=?)", new String[]{objId, "gb-interactive", "gmaps"});
            }
            if (!myCursor.moveToFirst()) {
                // location doesn't exist
                myCursor = null;
            }
        }
        return myCursor;
    }

    /**
     * split takes a regex, so the pipe is escaped to mean a literal |. Empty pieces from leading,
     * doubled or trailing pipes are skipped, and an empty string or a string of only pipes gives
     * null.
     */
    private static String getFirst(String objId) {
        if(objId != null) {
            for (String locId : objId.split("\\|")) {
                if(!TextUtils.isEmpty(locId)) {
                    return locId;
                }
            }
        }
        return null;
    }

    /**
     * Keeps every non-empty id in order, e.g. "12||34|" gives [12, 34]. A null input returns an
     * immutable empty list, so callers must not add to the result.
     */
    private static List<String> getLocationIds(String objId) {
        if (objId == null) return Collections.emptyList();
        List<String> ids = new ArrayList<String>();
        for (String locId : objId.split("\\|")) {
            if(!TextUtils.isEmpty(locId)) {
                ids.add(locId);
            }
        }
        return ids;
    }

    /**
     * Finds the POI ids linked through guidebook_poi_location to any location with the given
     * mapRef. Several POIs may share one mapRef, giving several rows.
     */
    public Cursor getPoiFromMicello(String mapRef) {
        Cursor myCursor;
        synchronized(sql) {
            myCursor = sql.query("guidebook_location INNER JOIN guidebook_poi_location ON guidebook_location.id=guidebook_poi_location.location_id", // table(s)
                    new String[] {"guidebook_poi_location.poi_id as poi_id"}, // columns
                    "guidebook_location.mapRef=?", // WHERE
                    new String[] {mapRef}, // WHERE parameters
                    null,  // group by
                    null,  // having
                    null);	// ORDER BY
        }
        myCursor.moveToFirst();

        return myCursor;
    }

    /**
     * Maps each schedule id to its hexValue, including empty or null colours. An empty table
     * returns an empty map after the cursor is closed.
     */
    public HashMap<String, String> getTrackColors(){
        Cursor myCursor;
        synchronized(sql) {
            myCursor = sql.query("guidebook_schedule", // table(s)
                    new String[] {"id", "hexValue"}, // columns
                    null, 	// WHERE
                    new String[] {},	// WHERE parameters
                    null, // group by
                    null, // having
                    null);	// ORDER BY
        }
        HashMap<String,String> ret = new HashMap<String, String>();

        myCursor.moveToFirst();
        if(myCursor.getCount() == 0) {
            myCursor.close();
            return ret;
        }

        do {
            ret.put(myCursor.getString(myCursor.getColumnIndex("id")),myCursor.getString(myCursor.getColumnIndex("hexValue")));
        } while(myCursor.moveToNext());

        myCursor.close();

        return ret;
    }
}
