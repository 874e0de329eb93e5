/*
 * Maps GuideTourStopImage objects to rows of the guidebook_tourstopimage table on top of
 * greenDAO's AbstractDao. The nested Properties give each column's ordinal and name. createTable
 * and dropTable issue the DDL, bindValues writes an entity's fields into a statement by 1-based
 * position, and readKey and readEntity read them back by 0-based offset in the same column order.
 * The deep-load methods add a LEFT JOIN to guidebook_tourstop, so one query fills both the image
 * and its linked GuideTourStop. They reach the stop DAO through the session given to the
 * two-argument constructor and reuse a join prefix that is built once and cached.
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
 * DAO for table "guidebook_tourstopimage".
*/
public class GuideTourStopImageDao extends AbstractDao<GuideTourStopImage, Long> {

    public static final String TABLENAME = "guidebook_tourstopimage";

    /**
     * Properties of entity GuideTourStopImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable and the offsets read in
         * readEntity; Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property StopId = new Property(1, Long.class, "stopId", false, "stop_id");
        public final static Property Image = new Property(2, String.class, "image", false, "image");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Rank = new Property(4, Float.class, "rank", false, "rank");
    }

    /**
     * Only the two-argument constructor sets this; attachEntity and every deep-load method read it
     * to reach the GuideTourStop DAO.
     */
    private DaoSession daoSession;

    /**
     * Cached join prefix, built on the first getSelectDeep call and returned unchanged afterwards.
     */
    private String selectDeep;

    public GuideTourStopImageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideTourStopImageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id SQLite's rowid alias, which is why updateKeyAfterInsert can
        // copy the insert's rowId straight into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourstopimage\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"stop_id\" INTEGER," + // 1: stopId
                "\"image\" TEXT," + // 2: image
                "\"description\" TEXT," + // 3: description
                "\"rank\" REAL);"); // 4: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourstopimage\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourStopImage entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into
        // NULL; without it a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        // Bind positions are 1-based and follow column order: id 1, stop_id 2, image 3,
        // description 4, rank 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(2, stopId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            // The Float widens to double for binding into the REAL column.
            stmt.bindDouble(5, rank);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * change together if a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourStopImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(2, stopId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(5, rank);
        }
    }

    @Override
    protected final void attachEntity(GuideTourStopImage entity) {
        // After the base class registers the entity, it receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; offset is nonzero when these columns follow
        // others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideTourStopImage readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull first, so SQL NULL becomes a Java null instead of the 0
        // or 0.0 the primitive getters would return.
        GuideTourStopImage entity = new GuideTourStopImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stopId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideTourStopImage entity, int offset) {
        // Overwrites an existing instance from the row, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideTourStopImage entity, long rowId) {
        // For an entity inserted with a null id that the database numbers 7, this sets id to 7 and
        // returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideTourStopImage entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideTourStopImage entity) {
        // Unlike getKey, this dereferences entity, so a null argument raises NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds SELECT T.<image columns>,T0.<stop columns> FROM guidebook_tourstopimage T LEFT JOIN
     * guidebook_tourstop T0 ON T.stop_id=T0.id with a trailing space, so callers append WHERE
     * directly; the LEFT JOIN keeps images whose stop_id is null or matches no stop.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The stop columns come after this table's five, which is the offset loadCurrentDeep
            // reads them from.
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideTourStopDao().getAllColumns());
            builder.append(" FROM guidebook_tourstopimage T");
                        builder.append(" LEFT JOIN guidebook_tourstop T0 ON T.\"stop_id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the image from column 0 and the stop from column getAllColumns().length, so with five
     * image columns the stop starts at index 5.
     */
    protected GuideTourStopImage loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideTourStopImage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        GuideTourStop guideTourStop = loadCurrentOther(daoSession.getGuideTourStopDao(), cursor, offset);
        // Hands the stop read from the joined columns to the image, so the relation is filled
        // without a second query.
        entity.setGuideTourStop(guideTourStop);

        return entity;    
    }

    /**
     * assertSinglePk throws unless the table has exactly one primary-key column; the key is then
     * bound as text into WHERE T.id=?.
     */
    public GuideTourStopImage loadDeep(Long key) {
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
            // No row gives null, and more than one row for the key throws; two matches, for
            // example, report count 2.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because a single load has no outer identity-scope lock, unlike the
            // batch path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every exit, including the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuideTourStopImage objects. */    
    public List<GuideTourStopImage> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count up front.
        int count = cursor.getCount();
        List<GuideTourStopImage> list = new ArrayList<GuideTourStopImage>(count);
        
        // An empty cursor skips locking entirely and yields an empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and has room reserved for
            // count entries, so each row loads with lock false; the finally unlocks even if a row
            // fails.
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
     * Closes the cursor whether loading succeeds or throws; callers must not use it afterwards.
     */
    protected List<GuideTourStopImage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuideTourStopImage> queryDeep(String where, String... selectionArgs) {
        // The where text follows the prefix's trailing space and must name columns through the T
        // or T0 aliases, e.g. queryDeep("WHERE T.stop_id=?", "3").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
