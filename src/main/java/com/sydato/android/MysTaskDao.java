/*
 * Maps MysTask objects to rows of the SQLite table tasks_mys through greenDAO's AbstractDao.
 * Properties fixes each field's column name and 0-based column position. createTable lays out the
 * same seven columns in that order, and readKey and both readEntity methods read cursor columns at
 * offset plus that position. Both bindValues overloads write the fields to 1-based statement
 * parameters, one above each position. updateKeyAfterInsert stores the new row id back into the
 * entity, and attachEntity hands this DAO's session to each entity the base class attaches.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "tasks_mys".
*/
public class MysTaskDao extends AbstractDao<MysTask, Long> {

    public static final String TABLENAME = "tasks_mys";

    /**
     * Properties of entity MysTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in the cursor and in createTable, and the
         * fourth marks Id as the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "prodident");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        /**
         * Status is stored as an SQLite INTEGER: bindValues widens it with bindLong and the
         * readEntity methods read it back with getInt.
         */
        public final static Property Status = new Property(3, Integer.class, "status", false, "status");
        public final static Property AttachType = new Property(4, String.class, "attachType", false, "attach_type");
        public final static Property AttachIdString = new Property(5, String.class, "attachIdString", false, "attach_id");
        public final static Property AttachText = new Property(6, String.class, "attachText", false, "attach_text");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public MysTaskDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MysTaskDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "tasks_mys"
        // (...), so running it against a database that already has the table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // an insert that leaves it NULL gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"tasks_mys\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"prodident\" TEXT," + // 1: productIdentifier
                "\"name\" TEXT," + // 2: name
                "\"status\" INTEGER," + // 3: status
                "\"attach_type\" TEXT," + // 4: attachType
                "\"attach_id\" TEXT," + // 5: attachIdString
                "\"attach_text\" TEXT);"); // 6: attachText
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "tasks_mys", which tolerates a missing table;
        // with false SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tasks_mys\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MysTask entity) {
        // The statement object is reused, so it is cleared first; a field that is null in this
        // entity is simply not bound, and after clearBindings that parameter is NULL rather than a
        // value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one above the Properties position; a null id leaves
            // parameter 1 NULL so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        String attachType = entity.getAttachType();
        if (attachType != null) {
            stmt.bindString(5, attachType);
        }
 
        String attachIdString = entity.getAttachIdString();
        if (attachIdString != null) {
            stmt.bindString(6, attachIdString);
        }
 
        String attachText = entity.getAttachText();
        if (attachText != null) {
            stmt.bindString(7, attachText);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload but against Android's
     * SQLiteStatement; a column change must be made in both, and in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MysTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        String attachType = entity.getAttachType();
        if (attachType != null) {
            stmt.bindString(5, attachType);
        }
 
        String attachIdString = entity.getAttachIdString();
        if (attachIdString != null) {
            stmt.bindString(6, attachIdString);
        }
 
        String attachText = entity.getAttachText();
        if (attachText != null) {
            stmt.bindString(7, attachText);
        }
    }

    /**
     * Runs the base-class attach step first, then passes this DAO's session to the entity.
     */
    @Override
    protected final void attachEntity(MysTask entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, matching Id's position; a NULL cell yields null without
        // calling getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MysTask readEntity(Cursor cursor, int offset) {
        // offset lets the row carry other columns ahead of this entity's: with offset 3, id is
        // read from cursor column 3 and attachText from column 9. Each NULL cell becomes a Java
        // null.
        MysTask entity = new MysTask(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attachIdString
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // attachText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MysTask entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null where its cell
        // is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAttachType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachIdString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAttachText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MysTask entity, long rowId) {
        // Receives the row id SQLite returned for the insert; storing it in the entity lets a
        // later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MysTask entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MysTask entity) {
        // True once the entity has an id, for example after updateKeyAfterInsert has set it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
