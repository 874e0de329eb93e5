/*
 * Maps Alert objects to rows of the "myalerts" table and back through greenDAO's AbstractDao. Each
 * Properties ordinal is the same as the column's position in createTable and its cursor offset in
 * readEntity, and is one less than its bind index in bindValues, so these four must change
 * together. Inserts and updates go through bindValues, and loads go through readKey and
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id into the entity, and
 * attachEntity gives each tracked entity this DAO's session.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "myalerts".
*/
public class AlertDao extends AbstractDao<Alert, Long> {

    /**
     * Table name used by greenDAO-built queries; it must match the name written in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "myalerts";

    /**
     * Meta-data class for AlertDao.  Used for greenDAO queries.
    */
    public static class Properties
    {
        /**
         * The only property flagged as primary key by the true argument; its ordinal 0 is cursor
         * offset+0 in readKey and bind index 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "prodident");
        public final static Property EventIdString = new Property(2, String.class, "eventIdString", false, "eventid");
        public final static Property EventTitle = new Property(3, String.class, "eventTitle", false, "eventtitle");
        public final static Property EventLocalStartString = new Property(4, String.class, "eventLocalStartString", false, "eventstart");
        public final static Property EventLocalEndString = new Property(5, String.class, "eventLocalEndString", false, "eventend");
        /**
         * Stored as SQLite INTEGER and read back with getInt, so a value must fit in an int even
         * though bindValues writes it with bindLong.
         */
        public final static Property AlertTime = new Property(6, Integer.class, "alertTime", false, "alerttime");
    }

    /**
     * Null when the one-argument constructor was used, and attachEntity then passes that null on
     * to each entity.
     */
    private DaoSession daoSession;


    public AlertDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public AlertDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // SQLite fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite makes it the rowid and
        // picks a value when an insert leaves it NULL; ids of deleted rows can be handed out
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"myalerts\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"prodident\" TEXT," + // 1: productIdentifier
                "\"eventid\" TEXT," + // 2: eventIdString
                "\"eventtitle\" TEXT," + // 3: eventTitle
                "\"eventstart\" TEXT," + // 4: eventLocalStartString
                "\"eventend\" TEXT," + // 5: eventLocalEndString
                "\"alerttime\" INTEGER);"); // 6: alertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"myalerts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // The same statement can be bound again for another entity, so clearing first makes every
        // null field below go in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Properties ordinal; for example
            // eventTitle has ordinal 3 and binds at index 4.
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        String eventIdString = entity.getEventIdString();
        if (eventIdString != null) {
            stmt.bindString(3, eventIdString);
        }
 
        String eventTitle = entity.getEventTitle();
        if (eventTitle != null) {
            stmt.bindString(4, eventTitle);
        }
 
        String eventLocalStartString = entity.getEventLocalStartString();
        if (eventLocalStartString != null) {
            stmt.bindString(5, eventLocalStartString);
        }
 
        String eventLocalEndString = entity.getEventLocalEndString();
        if (eventLocalEndString != null) {
            stmt.bindString(6, eventLocalEndString);
        }
 
        Integer alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindLong(7, alertTime);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but against Android's own
     * statement type; the two overloads must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        String eventIdString = entity.getEventIdString();
        if (eventIdString != null) {
            stmt.bindString(3, eventIdString);
        }
 
        String eventTitle = entity.getEventTitle();
        if (eventTitle != null) {
            stmt.bindString(4, eventTitle);
        }
 
        String eventLocalStartString = entity.getEventLocalStartString();
        if (eventLocalStartString != null) {
            stmt.bindString(5, eventLocalStartString);
        }
 
        String eventLocalEndString = entity.getEventLocalEndString();
        if (eventLocalEndString != null) {
            stmt.bindString(6, eventLocalEndString);
        }
 
        Integer alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindLong(7, alertTime);
        }
    }

    @Override
    protected final void attachEntity(Alert entity) {
        // The base class registers the entity first; the entity then receives the session, which
        // is null if this DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0, and a NULL column yields a null key rather than the 0
        // that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so the same code works when this table's columns
        // sit after others in a wider cursor; each isNull check keeps a NULL column as null
        // instead of the 0 that getLong or getInt would give.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventIdString
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventLocalStartString
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // eventLocalEndString
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // alertTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventIdString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventLocalStartString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventLocalEndString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlertTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Copies the SQLite row id into the entity, so an Alert inserted with a null id has its id
        // set afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Alert entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Alert entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on Alert rows.
        return true;
    }
    
}
