/*
 * Maps Task entities to rows of the tasks table and back for greenDAO. Some column names differ
 * from field names: id lives in _id, productIdentifier in prodident and attachIdString in
 * attach_id, so queries should use the Properties constants rather than field names. The ordinals,
 * createTable's column order, the one-based bind indexes and the cursor offsets all line up, with
 * id first and attachText last.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tasks".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "tasks";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, the name Android's cursor-backed adapters look up.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "prodident");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Status = new Property(3, Integer.class, "status", false, "status");
        public final static Property AttachType = new Property(4, String.class, "attachType", false, "attach_type");
        /**
         * attach_id is TEXT, so ids stored there compare as strings: "10" sorts before "9".
         */
        public final static Property AttachIdString = new Property(5, String.class, "attachIdString", false, "attach_id");
        public final static Property AttachText = new Property(6, String.class, "attachText", false, "attach_text");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to each task.
     */
    private DaoSession daoSession;

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so that repeated creation does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tasks\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"prodident\" TEXT," + // 1: productIdentifier
                "\"name\" TEXT," + // 2: name
                "\"status\" INTEGER," + // 3: status
                "\"attach_type\" TEXT," + // 4: attachType
                "\"attach_id\" TEXT," + // 5: attachIdString
                "\"attach_text\" TEXT);"); // 6: attachText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tasks\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Task entity) {
        // Clearing first makes each skipped null field go in as SQL NULL rather than reusing an
        // earlier binding.
        stmt.clearBindings();
 
        // Each bind index is the ordinal plus one: id binds to 1, and attachText at ordinal 6
        // binds to 7.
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
            // The Integer is widened to long for bindLong and read back with getInt.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, Task entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; both must bind the same
        // columns at the same indexes.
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

    @Override
    protected final void attachEntity(Task entity) {
        // After the base hook, the task receives the session that its delete, update and refresh
        // calls rely on.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at this entity's offset within the row; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 6 follow the constructor's parameter order; the isNull checks stop NULL
        // columns from turning into 0.
        Task entity = new Task( //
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
     
    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Overwrites every field of the given task in place, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAttachType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachIdString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAttachText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Task entity, long rowId) {
        // Copies SQLite's assigned row id into the task. For example, a task inserted with a null
        // id after rows 1 to 3 usually gets 4.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Task entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Task entity) {
        // Dereferences the entity, so it must not be null; a null id means the task has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
