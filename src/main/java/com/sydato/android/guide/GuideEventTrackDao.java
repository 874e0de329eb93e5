/*
 * Maps GuideEventTrack rows, each linking an event id to a track id, to and from the
 * "guidebook_event_scheduletrack" table through greenDAO's AbstractDao, which calls the bind, read
 * and key hooks here during insert, load, update and refresh. The column order in createTable is
 * shared by the Properties ordinals, the 1-based bind indexes and the cursor offsets, so they must
 * change together.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "guidebook_event_scheduletrack".
 */
public class GuideEventTrackDao extends AbstractDao<GuideEventTrack, Long> {

    public static final String TABLENAME = "guidebook_event_scheduletrack";

    /**
     * Properties of entity GuideEventTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        /**
         * The trackId property is stored in the column named schedule_id, so queries built from
         * this Property use that column.
         */
        public final static Property TrackId = new Property(2, Long.class, "trackId", false, "schedule_id");
    }

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null and entities
     * cannot run their own delete, update or refresh.
     */
    private DaoSession daoSession;


    public GuideEventTrackDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideEventTrackDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id as INTEGER PRIMARY KEY aliases the SQLite rowid, which updateKeyAfterInsert relies
        // on.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_event_scheduletrack\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"event_id\" INTEGER," + // 1: eventId
                "\"schedule_id\" INTEGER);"); // 2: trackId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_event_scheduletrack\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideEventTrack entity) {
        // A null field skips its bind, so without this clear the value from the statement's
        // previous use would remain instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            // Index 3 is trackId's ordinal 2 plus one.
            stmt.bindLong(3, trackId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideEventTrack entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindLong(3, trackId);
        }
    }

    @Override
    protected final void attachEntity(GuideEventTrack entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so the same code works on a wider joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEventTrack readEntity(Cursor cursor, int offset) {
        // Column offset + ordinal is read for each field, with SQL NULL becoming a null Long
        // rather than 0.
        GuideEventTrack entity = new GuideEventTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // trackId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEventTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTrackId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideEventTrack entity, long rowId) {
        // For an insert that left id null, the new row id, say 7, becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEventTrack entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideEventTrack entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that instances may be updated and refreshed in place.
        return true;
    }

}
