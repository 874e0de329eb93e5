/*
 * Maps MysAlert objects to rows of the myalerts_mys table and back, for greenDAO. Property
 * ordinals, CREATE TABLE column order, bind indices (ordinal plus one) and cursor offsets share
 * one order, from id to alertTime. Property names differ from column names, so the Properties
 * constants are the link between the two. On insert, a null id lets SQLite pick the key, which
 * updateKeyAfterInsert stores in the entity. attachEntity passes this DAO's session to the entity
 * so that its delete, update and refresh calls reach this DAO.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "myalerts_mys".
*/
public class MysAlertDao extends AbstractDao<MysAlert, Long> {

    public static final String TABLENAME = "myalerts_mys";

    /**
     * Properties of entity MysAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The column is _id, not id, so raw SQL must use this name. Ordinal 0 is also cursor
         * offset 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "prodident");
        public final static Property EventIdString = new Property(2, String.class, "eventIdString", false, "eventid");
        public final static Property EventTitle = new Property(3, String.class, "eventTitle", false, "eventtitle");
        public final static Property EventLocalStartString = new Property(4, String.class, "eventLocalStartString", false, "eventstart");
        public final static Property EventLocalEndString = new Property(5, String.class, "eventLocalEndString", false, "eventend");
        /**
         * The only numeric column besides the key. It is bound with bindLong and read with getInt.
         */
        public final static Property AlertTime = new Property(6, Integer.class, "alertTime", false, "alerttime");
    };

    /**
     * Null when the one-argument constructor is used. attachEntity then leaves each alert
     * detached, since MysAlert clears its DAO on a null session.
     */
    private DaoSession daoSession;


    public MysAlertDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MysAlertDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is set, so a plain CREATE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, which supplies the key of any row
        // inserted without one.
        db.execSQL("CREATE TABLE " + constraint + "\"myalerts_mys\" (" + //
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
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"myalerts_mys\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 7 in column order. Any null field is skipped and stays NULL because of
     * the clearBindings call before it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MysAlert entity) {
        // The statement object is reused, so clearing stops a value from the previously bound
        // alert from leaking into a null field.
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
            // The Integer is widened to long; SQLite stores both as the same INTEGER type.
            stmt.bindLong(7, alertTime);
        }
    }

    /**
     * Same bindings for the raw Android statement. Keep it identical to the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MysAlert entity) {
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
    protected final void attachEntity(MysAlert entity) {
        // Runs the library attach step first, then sets the session. After that the alert's
        // delete, update and refresh stop throwing DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, giving null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MysAlert readEntity(Cursor cursor, int offset) {
        // Values go by position into the MysAlert constructor, so their order must match its
        // parameters. For example, with offset 0, column 3 becomes eventTitle.
        MysAlert entity = new MysAlert( //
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
     
    /**
     * Overwrites all seven fields of an existing alert. A column that is now NULL clears the field
     * too.
     */
    @Override
    public void readEntity(Cursor cursor, MysAlert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventIdString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventLocalStartString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventLocalEndString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlertTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /**
     * Copies the new rowid into the entity and returns it as the key; for example, rowId 7 sets id
     * to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(MysAlert entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(MysAlert entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId directly, so the entity must not be null. A null id means no key.
     */
    @Override    
    public boolean hasKey(MysAlert entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows update statements for alerts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
