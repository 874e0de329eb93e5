/*
 * Maps GuideEventLocation rows, each pairing an event id with a location id, to and from the
 * "guidebook_event_location" table through greenDAO's AbstractDao, which calls the bind, read and
 * key hooks here during insert, load and update. The column order fixed by createTable is also the
 * order of the Properties ordinals, the 1-based bind indexes and the cursor offsets, so all four
 * must change together. The deep-load methods build one SQL query that left-joins the event and
 * location tables. They then split each result row into the link entity and its two related
 * objects, using column counts taken from the session's other DAOs.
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
 * DAO for table "guidebook_event_location".
 */
public class GuideEventLocationDao extends AbstractDao<GuideEventLocation, Long> {

    public static final String TABLENAME = "guidebook_event_location";

    /**
     * Properties of entity GuideEventLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column position, Java type, property name, whether it is the
         * primary key, and the column name; the position must match createTable and the offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "location_id");
    }

    /**
     * Only the two-argument constructor sets this; attachEntity hands it to each entity and the
     * deep-load methods reach the event and location DAOs through it, so with the one-argument
     * constructor it stays null.
     */
    private DaoSession daoSession;


    public GuideEventLocationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideEventLocationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring id as INTEGER PRIMARY KEY makes it the SQLite rowid alias, which is why
        // updateKeyAfterInsert can copy the insert's row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_event_location\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"event_id\" INTEGER," + // 1: eventId
                "\"location_id\" INTEGER);"); // 2: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_event_location\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideEventLocation entity) {
        // A null field skips its bind below, so clearing first makes that slot NULL instead of
        // keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based while Property ordinals are 0-based: id binds at 1, eventId
            // at 2, locationId at 3.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideEventLocation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
    }

    @Override
    protected final void attachEntity(GuideEventLocation entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity; giving it the session lets the entity
        // reach its DAO for its own delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEventLocation readEntity(Cursor cursor, int offset) {
        // offset lets this reader pick its three columns out of a wider joined row, and each SQL
        // NULL becomes a null Long rather than 0.
        GuideEventLocation entity = new GuideEventLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // locationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEventLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideEventLocation entity, long rowId) {
        // An entity inserted with a null id gets the new row id, say 42, so the object matches the
        // stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEventLocation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideEventLocation entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Cached SELECT prefix for the joined query, built on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The SELECT lists this table's columns (alias T), then the event table's (T0), then
            // the location table's (T1); loadCurrentDeep reads them back in that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGuideLocationDao().getAllColumns());
            // LEFT JOINs keep link rows whose event or location has no matching row.
            builder.append(" FROM guidebook_event_location T");
            builder.append(" LEFT JOIN guidebook_event T0 ON T.\"event_id\"=T0.\"id\"");
            builder.append(" LEFT JOIN guidebook_location T1 ON T.\"location_id\"=T1.\"id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GuideEventLocation loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideEventLocation entity = loadCurrent(cursor, 0, lock);
        // Example: this table has three columns, so event columns start at offset 3; if the event
        // DAO has N columns, location columns start at 3 + N.
        int offset = getAllColumns().length;

        GuideEvent event = loadCurrentOther(daoSession.getGuideEventDao(), cursor, offset);
        entity.setEvent(event);
        offset += daoSession.getGuideEventDao().getAllColumns().length;

        GuideLocation location = loadCurrentOther(daoSession.getGuideLocationDao(), cursor, offset);
        entity.setLocation(location);

        return entity;    
    }
    
    public GuideEventLocation loadDeep(Long key) {
        // The WHERE clause below matches exactly one primary-key column.
        assertSinglePk();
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
            // No row returns null; a second row raises IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuideEventLocation objects. */
    public List<GuideEventLocation> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GuideEventLocation> list = new ArrayList<GuideEventLocation>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locked once for the whole loop with room reserved for every row, so each row
                // loads with lock false; finally releases it even if a row fails, and an empty
                // cursor skips locking entirely.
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
    
    protected List<GuideEventLocation> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuideEventLocation> queryDeep(String where, String... selectionArg) {
        // where follows the cached prefix directly, so it must begin with a clause such as WHERE;
        // its ? placeholders are filled from selectionArg in order, and the cursor is closed after
        // reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
