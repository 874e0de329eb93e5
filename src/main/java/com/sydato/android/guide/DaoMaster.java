/*
 * Holds the greenDAO set-up for the guide schema at version 1: it registers twenty-five DAO
 * classes, creates or drops their tables, and hands out DaoSession objects that share the
 * registered DAO configs. The same twenty-five DAOs appear in createAllTables, dropAllTables and
 * the constructor, so adding or removing an entity means changing all three lists. OpenHelper
 * creates every table when the database is first created, and DevOpenHelper handles an upgrade by
 * dropping and recreating every table, which deletes all stored rows. newDevSession chains these
 * steps: it opens a writable database through DevOpenHelper, wraps it in a DaoMaster and returns a
 * session.
 */
package com.sydato.android.guide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAO classes and maintains DB scheme.
 * Can be used as helper and connection factory.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and, through OpenHelper, to the platform open helper;
     * raising it makes an existing database run onUpgrade on its next open, which in DevOpenHelper
     * wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each create fails if its table already exists; with true an
        // existing table is left alone.
        GuideDao.createTable(db, ifNotExists);
        GuideSponsorDao.createTable(db, ifNotExists);
        GuidePoiDao.createTable(db, ifNotExists);
        GuideEventDao.createTable(db, ifNotExists);
        GuideLocationDao.createTable(db, ifNotExists);
        GuideRegionDao.createTable(db, ifNotExists);
        GuideMapDao.createTable(db, ifNotExists);
        GuideMenuItemDao.createTable(db, ifNotExists);
        GuidePoiLocationDao.createTable(db, ifNotExists);
        GuideEventLocationDao.createTable(db, ifNotExists);
        GuidePoiCategoryDao.createTable(db, ifNotExists);
        GuideVenueDao.createTable(db, ifNotExists);
        GuideLocationMetadataDao.createTable(db, ifNotExists);
        GuideTrackDao.createTable(db, ifNotExists);
        GuideEventTrackDao.createTable(db, ifNotExists);
        GuideOptionDao.createTable(db, ifNotExists);
        GuideExternalAppDao.createTable(db, ifNotExists);
        GuidePoiCategoryLookupDao.createTable(db, ifNotExists);
        GuideScheduleTrackLookupDao.createTable(db, ifNotExists);
        GuideTourDao.createTable(db, ifNotExists);
        GuideTourStopDao.createTable(db, ifNotExists);
        GuideTourStopPointDao.createTable(db, ifNotExists);
        GuideTourMediaDao.createTable(db, ifNotExists);
        GuideTourMediaTrackDao.createTable(db, ifNotExists);
        GuideTourStopImageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped rather than raising an error.
        GuideDao.dropTable(db, ifExists);
        GuideSponsorDao.dropTable(db, ifExists);
        GuidePoiDao.dropTable(db, ifExists);
        GuideEventDao.dropTable(db, ifExists);
        GuideLocationDao.dropTable(db, ifExists);
        GuideRegionDao.dropTable(db, ifExists);
        GuideMapDao.dropTable(db, ifExists);
        GuideMenuItemDao.dropTable(db, ifExists);
        GuidePoiLocationDao.dropTable(db, ifExists);
        GuideEventLocationDao.dropTable(db, ifExists);
        GuidePoiCategoryDao.dropTable(db, ifExists);
        GuideVenueDao.dropTable(db, ifExists);
        GuideLocationMetadataDao.dropTable(db, ifExists);
        GuideTrackDao.dropTable(db, ifExists);
        GuideEventTrackDao.dropTable(db, ifExists);
        GuideOptionDao.dropTable(db, ifExists);
        GuideExternalAppDao.dropTable(db, ifExists);
        GuidePoiCategoryLookupDao.dropTable(db, ifExists);
        GuideScheduleTrackLookupDao.dropTable(db, ifExists);
        GuideTourDao.dropTable(db, ifExists);
        GuideTourStopDao.dropTable(db, ifExists);
        GuideTourStopPointDao.dropTable(db, ifExists);
        GuideTourMediaDao.dropTable(db, ifExists);
        GuideTourMediaTrackDao.dropTable(db, ifExists);
        GuideTourStopImageDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static DaoSession newDevSession(Context context, String name) {
        // Getting the writable database runs onCreate or onUpgrade as needed before the session is
        // built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps a plain SQLiteDatabase in greenDAO's Database interface and hands it to the main
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering fills the DAO config map that every session made below receives.
        registerDaoClass(GuideDao.class);
        registerDaoClass(GuideSponsorDao.class);
        registerDaoClass(GuidePoiDao.class);
        registerDaoClass(GuideEventDao.class);
        registerDaoClass(GuideLocationDao.class);
        registerDaoClass(GuideRegionDao.class);
        registerDaoClass(GuideMapDao.class);
        registerDaoClass(GuideMenuItemDao.class);
        registerDaoClass(GuidePoiLocationDao.class);
        registerDaoClass(GuideEventLocationDao.class);
        registerDaoClass(GuidePoiCategoryDao.class);
        registerDaoClass(GuideVenueDao.class);
        registerDaoClass(GuideLocationMetadataDao.class);
        registerDaoClass(GuideTrackDao.class);
        registerDaoClass(GuideEventTrackDao.class);
        registerDaoClass(GuideOptionDao.class);
        registerDaoClass(GuideExternalAppDao.class);
        registerDaoClass(GuidePoiCategoryLookupDao.class);
        registerDaoClass(GuideScheduleTrackLookupDao.class);
        registerDaoClass(GuideTourDao.class);
        registerDaoClass(GuideTourStopDao.class);
        registerDaoClass(GuideTourStopPointDao.class);
        registerDaoClass(GuideTourMediaDao.class);
        registerDaoClass(GuideTourMediaTrackDao.class);
        registerDaoClass(GuideTourStopImageDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default scope is Session, so within one session a row loaded twice gives back the
        // same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables} if needed.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors tie the helper to SCHEMA_VERSION so the stored version is compared
         * against it on open.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Adds no setup of its own; only the upgrade behaviour below differs from OpenHelper.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
