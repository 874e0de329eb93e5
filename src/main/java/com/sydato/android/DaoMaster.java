/*
 * Defines the schema at version 1 as one list of eighteen DAO classes, repeated in
 * createAllTables, dropAllTables and the constructor. All three lists must keep the same set when
 * an entity is added or removed. The open helpers create every table on a new database, and
 * DevOpenHelper handles a version change by dropping all tables and creating them again. The
 * constructor registers each DAO class in daoConfigMap, and each DaoSession is built from that map
 * on the same database.
 */
package com.sydato.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoMaster;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes Android call onUpgrade on databases stored with
     * a lower version, which in DevOpenHelper erases all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each call creates one table, plus a unique index for billing_ping; an exception from any
        // call stops the rest from running.
        MessageDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        MysTaskDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        MysAlertDao.createTable(db, ifNotExists);
        GuideMenuStateDao.createTable(db, ifNotExists);
        TodoListDao.createTable(db, ifNotExists);
        TodoListDetailsDao.createTable(db, ifNotExists);
        TodoItemDao.createTable(db, ifNotExists);
        TodoItemContentDao.createTable(db, ifNotExists);
        TodoItemRankDao.createTable(db, ifNotExists);
        MyScheduleItemDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        EventConnectionDao.createTable(db, ifNotExists);
        AdHocScheduleItemDao.createTable(db, ifNotExists);
        BillingPingDao.createTable(db, ifNotExists);
        SpaceDao.createTable(db, ifNotExists);
        GuideToSpaceRelationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, a table that is already missing is skipped instead of causing a
        // failure.
        MessageDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        MysTaskDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        MysAlertDao.dropTable(db, ifExists);
        GuideMenuStateDao.dropTable(db, ifExists);
        TodoListDao.dropTable(db, ifExists);
        TodoListDetailsDao.dropTable(db, ifExists);
        TodoItemDao.dropTable(db, ifExists);
        TodoItemContentDao.dropTable(db, ifExists);
        TodoItemRankDao.dropTable(db, ifExists);
        MyScheduleItemDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        EventConnectionDao.dropTable(db, ifExists);
        AdHocScheduleItemDao.dropTable(db, ifExists);
        BillingPingDao.dropTable(db, ifExists);
        SpaceDao.dropTable(db, ifExists);
        GuideToSpaceRelationDao.dropTable(db, ifExists);
    }
    
    /**
     * Implements only onCreate, so a concrete subclass must supply onUpgrade.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a database that does not exist yet, so false is passed here; a
            // leftover table would make creation fail.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a partly created schema does not stop the upgrade, then
            // recreates every table empty; all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registration order matches the table lists; each call adds a DaoConfig to daoConfigMap,
        // keyed by DAO class, for sessions to use.
        registerDaoClass(MessageDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(MysTaskDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(MysAlertDao.class);
        registerDaoClass(GuideMenuStateDao.class);
        registerDaoClass(TodoListDao.class);
        registerDaoClass(TodoListDetailsDao.class);
        registerDaoClass(TodoItemDao.class);
        registerDaoClass(TodoItemContentDao.class);
        registerDaoClass(TodoItemRankDao.class);
        registerDaoClass(MyScheduleItemDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(EventConnectionDao.class);
        registerDaoClass(AdHocScheduleItemDao.class);
        registerDaoClass(BillingPingDao.class);
        registerDaoClass(SpaceDao.class);
        registerDaoClass(GuideToSpaceRelationDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Both overloads share db and daoConfigMap; this one always passes IdentityScopeType.Session as the type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None gives a session without an entity cache, while Session keeps one
        // instance per key for the session's lifetime.
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening a writable database runs onCreate or onUpgrade when needed, so the tables exist
        // before the session is returned; each call opens a new helper.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
