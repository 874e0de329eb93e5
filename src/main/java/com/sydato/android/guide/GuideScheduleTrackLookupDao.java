/*
 * Maps GuideScheduleTrackLookup objects onto a table of three nullable integer columns (id, event
 * id, schedule id) for greenDAO's AbstractDao. createTable and dropTable manage the table itself.
 * AbstractDao calls the instance methods to bind an entity into a statement, to rebuild an entity
 * from a cursor, and to write the new row id back after an insert. Every column is addressed by
 * position, so the Properties ordinals, the CREATE TABLE order, the bind indexes and the cursor
 * offsets must stay aligned.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "guidebook_event_scheduleTrack".
*/
public class GuideScheduleTrackLookupDao extends AbstractDao<GuideScheduleTrackLookup, Long> {

    /**
     * The same name is spelled out in createTable and dropTable, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "guidebook_event_scheduleTrack";

    /**
     * Properties of entity GuideScheduleTrackLookup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property ScheduleId = new Property(2, Long.class, "scheduleId", false, "schedule_id");
    }

    /**
     * Handed to every entity in attachEntity; it stays null if this DAO was built with the
     * one-argument constructor.
     */
    private DaoSession daoSession;


    public GuideScheduleTrackLookupDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideScheduleTrackLookupDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id SQLite's rowid alias, so inserting a row with a null id
        // lets SQLite pick the number.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_event_scheduleTrack\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"event_id\" INTEGER," + // 1: eventId
                "\"schedule_id\" INTEGER);"); // 2: scheduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_event_scheduleTrack\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideScheduleTrackLookup entity) {
        // Null fields are left unbound, so clearing first is what turns them into NULL instead of
        // values left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1, one above the property ordinal.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(3, scheduleId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideScheduleTrackLookup entity) {
        // Same binding for the platform statement type; keep both overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(3, scheduleId);
        }
    }

    @Override
    protected final void attachEntity(GuideScheduleTrackLookup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public GuideScheduleTrackLookup readEntity(Cursor cursor, int offset) {
        // Reads columns from offset onward so the entity can be part of a wider row: with offset
        // 4, id is column 4 and scheduleId is column 6.
        GuideScheduleTrackLookup entity = new GuideScheduleTrackLookup( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)), // eventId
            cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)) // scheduleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideScheduleTrackLookup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setEventId(cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)));
        entity.setScheduleId(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideScheduleTrackLookup entity, long rowId) {
        // Stores the row id SQLite assigned, which equals the id column because of the rowid
        // alias.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideScheduleTrackLookup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideScheduleTrackLookup entity) {
        // Expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on these entities.
        return true;
    }
    
}
