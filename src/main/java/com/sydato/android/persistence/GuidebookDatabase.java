/*
 * Holds the app's single shared SQLite database, opened once through
 * GuidebookDatabaseOpenHelperBuilder at the database path named data, and hands out greenDAO
 * sessions on it. A file left under the older name guidebookdata is moved over the new name before
 * the first open. runWithAttachedDb lets a task query a second database file under the alias
 * ATTACHED_DB. One lock serialises those calls, so their attach and detach steps never interleave.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class GuidebookDatabase {

    private static final String OLD_DATABASE_NAME = "guidebookdata";
    private static final String DATABASE_NAME = "data";
    private static final String ATTACHED_DATABASE_NAME = "ATTACHED_DB";

    /**
     * Static and shared by all instances. getPath and getDatabase read it without a null check, so
     * a constructor must have run first.
     */
    private static SQLiteDatabase db;
    private final DaoMaster appMaster;
    private static final Object ATTACHED_DB_LOCK = new Object();

    private boolean firstBoot;

    public static void resetDb() {
        db = null;
    }

    public static String getPath(Context context) {
        return db.getPath();
    }

    public static void initialize(Context context) {
        renameOldDbIfExists(context);
    }

    private static void renameOldDbIfExists(Context context) {
        File oldDbFile = context.getDatabasePath(OLD_DATABASE_NAME);
        File newDbFile = context.getDatabasePath(DATABASE_NAME);

        // The old file wins: a file under the new name is deleted before the move. A failed delete
        // or move is only printed, leaving whichever files remain.
        if (oldDbFile.exists()) {
            try {
                if (newDbFile.exists()) {
                    FileUtils.forceDelete(newDbFile);
                }
                FileUtils.moveFile(oldDbFile, newDbFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public GuidebookDatabase(Context context) {
        firstBoot = false;

        // Opens the database only once. resetDb forces the next constructor to open it again.
        // The start opens it (for the spaces) before initialize runs, so an older release's file
        // takes the new name here, before the first open, or that run would not see it.
        if (db == null) {
            renameOldDbIfExists(context);
            db = new GuidebookDatabaseOpenHelperBuilder()
                         .setContext(context)
                         .setLocation(context.getDatabasePath(DATABASE_NAME).getAbsolutePath())
                         .build()
                         .getWritableDatabase();
        }
        // Each instance builds its own DaoMaster, but all of them wrap the same static connection.
        appMaster = new DaoMaster(db);
    }

    public interface SqlRunnable<T> {
        T run();
    }

    /**
     * The task runs between attach and detach while the lock is held, and its result is returned.
     * Detach runs in finally even when the task throws. Attach failures are only printed, so the
     * task still runs.
     */
    public <T> T runWithAttachedDb(SqlRunnable<T> task, String path) {
        synchronized (ATTACHED_DB_LOCK) {
            try {
                attachDatabase(path);
                return task.run();
            } finally {
                detachDatabase();
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public DaoSession newAppSession() {
        // IdentityScopeType.None gives a session with no entity cache, so each load builds a new
        // object.
        return appMaster.newSession(IdentityScopeType.None);
    }

    private void attachDatabase(String path) {
        try {
            File loc = new File(path);
            String absolutePath = loc.getAbsolutePath();
            // The file path is bound as a parameter, while the alias is a fixed constant joined
            // into the SQL text.
            db.execSQL("attach database ? as " + ATTACHED_DATABASE_NAME, new Object[]{absolutePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void detachDatabase() {
        try {
            db.execSQL("detach database " + ATTACHED_DATABASE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
