/*
 * Maps GuideTourStopPoint objects to rows of guidebook_tourstop_point for greenDAO's AbstractDao,
 * with the column ordinals in the nested Properties. Writes go through bindValues by 1-based
 * position, and reads come back through readKey and readEntity by 0-based offset in the same
 * order. The deep-load methods join guidebook_tourstop on stop_id so one query fills the point and
 * its stop. They use the session passed to the two-argument constructor and a lazily cached join
 * prefix. After a deep load, a point's getGuideTourStop returns the joined stop without querying
 * again.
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
 * DAO for table "guidebook_tourstop_point".
*/
public class GuideTourStopPointDao extends AbstractDao<GuideTourStopPoint, Long> {

    public static final String TABLENAME = "guidebook_tourstop_point";

    /**
     * Properties of entity GuideTourStopPoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 fix the column order that createTable, bindValues and readEntity all
         * follow; stopId is last here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Longitude = new Property(1, Float.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "latitude");
        public final static Property Rank = new Property(3, Float.class, "rank", false, "rank");
        public final static Property StopId = new Property(4, Long.class, "stopId", false, "stop_id");
    }

    /**
     * Only the two-argument constructor sets this; attachEntity and the deep loads depend on it.
     */
    private DaoSession daoSession;

    /**
     * Join prefix built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    public GuideTourStopPointDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideTourStopPointDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left alone instead of
        // causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id the rowid alias that updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourstop_point\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"longitude\" REAL," + // 1: longitude
                "\"latitude\" REAL," + // 2: latitude
                "\"rank\" REAL," + // 3: rank
                "\"stop_id\" INTEGER);"); // 4: stopId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourstop_point\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourStopPoint entity) {
        // Null fields are skipped rather than bound, so clearing here is what stores them as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        // Positions: id 1, longitude 2, latitude 3, rank 4, stop_id 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            // Float coordinates widen to double for the REAL columns.
            stmt.bindDouble(2, longitude);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(4, rank);
        }
 
        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(5, stopId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourStopPoint entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(2, longitude);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(4, rank);
        }
 
        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(5, stopId);
        }
    }

    @Override
    protected final void attachEntity(GuideTourStopPoint entity) {
        super.attachEntity(entity);
        // Giving the entity the session is what lets its delete, update, refresh and lazy stop
        // lookup work instead of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key is column 0 relative to offset; offset is nonzero when these columns follow others
        // in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideTourStopPoint readEntity(Cursor cursor, int offset) {
        // isNull checks keep SQL NULL as Java null rather than 0 or 0.0.
        GuideTourStopPoint entity = new GuideTourStopPoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // longitude
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // rank
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // stopId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideTourStopPoint entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLongitude(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setStopId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideTourStopPoint entity, long rowId) {
        // A point inserted with a null id that the database numbers 12 gets id 12, and 12 is
        // returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideTourStopPoint entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideTourStopPoint entity) {
        // Dereferences entity, so a null argument raises NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Produces SELECT T.<point columns>,T0.<stop columns> FROM guidebook_tourstop_point T LEFT
     * JOIN guidebook_tourstop T0 ON T.stop_id=T0.id followed by a space; the LEFT JOIN keeps
     * points whose stop_id matches no stop.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideTourStopDao().getAllColumns());
            builder.append(" FROM guidebook_tourstop_point T");
                        builder.append(" LEFT JOIN guidebook_tourstop T0 ON T.\"stop_id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Point columns start at 0 and stop columns at getAllColumns().length, which is 5 here.
     */
    protected GuideTourStopPoint loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideTourStopPoint entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        GuideTourStop guideTourStop = loadCurrentOther(daoSession.getGuideTourStopDao(), cursor, offset);
        // setGuideTourStop also copies the stop's id into stopId and marks it resolved, so
        // getGuideTourStop returns this stop without a query.
        entity.setGuideTourStop(guideTourStop);

        return entity;    
    }

    /**
     * assertSinglePk throws unless there is exactly one key column; the key is bound as text into
     * WHERE T.id=?.
     */
    public GuideTourStopPoint loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result gives null; a second row for the same key throws with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true because no batch lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit, including the throw above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuideTourStopPoint objects. */    
    public List<GuideTourStopPoint> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GuideTourStopPoint> list = new ArrayList<GuideTourStopPoint>(count);
        
        // An empty cursor returns an empty list without locking.
        if (cursor.moveToFirst()) {
            // One lock covers the whole batch, with room reserved for count entries, so each row
            // loads with lock false; the finally releases it even if a row fails.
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
    
    /**
     * The cursor is closed whether loading succeeds or throws.
     */
    protected List<GuideTourStopPoint> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuideTourStopPoint> queryDeep(String where, String... selectionArgs) {
        // where is appended after the prefix's trailing space and must use the T or T0 aliases,
        // e.g. queryDeep("WHERE T.stop_id=?", "8").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
