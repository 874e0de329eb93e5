/*
 * Maps EventConnection objects to rows of the event_connection table, whose columns are id,
 * event_id and user_id. The static methods create and drop the table. The bind methods copy an
 * entity's fields into statement parameters 1 to 3, and the read methods rebuild or refill an
 * entity from cursor columns offset to offset+2. id serves as the key and is filled in from the
 * SQLite row id after an insert.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "event_connection".
 */
public class EventConnectionDao extends AbstractDao<EventConnection, Long> {

    public static final String TABLENAME = "event_connection";

    /**
     * Properties of entity EventConnection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal matches its column position in createTable and its cursor offset in
         * readEntity. The statement parameter index is always ordinal + 1, so id is bound at 1 and
         * userId at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");
    };

    /**
     * This is set only by the two-argument constructor; with the one-argument constructor it stays
     * null, and attachEntity then passes null to the entity.
     */
    private DaoSession daoSession;


    public EventConnectionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public EventConnectionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "event_connection" (...).
        // With false the prefix is empty, so SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"event_connection\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"event_id\" INTEGER," + // 1: eventId
                "\"user_id\" TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"event_connection\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventConnection entity) {
        // Statements are reused across entities, and a null field is skipped rather than bound.
        // Clearing first makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    /**
     * This overload repeats the binding for Android's SQLiteStatement; the two must stay identical
     * in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventConnection entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    @Override
    protected final void attachEntity(EventConnection entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventConnection readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields come from columns 0, 1 and 2; with offset 3 they come from 3, 4
        // and 5, which lets this entity be read from a wider joined row. A NULL column becomes a
        // null field.
        EventConnection entity = new EventConnection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventConnection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventConnection entity, long rowId) {
        // After an insert, the SQLite row id is written into the entity, so hasKey on the same
        // object then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventConnection entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventConnection entity) {
        // Unlike getKey, this does not check for a null entity and throws NullPointerException on
        // one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
