/*
 * Maps GuideExternalApp rows to and from the "guidebook_externalapp" table through greenDAO's
 * AbstractDao, which calls the bind, read and key hooks here during insert, load, update and
 * refresh. Every field but id is optional: a null value is left unbound and stored as NULL, and a
 * NULL column is read back as null. The column order in createTable is shared by the Properties
 * ordinals, the 1-based bind indexes and the cursor offsets, so the four must change together.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "guidebook_externalapp".
 */
public class GuideExternalAppDao extends AbstractDao<GuideExternalApp, Long> {

    public static final String TABLENAME = "guidebook_externalapp";

    /**
     * Properties of entity GuideExternalApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Url = new Property(3, String.class, "url", false, "url");
        /**
         * The iOSUrl property is stored in the column named iOS_url, so queries built from this
         * Property use that column.
         */
        public final static Property IOSUrl = new Property(4, String.class, "iOSUrl", false, "iOS_url");
        public final static Property AndroidIntentActivityPath = new Property(5, String.class, "androidIntentActivityPath", false, "android_intent_activity_path");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity in attachEntity; with the
     * one-argument constructor entities get null and stay detached.
     */
    private DaoSession daoSession;


    public GuideExternalAppDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideExternalAppDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id as INTEGER PRIMARY KEY aliases the SQLite rowid, which updateKeyAfterInsert relies
        // on; the four string fields are TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_externalapp\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"url\" TEXT," + // 3: url
                "\"iOS_url\" TEXT," + // 4: iOSUrl
                "\"android_intent_activity_path\" TEXT);"); // 5: androidIntentActivityPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_externalapp\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideExternalApp entity) {
        // Null fields below skip their bind, so clearing is what makes them NULL instead of
        // keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer is widened to long because bindLong is the only integer binder;
            // readEntity narrows it back with getInt.
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Strings take bind indexes 3 to 6, one more than their ordinals 2 to 5.
            stmt.bindString(3, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String iOSUrl = entity.getIOSUrl();
        if (iOSUrl != null) {
            stmt.bindString(5, iOSUrl);
        }
 
        String androidIntentActivityPath = entity.getAndroidIntentActivityPath();
        if (androidIntentActivityPath != null) {
            stmt.bindString(6, androidIntentActivityPath);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideExternalApp entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must follow the column list.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String iOSUrl = entity.getIOSUrl();
        if (iOSUrl != null) {
            stmt.bindString(5, iOSUrl);
        }
 
        String androidIntentActivityPath = entity.getAndroidIntentActivityPath();
        if (androidIntentActivityPath != null) {
            stmt.bindString(6, androidIntentActivityPath);
        }
    }

    @Override
    protected final void attachEntity(GuideExternalApp entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, so the entity can reach this DAO for its
        // own delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideExternalApp readEntity(Cursor cursor, int offset) {
        // Reads the six columns starting at offset in ordinal order, turning each SQL NULL into
        // null rather than 0 or an empty string.
        GuideExternalApp entity = new GuideExternalApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iOSUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // androidIntentActivityPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideExternalApp entity, int offset) {
        // Fills an existing instance in place, for refreshing an entity already held in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIOSUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAndroidIntentActivityPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideExternalApp entity, long rowId) {
        // An entity inserted with a null id receives the new row id, so later updates and deletes
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideExternalApp entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideExternalApp entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that instances may be updated and refreshed in place.
        return true;
    }

}
