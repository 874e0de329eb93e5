/*
 * Attaches custom keys to Crashlytics reports, such as guide, event and object ids, the database
 * version and the build commit hash, and logs non-fatal database exceptions.
 * sendDatabaseDebugReportForEvent fills in the database keys and ids before logging the exception,
 * so the logged report can carry them.
 */
package com.sydato.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.controller.Build;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class CrashlyticsUtil {

    public static final String KEY_OBJECT_ID = "KEY_OBJECT_ID";
    public static final String KEY_OBJECT_TYPE = "KEY_OBJECT_TYPE";
    public static final String KEY_GUIDE_ID = "KEY_GUIDE_ID";
    public static final String KEY_EVENT_ID = "KEY_EVENT_ID";
    public static final String KEY_GUIDE_DATABASE_VERSION = "KEY_GUIDE_DATABASE_VERSION";
    public static final String KEY_COMMIT_HASH = "KEY_COMMIT_HASH";

    /**
     * A null context is ignored and no commit-hash key is set by this call.
     */
    public static void setKeyCommitHash(Context context) {
        if (context != null) {
            Crashlytics.setString(KEY_COMMIT_HASH, Build.getCommitHash(context));
        }
    }

    public static void setKeyGuideId(int guideId) {
        Crashlytics.setInt(CrashlyticsUtil.KEY_GUIDE_ID, guideId);
    }

    /**
     * Null or empty ids are skipped, and a non-numeric id such as "abc" only prints the parse
     * error and sets no key.
     */
    public static void setKeyGuideId(String guideId) {
        if (!TextUtils.isEmpty(guideId)) {
            try {
                Crashlytics.setInt(CrashlyticsUtil.KEY_GUIDE_ID, Integer.parseInt(guideId));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setKeyEventId(long eventId) {
        Crashlytics.setLong(CrashlyticsUtil.KEY_EVENT_ID, eventId);
    }

    public static void setKeyObjectIdAndType(long objectId, int type) {
        Crashlytics.setLong(CrashlyticsUtil.KEY_OBJECT_ID, objectId);
        Crashlytics.setInt(CrashlyticsUtil.KEY_OBJECT_TYPE, type);
    }

    public static void setKeyGuideDatabaseVersion(int databaseVersion) {
        Crashlytics.setInt(CrashlyticsUtil.KEY_GUIDE_DATABASE_VERSION, databaseVersion);
    }

    /**
     * The database is cast to StandardDatabase, so any other Database throws ClassCastException before a report is
     * sent.
     */
    public static void sendDatabaseDebugReportForEvent(Database database, Exception ex,
                                                       long guideId,
                                                       long eventId) {
        sendDatabaseDebugReportForEvent(((StandardDatabase) database).getSQLiteDatabase(), ex, guideId, eventId);
    }

    public static void sendDatabaseDebugReportForEvent(SQLiteDatabase db, Exception ex,
                                                       long guideId,
                                                       long eventId) {
        // Try and grab debug information from the database.
        try {
            if (db != null) {
                CrashlyticsUtil.setKeyGuideDatabaseVersion(db.getVersion());

                StringBuilder rowStringBuilder = new StringBuilder();
                // SQLite's integrity_check returns a single "ok" row for a sound database and rows
                // describing problems otherwise; dumpCursor writes every row into the builder.
                Cursor cursor = db.rawQuery("PRAGMA integrity_check", null);
                DatabaseUtils.dumpCursor(cursor, rowStringBuilder);

                Crashlytics.setString("DATABASE_ROW", rowStringBuilder.toString());
            }
        } catch (SQLiteException databaseException) {
            Crashlytics.setString("DATABASE_EX", Log.getStackTraceString(databaseException));
        } catch (IllegalStateException stateException) {
            Crashlytics.setString("DATABASE_EX", Log.getStackTraceString(stateException));
        } finally {
            // Zero or negative ids count as absent. The guide id is narrowed to int, so values
            // above Integer.MAX_VALUE wrap.
            if (guideId > 0) {
                CrashlyticsUtil.setKeyGuideId((int) guideId);
            }
            if (eventId > 0) {
                CrashlyticsUtil.setKeyEventId(eventId);
            }

            // Actually log it.
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
    }
}
