/*
 * Maps GuideLocationMetadata objects to the guidebook_location_metadata table and adds deep
 * loading, which reads each metadata row together with the GuideLocation its loc_id refers to.
 * Plain binding and reading follow the ordinal layout in Properties. The deep methods build one
 * LEFT JOIN query whose rows hold all metadata columns followed by all location columns.
 * getSelectDeep builds that query once and caches it; loadDeep, queryDeep and
 * loadAllDeepFromCursor run or consume it, splitting each row in loadCurrentDeep. The deep path
 * needs the session passed to the two-argument constructor to reach the location DAO.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "guidebook_location_metadata".
*/
public class GuideLocationMetadataDao extends AbstractDao<GuideLocationMetadata, Long> {

    public static final String TABLENAME = "guidebook_location_metadata";

    /**
     * Properties of entity GuideLocationMetadata.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Holds the id of a guidebook_location row; getSelectDeep joins this column against that
         * table's id.
         */
        public final static Property LocationId = new Property(1, Long.class, "locationId", false, "loc_id");
        public final static Property ObjectId = new Property(2, Long.class, "objectId", false, "obj_id");
        public final static Property ObjectType = new Property(3, String.class, "objectType", false, "obj_type");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Url = new Property(5, String.class, "url", false, "url");
    }

    /**
     * Cached SELECT prefix for deep queries, null until getSelectDeep first builds it.
     */
    private String selectDeep;
    /**
     * Null when the one-argument constructor is used; the deep methods dereference it, so they
     * work only with the two-argument constructor.
     */
    private DaoSession daoSession;


    public GuideLocationMetadataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideLocationMetadataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is prepended only when ifNotExists is true, so a second call on an
        // existing table then succeeds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_location_metadata\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"loc_id\" INTEGER," + // 1: locationId
                "\"obj_id\" INTEGER," + // 2: objectId
                "\"obj_type\" TEXT," + // 3: objectType
                "\"name\" TEXT," + // 4: name
                "\"url\" TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_location_metadata\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideLocationMetadata entity) {
        // Clears old bindings from the reused statement so a null field, which is skipped, becomes
        // NULL rather than the previous entity's value; parameter n+1 carries the property with
        // ordinal n.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(2, locationId);
        }
 
        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(3, objectId);
        }
 
        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(4, objectType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload; both must change together when columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideLocationMetadata entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(2, locationId);
        }
 
        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(3, objectId);
        }
 
        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(4, objectType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    /**
     * Registers the entity with the base class, then gives it this DAO's session, which may be
     * null.
     */
    @Override
    protected final void attachEntity(GuideLocationMetadata entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideLocationMetadata readEntity(Cursor cursor, int offset) {
        // Column offset+n feeds the constructor argument for ordinal n; with offset 0 the url
        // comes from column 5, and NULL columns become null fields.
        GuideLocationMetadata entity = new GuideLocationMetadata(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // locationId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // objectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objectType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideLocationMetadata entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setObjectType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideLocationMetadata entity, long rowId) {
        // id is the table's INTEGER PRIMARY KEY and so equals the row id returned by the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideLocationMetadata entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideLocationMetadata entity) {
        // Expects a non-null entity, unlike getKey; a null id means the entity has not been stored
        // yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    protected String getSelectDeep() {
        // Built only on the first call; the string depends only on the two column lists, so the
        // same text serves every later call.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Metadata columns come first under alias T, then location columns under T0;
            // loadCurrentDeep relies on this order to find where the location columns begin.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideLocationDao().getAllColumns());
            builder.append(" FROM guidebook_location_metadata T");
            // LEFT JOIN keeps metadata rows whose loc_id is NULL or matches no location; their T0
            // columns are then all NULL.
            builder.append(" LEFT JOIN guidebook_location T0 ON T.\"loc_id\"=T0.\"id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GuideLocationMetadata loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideLocationMetadata entity = loadCurrent(cursor, 0, lock);
        // Location columns start right after the metadata columns: with 6 metadata columns, the
        // location id is read from cursor column 6.
        int offset = getAllColumns().length;

        GuideLocation location = loadCurrentOther(daoSession.getGuideLocationDao(), cursor, offset);
        entity.setLocation(location);

        return entity;    
    }
     
    public GuideLocationMetadata loadDeep(Long key) {
        // The WHERE clause below binds a single value, so the entity must have exactly one
        // primary-key column.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition on T."id" with a ? placeholder, so the key is matched against the
        // metadata table, not the joined one.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws with the row count; the finally
            // block closes the cursor on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true asks the load to take the identity-scope lock itself, since no batch lock is
            // held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuideLocationMetadata objects. */
    public List<GuideLocationMetadata> loadAllDeepFromCursor(Cursor cursor) {
        // Does not close the cursor; loadDeepAllAndCloseCursor does. An empty cursor skips the
        // loop and returns an empty list.
        int count = cursor.getCount();
        List<GuideLocationMetadata> list = new ArrayList<GuideLocationMetadata>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so each row is loaded with lock false; the finally block releases the lock even if a
            // row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<GuideLocationMetadata> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuideLocationMetadata> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the prefix, so it must start with WHERE or a clause
        // such as ORDER BY and name columns by the T and T0 aliases; for example queryDeep("WHERE
        // T.\"loc_id\"=?", "5") loads the metadata of location 5 with that location attached, and
        // selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
