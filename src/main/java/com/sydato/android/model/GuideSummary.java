/*
 * Holds the summary details of one guide and fills them from one of several sources. The database
 * constructor reads the guide's bundled database in order: the first row of the guide table, then
 * menu items for a schedule URL, then key/value options. Flags it does not find keep their field
 * defaults. Other constructors copy some fields from another summary or a home-list entry, or pull
 * them from an XML stream that ends at a closing convention or storeItem tag. Fields are public
 * and mutable, and the few methods derive display values such as the date range and cover path
 * from them.
 */
package com.sydato.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.ScheduleUtil;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.joda.time.DateTimeZone;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuideSummary {

    public String id;
    public String name;
    public String description;
    public Date startDate;
    public Date endDate;
    public String productIdentifier;
    public Location location;
    public Integer guideVersion;
    public String coverPath;
    public String imagePath;
    public String iconPath;
    public String iconRawPath;
    public boolean inviteOnly;
    public String gbUrlSchedule;
    public boolean isPreview;
    public boolean loginRequired;
    private String url;
    public TimeZone timeZone;
    public DateTimeZone dateTimeZone;
    public Date updateDate;
    public boolean hasTheme = false;
    public Integer bundleVersion = 1;
    public Double minAppVersion = 1d;
    public String shortName;
    public String twitterHash;
    public Boolean sharing=null;
    public boolean mysSyncing=false;
    public boolean allowPush=false;
    public boolean allowRating=false;
    public boolean allowNotes = false;
    public String allowedDomains;
    public boolean shouldLogEvents=false;
    public String ownerId;

    /**
     * Opens the bundle's guide.db through the bundle factory and reads it with raw cursor queries.
     * Only SQLException is caught here, and it is just logged, so the object is still built with
     * whatever fields were set before the failure. The finally block closes every cursor that was
     * opened, whatever the outcome.
     */
    public GuideSummary(String bundleId, Context context){
        SQLiteDatabase db;
        Cursor myquery=null;
        Cursor itemCursor = null;
        Cursor menuitemCursor = null;
        try{
            GuideBundle guideBundle = GuideBundleFactory.get(bundleId, context);
            GuideDatabase guideDatabase = new GuideDatabase(guideBundle.getFilePath("guide.db"), context);
            Database database = guideDatabase.getSession().getDatabase();
            // The raw SQLiteDatabase is needed for db.query, and the cast requires the session's
            // database to be a StandardDatabase wrapper.
            db = ((StandardDatabase) database).getSQLiteDatabase();
            // No selection is given, so every row is returned, but only the first is read below.
            myquery = db.query("guidebook_guide", new String[] 
                   {"id",
                    "theme_id",
                    "productIdentifier",
                    "name",
                    "description",
                    "image",
                    "icon",
                    "url",
                    "rank",
                    "guideVersion",
                    "bundleVersion",
                    "updateDate",
                    "startDate",
                    "endDate",
                    "timezone",
                    "shortName",
                    "owner_id",
                    "isPreview",
                    "inviteOnly",
                    "loginRequired",
                    "iconRaw",
                    "cover"
                   }, null,
                   new String[]{}, null, null, null);
            // The table must hold at least one row, since the column reads that follow assume the
            // cursor sits on a valid row.
            myquery.moveToFirst();
            id=myquery.getString(myquery.getColumnIndex("id"));
            productIdentifier=myquery.getString(myquery.getColumnIndex("productIdentifier"));
            name=myquery.getString(myquery.getColumnIndex("name"));
            description=myquery.getString(myquery.getColumnIndex("description"));
            imagePath=myquery.getString(myquery.getColumnIndex("image"));
            coverPath=myquery.getString(myquery.getColumnIndex("cover"));
            iconPath=myquery.getString(myquery.getColumnIndex("icon"));
            iconRawPath=myquery.getString(myquery.getColumnIndex("iconRaw"));
            url=myquery.getString(myquery.getColumnIndex("url"));
            guideVersion=myquery.getInt(myquery.getColumnIndex("guideVersion"));
            bundleVersion=myquery.getInt(myquery.getColumnIndex("bundleVersion"));
            // Flags are stored as integers and any positive value counts as true, e.g. 1 gives
            // true and 0 gives false.
            isPreview=myquery.getInt(myquery.getColumnIndex("isPreview")) > 0;
            inviteOnly=myquery.getInt(myquery.getColumnIndex("inviteOnly")) > 0;
            loginRequired=myquery.getInt(myquery.getColumnIndex("loginRequired")) > 0;
            String timezone = myquery.getString(myquery.getColumnIndex("timezone"));
            // A null or empty zone falls back to the device default for both zone fields, and the
            // guide id and a log line are recorded with Crashlytics.
            if (TextUtils.isEmpty(timezone)) {
                CrashlyticsUtil.setKeyGuideId(id);
                Crashlytics.log("timezone is empty");
                this.timeZone = TimeZone.getDefault();
                this.dateTimeZone = DateTimeZone.getDefault();
            } else {
                // TimeZone.getTimeZone returns GMT for an unknown ID, whereas DateTimeZone.forID
                // throws IllegalArgumentException, which is why it has its own handler. An unknown
                // ID therefore yields GMT in timeZone but the device default in dateTimeZone.
                this.timeZone = TimeZone.getTimeZone(timezone);
                try{
                    this.dateTimeZone = DateTimeZone.forID(timezone);
                }catch(IllegalArgumentException e){
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    this.dateTimeZone= DateTimeZone.getDefault();
                }
            }
            String updateDateS=myquery.getString(myquery.getColumnIndex("updateDate"));
            if (this.timeZone != null) {
                // Only updateDate is parsed in the guide's zone; startDate and endDate below use
                // DateUtil's overload without a zone.
                updateDate=DateUtil.iso8601ToDate(updateDateS, this.timeZone);
            } else {
                updateDate=DateUtil.iso8601ToDate(updateDateS, TimeZone.getDefault());
            }
            startDate = DateUtil.iso8601ToDate(myquery.getString(myquery.getColumnIndex("startDate")));
            endDate = DateUtil.iso8601ToDate(myquery.getString(myquery.getColumnIndex("endDate")));
            shortName=myquery.getString(myquery.getColumnIndex("shortName"));
            int ownerIdIndex = myquery.getColumnIndex("owner_id");
            // A null owner_id is stored as "-1", so ownerId is not null after this line.
            ownerId = (myquery.getString(ownerIdIndex) != null) ? myquery.getString(ownerIdIndex) : "-1";

            // Location reads its own data from the same open database, keyed by the bundle id.
            location = new Location(context, bundleId, database);


            // The menu scan has its own catch for any exception. A failure here only logs and
            // leaves gbUrlSchedule null, while the options scan still runs.
            try {
                menuitemCursor = db.query("guidebook_menuitem", new String[]
                {
                 "name",
                 "purpose",
                 "url"
                },
                null,
                new String[]{}, null, null, null);
                menuitemCursor.moveToFirst();

                int purposeColIdx = menuitemCursor.getColumnIndex("purpose");
                int nameColIdx = menuitemCursor.getColumnIndex("name");
                int urlColIdx = menuitemCursor.getColumnIndex("url");
                // The do/while body runs before the first moveToNext, so this count check keeps it
                // from reading an empty cursor.
                if (menuitemCursor.getCount() > 0) {
                    do {
                        // Rows are skipped when the purpose or url column is absent; the name
                        // column index is not checked.
                        if (purposeColIdx != -1 && urlColIdx != -1) {
                            // Purpose matches case-insensitively. When several rows are Schedule
                            // items, the last one read wins, and its name is passed to
                            // ScheduleUtil.addTitle along with the URL.
                            if (menuitemCursor.getString(purposeColIdx).equalsIgnoreCase("Schedule")) {
                                gbUrlSchedule = menuitemCursor.getString(urlColIdx);
                                gbUrlSchedule = ScheduleUtil.addTitle(menuitemCursor.getString(nameColIdx), gbUrlSchedule);
                            }
                        }
                    } while (menuitemCursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e("Guidebook", "vxa GuideSummary menuitem exception: " + e);
            }
            // Options are key/value rows. Each recognized key sets one field, and keys that match
            // nothing are ignored. Exceptions other than SQLException from this scan are not
            // caught in this constructor.
            itemCursor = db.query("guidebook_options", new String[]
                    {
                            "key",
                            "value"
                    },
                    null,
                    new String[]{}, null, null, null);
            itemCursor.moveToFirst();
                    int keyColIdx = itemCursor.getColumnIndex("key");
                    int valueColIdx= itemCursor.getColumnIndex("value");
                    if(itemCursor.getCount()>0) {
                        do {
                            // Keys are compared case-insensitively; a key repeated across rows
                            // keeps the value from the last row.
                            if(keyColIdx != -1) {
                                String gbKey = itemCursor.getString(keyColIdx);
                                if(gbKey.equalsIgnoreCase("twitterHash")) {
                                    twitterHash = itemCursor.getString(valueColIdx);
                                }
                                if(gbKey.equalsIgnoreCase("sharing")) {
                                    // Boolean options are true only for the exact text "1", so
                                    // "true" or "yes" give false. sharing stays null when the key
                                    // is absent, which separates unset from false.
                                    sharing = itemCursor.getString(valueColIdx).equals("1") ? true : false;
                                }
                                if (gbKey.equalsIgnoreCase("theme-title-logo")) {
                                    // Only the presence of this key matters; its value is not
                                    // read.
                                    hasTheme = true;
                                }
                                if (gbKey.equalsIgnoreCase("minAppVersion-android")) {
                                    // The value is parsed as a decimal, e.g. "2.5" gives 2.5, and
                                    // replaces the default of 1.
                                    minAppVersion = Double.parseDouble(itemCursor.getString(valueColIdx));
                                }
                                if (gbKey.equalsIgnoreCase("mysSyncing")) {
                                    mysSyncing = itemCursor.getString(valueColIdx).equals("1") ? true : false;
                                }
                                if (gbKey.equalsIgnoreCase("allowPush")) {
                                    allowPush = itemCursor.getString(valueColIdx).equals("1") ? true : false;
                                }
                                if (gbKey.equalsIgnoreCase("allowRating")) {
                                    allowRating = itemCursor.getString(valueColIdx).equals("1") ? true : false;
                                }
                                if (gbKey.equalsIgnoreCase("allowNotes")) {
                                    allowNotes = itemCursor.getString(valueColIdx).equals("1") ? true : false;
                                }
                                if (gbKey.equalsIgnoreCase("allowedDomains")) {
                                    allowedDomains = itemCursor.getString(valueColIdx);
                                }
                                if (gbKey.equalsIgnoreCase("shouldLogEvents")) {
                                    shouldLogEvents = itemCursor.getString(valueColIdx).equals("1") ? true : false;
                                }
                            }
                        } while (itemCursor.moveToNext());
                    }
        } catch (SQLException sqle) {
            Log.e("Guidebook", "SQLLite exception: "+sqle);
        } finally {
            // Cursors are closed here rather than after each scan, so an exception midway still
            // releases them.
            if (itemCursor !=null) {
                itemCursor.close();
            }
            if (myquery !=null) {
                myquery.close();
            }
            if (menuitemCursor !=null) {
                menuitemCursor.close();
            }
        }
    }

    /**
     * Copies only identity, dates, product, location, guide version, minimum app version and
     * owner. Every other field keeps its declared default, e.g. bundleVersion 1 and hasTheme
     * false. The Date and Location references are shared with the source, not duplicated.
     */
    public GuideSummary(GuideSummary toClone) {
        id = toClone.id;
        name = toClone.name;
        startDate = toClone.startDate;
        endDate = toClone.endDate;
        productIdentifier = toClone.productIdentifier;
        location = toClone.location;
        guideVersion = toClone.guideVersion;
        minAppVersion = toClone.minAppVersion;
        ownerId = toClone.ownerId;
    }
    /**
     * Fills only four fields from a home-list entry, turning the int id into text, e.g. 42 becomes
     * "42".
     */
    public GuideSummary(HomeGuide hg) {
        this.id = Integer.toString(hg.getId());
        this.productIdentifier = hg.getProductIdentifier();
        this.name = hg.getName();
        this.description = hg.getDescriptionHtml();
    }

    /**
     * Parsing starts at the parser's current event; init catches IOException and
     * XmlPullParserException itself.
     */
    public GuideSummary(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        this.init(parser);
    }

    /**
     * Walks parser events until isAtEnd matches. The id comes from the id attribute of a
     * convention or storeItem element, and other fields come from the text of known child
     * elements, matched case-insensitively. A parser error prints its stack trace and stops the
     * walk, leaving the fields set so far.
     */
    private void init(XmlPullParser parser)
    {
        try {
            int eventType = parser.getEventType();
            String name = parser.getName();
            while (!isAtEnd(eventType, name)) {
                // getName is refreshed on each pass because text and other non-tag events report a
                // null name.
                name = parser.getName();

                if ("convention".equals(name)) {
                    this.id = parser.getAttributeValue("", "id");
                }
                if ("storeItem".equals(name)) {
                    this.id = parser.getAttributeValue("", "id");
                }

                // Found a start tag
                if (eventType == XmlPullParser.START_TAG) {
                    if (name.equalsIgnoreCase("name")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() below moves past the element.
                        this.name = parser.nextText();
                    } else if (name.equalsIgnoreCase("description")) {
                        description = parser.nextText();
                    } else if (name.equalsIgnoreCase("startDate")) {
                        // The XML path uses the T-separated ISO 8601 parser, unlike the database
                        // path.
                        startDate = DateUtil.iso8601WithT_ToDate(parser.nextText());
                    } else if (name.equalsIgnoreCase("endDate")) {
                        endDate = DateUtil.iso8601WithT_ToDate(parser.nextText());
                    } else if (name.equalsIgnoreCase("productIdentifier")) {
                        productIdentifier = parser.nextText();
                    } else if (name.equalsIgnoreCase("guideVersion")) {
                        // The text must be a decimal integer such as "3". NumberFormatException is
                        // not one of the caught types and propagates out of the constructor.
                        guideVersion = Integer.parseInt(parser.nextText());
                    } else if (name.equalsIgnoreCase("bundleVersion")) {
                        bundleVersion = Integer.parseInt(parser.nextText());
                    } else if (name.equalsIgnoreCase("minAppVersion-android")) {
                        minAppVersion = Double.parseDouble(parser.nextText());
                    } else if (name.equalsIgnoreCase("venue")) {
                        // The venue element is handed to Location's parser-based constructor.
                        location = new Location(parser);
                    } else if (name.equalsIgnoreCase("shortName")) {
                        this.shortName = parser.nextText();
                    } else if (name.equalsIgnoreCase("owner_id")) {
                        this.ownerId = parser.nextText();
                    } else if (name.equalsIgnoreCase("venue")) {
                        // skip to end tag
                        while (eventType != XmlPullParser.END_TAG) {
                            eventType = parser.next();
                        }
                    }
                }
                // Advance to next step
                eventType = parser.next();
                name = parser.getName();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * True at the end of the document or on the closing tag of convention or storeItem, matched
     * case-insensitively. name is only dereferenced for END_TAG events, which always carry a name.
     */
    private static boolean isAtEnd(int eventType, String name)
    {
        return eventType == XmlPullParser.END_DOCUMENT
                || (eventType == XmlPullParser.END_TAG
                && (name.equalsIgnoreCase("convention")
                || name.equalsIgnoreCase("storeItem")));
    }

    /**
     * Returns null with no start date and a single date when only the start is known. When both
     * are known it returns an abbreviated month-and-year range via formatDateRange.
     */
    public String getDateString(Context context) {
        if (!hasStartDate()) {
            return null;
        }

        if (!hasEndDate()) {
            return DateUtil.getDateString(startDate);
        } else {
            return DateUtil.formatDateRange(context, startDate, endDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        }
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasStartDate() {
        return startDate != null;
    }

    public boolean hasEndDate() {
        return endDate != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    /**
     * Falls back to the image path when no cover is set; returns null only if both are null.
     */
    public String getCoverPath() {
    return coverPath!=null?coverPath:imagePath;
    }




}
