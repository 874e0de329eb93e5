/*
 * Maps GuideRegion entities to rows of guidebook_mapregion, converting its integer and float
 * fields to SQLite INTEGER and REAL columns. bindValues writes an entity's fields to statement
 * parameters, readEntity builds or refills an entity from a cursor, and attachEntity gives each
 * loaded entity the session it needs for lazy loading. The deep path builds one cached SELECT that
 * left-joins guidebook_location on location_id, and loadCurrentDeep reads the region and its
 * location from the same row. The deep methods use the DaoSession that only the second constructor
 * sets.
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
 * DAO for table "guidebook_mapregion".
 */
public class GuideRegionDao extends AbstractDao<GuideRegion, Long> {

    public static final String TABLENAME = "guidebook_mapregion";

    /**
     * Properties of entity GuideRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "location_id");
        public final static Property MapId = new Property(3, Integer.class, "mapId", false, "map_id");
        /**
         * The field names left, top, width and height differ from their column names relative_x,
         * relative_y, relative_width and relative_height; queries must use the column names held
         * here.
         */
        public final static Property Left = new Property(4, Float.class, "left", false, "relative_x");
        public final static Property Top = new Property(5, Float.class, "top", false, "relative_y");
        public final static Property Width = new Property(6, Float.class, "width", false, "relative_width");
        public final static Property Height = new Property(7, Float.class, "height", false, "relative_height");
    }

    private DaoSession daoSession;


    public GuideRegionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public GuideRegionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_mapregion\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"location_id\" INTEGER," + // 2: locationId
                "\"map_id\" INTEGER," + // 3: mapId
                "\"relative_x\" REAL," + // 4: left
                "\"relative_y\" REAL," + // 5: top
                "\"relative_width\" REAL," + // 6: width
                "\"relative_height\" REAL);"); // 7: height
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_mapregion\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideRegion entity) {
        // Clearing first makes each null field below bind as SQL NULL, since null values are
        // skipped rather than bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer is widened to long for bindLong; statement parameters are numbered from
            // 1, one above the property ordinal.
            stmt.bindLong(2, guideId);
        }

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }

        Integer mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(4, mapId);
        }

        Float left = entity.getLeft();
        if (left != null) {
            // Float values are widened to double for bindDouble and stored in REAL columns;
            // readEntity narrows them back with getFloat.
            stmt.bindDouble(5, left);
        }

        Float top = entity.getTop();
        if (top != null) {
            stmt.bindDouble(6, top);
        }

        Float width = entity.getWidth();
        if (width != null) {
            stmt.bindDouble(7, width);
        }

        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(8, height);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideRegion entity) {
        // Same bindings as the DatabaseStatement overload, for the Android statement type; a new
        // column must be bound in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }

        Integer mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(4, mapId);
        }

        Float left = entity.getLeft();
        if (left != null) {
            stmt.bindDouble(5, left);
        }

        Float top = entity.getTop();
        if (top != null) {
            stmt.bindDouble(6, top);
        }

        Float width = entity.getWidth();
        if (width != null) {
            stmt.bindDouble(7, width);
        }

        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(8, height);
        }
    }

    @Override
    protected final void attachEntity(GuideRegion entity) {
        super.attachEntity(entity);
        // The entity receives this DAO's session; a null session leaves it detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 in a plain query and in the
        // deep query, where this table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideRegion readEntity(Cursor cursor, int offset) {
        // Each column goes through isNull so SQL NULL becomes a null field rather than whatever
        // getInt, getLong or getFloat return for NULL.
        GuideRegion entity = new GuideRegion( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mapId
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // left
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // top
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // width
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7) // height
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideRegion entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMapId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLeft(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setTop(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setWidth(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideRegion entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideRegion entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideRegion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once on first use and cached; the location DAO's column list comes through
        // daoSession.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideLocationDao().getAllColumns());
            builder.append(" FROM guidebook_mapregion T");
            // A LEFT JOIN keeps regions with no matching location, whose T0 columns are then NULL;
            // the trailing space lets a WHERE clause follow directly.
            builder.append(" LEFT JOIN guidebook_location T0 ON T.\"location_id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected GuideRegion loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideRegion entity = loadCurrent(cursor, 0, lock);
        // The region's eight columns fill indexes 0 to 7, so the location columns start at offset
        // 8.
        int offset = getAllColumns().length;

        GuideLocation guideLocation = loadCurrentOther(daoSession.getGuideLocationDao(), cursor, offset);
        // setGuideLocation also sets locationId and its resolved key from the loaded object, so
        // getGuideLocation returns it without another query.
        entity.setGuideLocation(guideLocation);

        return entity;
    }

    public GuideRegion loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a T."id"=? test for the single key column, and the key is passed as its string form
        // to fill the placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a key is reported as an exception instead of returning
                // either row.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true lets loadCurrent lock the identity scope for this one row; the cursor is
            // closed by the finally block on every path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new GuideRegion objects.
     */
    public List<GuideRegion> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GuideRegion> list = new ArrayList<GuideRegion>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                // The identity scope is locked once for the whole batch, with room reserved for
                // count entries; an empty cursor skips this and yields an empty list.
                identityScope.reserveRoom(count);
            }
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    if (identityScope != null) {
                        // A failure on any row unlocks the identity scope before the exception
                        // propagates.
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

    protected List<GuideRegion> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Takes ownership of the cursor and closes it even when reading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<GuideRegion> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the join, so it must start with a clause such as WHERE
        // and refer to the tables as T and T0.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
