/*
 * Maps GuidePoiLocation entities to rows of guidebook_poi_location, each row linking a poi_id and
 * a location_id under its own id. Plain reads go through readKey and readEntity, writes through
 * bindValues, and attachEntity hands the session to each entity so its lazy getters and active
 * methods work. The deep path builds one cached SELECT that left-joins the poi and location
 * tables, and loadCurrentDeep splits each joined row by column offset into the link entity and its
 * two targets. The deep methods need the DaoSession given to the second constructor.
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
 * DAO for table "guidebook_poi_location".
 */
public class GuidePoiLocationDao extends AbstractDao<GuidePoiLocation, Long> {

    public static final String TABLENAME = "guidebook_poi_location";

    /**
     * Properties of entity GuidePoiLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order in createTable and the cursor offsets read
         * below; statement bind indexes are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PoiId = new Property(1, Long.class, "poiId", false, "poi_id");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "location_id");
    }

    /**
     * Set only by the session constructor; attachEntity, getSelectDeep and loadCurrentDeep all
     * read it.
     */
    private DaoSession daoSession;


    public GuidePoiLocationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuidePoiLocationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_poi_location\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"poi_id\" INTEGER," + // 1: poiId
                "\"location_id\" INTEGER);"); // 2: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_poi_location\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuidePoiLocation entity) {
        // Clearing first makes every skipped null field bind as SQL NULL instead of keeping a
        // value left from an earlier use of the statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY
        // KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(2, poiId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuidePoiLocation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(2, poiId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
    }

    @Override
    protected final void attachEntity(GuidePoiLocation entity) {
        super.attachEntity(entity);
        // With the one-argument constructor daoSession is null here, so the entity stays detached
        // and delete, update, refresh and any lazy load throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public GuidePoiLocation readEntity(Cursor cursor, int offset) {
        GuidePoiLocation entity = new GuidePoiLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // poiId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // locationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuidePoiLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuidePoiLocation entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id carries its real key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuidePoiLocation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuidePoiLocation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Built once on first use and cached; the column lists of the other two DAOs come through
        // daoSession.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns go in the order T (this table), T0 (poi), T1 (location); loadCurrentDeep
            // finds each entity's columns by that exact order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuidePoiDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGuideLocationDao().getAllColumns());
            builder.append(" FROM guidebook_poi_location T");
            builder.append(" LEFT JOIN guidebook_poi T0 ON T.\"poi_id\"=T0.\"id\"");
            builder.append(" LEFT JOIN guidebook_location T1 ON T.\"location_id\"=T1.\"id\"");
            // The trailing space lets loadDeep and queryDeep append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GuidePoiLocation loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table's three columns fill indexes 0 to 2, so the poi columns start at offset 3 and
        // the location columns start right after all poi columns.
        GuidePoiLocation entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        GuidePoi poi = loadCurrentOther(daoSession.getGuidePoiDao(), cursor, offset);
        // setPoi also sets poiId and the resolved key from the loaded object, so a later getPoi
        // returns it without another query.
        entity.setPoi(poi);
        offset += daoSession.getGuidePoiDao().getAllColumns().length;

        GuideLocation location = loadCurrentOther(daoSession.getGuideLocationDao(), cursor, offset);
        entity.setLocation(location);

        return entity;    
    }
    
    public GuidePoiLocation loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds one T."column"=? test per primary-key column, so here the SQL ends in WHERE
        // T."id"=? and the key, passed as text such as "42", fills the placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true lets loadCurrent lock the identity scope for this single row; the batch
            // path passes false because it holds the lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuidePoiLocation objects. */
    public List<GuidePoiLocation> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GuidePoiLocation> list = new ArrayList<GuidePoiLocation>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries; an empty cursor skips this and returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    // A failure on any row releases the lock before rethrowing, so the identity
                    // scope is not left locked.
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }
    
    protected List<GuidePoiLocation> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuidePoiLocation> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joins, so it must begin with a clause such as WHERE
        // and refer to the tables by the aliases T, T0 and T1; the cursor is closed before
        // returning.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
