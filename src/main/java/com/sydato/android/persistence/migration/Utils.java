/*
 * Runs the sync-database migration with the app's real collaborators, and offers sqlite_master
 * queries for whether a table exists and how many tables there are. Both queries return false or
 * zero when the database is null or closed, or when the query yields no row.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.UUIDGenerator;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.guides.GuideSet;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class Utils {
    /**
     * Wires the app database, the shared GuideSet, the system clock, UUIDs and DAO-based event
     * lookup into the migrator and runs it once.
     */
    public static void migrateToSyncDb(Context context) {
        SyncDbMigrator syncDbMigrator = new SyncDbMigrator(
                context,
                new GuidebookDatabase(context).newAppSession().getDatabase(),
                GuideSet.get(),
                new SystemTimestampProvider(),
                new UUIDGenerator(),
                new DaoGuideEventProvider(context)
        );
        syncDbMigrator.migrateToSyncDb();
    }

    static public boolean tableExists(SQLiteDatabase database, String sqlTableName) {
        boolean bTableExists = false;

        if((null != sqlTableName) && (null != database) && database.isOpen()) {
            // Type and name are bound as parameters, so a table name is matched literally.
            String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
            Cursor cursor = database.rawQuery(sql, new String[] {"table", sqlTableName});
            if (cursor.moveToFirst()){
                int count = cursor.getInt(0);
                cursor.close();
                // A table name appears at most once in sqlite_master, so the count is 0 or 1.
                bTableExists = (count > 0);
            }
        }
        return bTableExists;
    }
    static public boolean tableExists(Database database, String sqlTableName) {
        // The greenDAO wrapper must be a StandardDatabase; the cast exposes the Android
        // SQLiteDatabase the query needs.
        return tableExists(((StandardDatabase) database).getSQLiteDatabase(), sqlTableName);
    }

    static public int tableCount(SQLiteDatabase database) {
        int nTables = 0;

        if(null != database && database.isOpen()) {
            // Counts every entry of type table, so SQLite's own tables, such as sqlite_sequence,
            // count too.
            String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ?";
            Cursor cursor = database.rawQuery(sql, new String[] {"table"});
            if (cursor.moveToFirst()){
                nTables = cursor.getInt(0);
                cursor.close();
            }
        }
        return nTables;
    }
}
