package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "todo_list_details".
 */
public class TodoListDetailsDao extends AbstractDao<TodoListDetails, String> {

    public static final String TABLENAME = "todo_list_details";

    /**
     * Properties of entity TodoListDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Edited = new Property(2, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(3, Long.class, "received", false, "received");
    }

    private DaoSession daoSession;

    public TodoListDetailsDao(DaoConfig config) {
        super(config);
    }

    public TodoListDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating
        // setup does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_list_details\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"edited\" INTEGER," + // 2: edited
                "\"received\" INTEGER);"); // 3: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_list_details\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoListDetails entity) {
        // Cleared first because a reused statement keeps its old bindings. A skipped null field
        // then stays NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // A null title is left unbound and is therefore stored as NULL.
            stmt.bindString(2, title);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(3, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(4, received);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoListDetails entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(3, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(4, received);
        }
    }

    @Override
    protected final void attachEntity(TodoListDetails entity) {
        super.attachEntity(entity);
        // A DAO built with the one-argument constructor hands over null here, leaving entities
        // detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TodoListDetails readEntity(Cursor cursor, int offset) {
        TodoListDetails entity = new TodoListDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // edited
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // received
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TodoListDetails entity, int offset) {
        // Updates an existing instance in place, such as during refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEdited(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReceived(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TodoListDetails entity, long rowId) {
        // Keys are assigned ids, not row ids, so the entity's id is kept.
        return entity.getId();
    }
    
    @Override
    public String getKey(TodoListDetails entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoListDetails entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
