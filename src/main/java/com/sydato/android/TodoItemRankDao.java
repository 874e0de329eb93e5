package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "todo_item_rank".
*/
public class TodoItemRankDao extends AbstractDao<TodoItemRank, String> {

    public static final String TABLENAME = "todo_item_rank";

    /**
     * Properties of entity TodoItemRank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give the cursor offsets and, plus one, the bind positions; both must
         * follow the createTable column order.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Rank = new Property(1, Integer.class, "rank", false, "rank");
        public final static Property Edited = new Property(2, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(3, Long.class, "received", false, "received");
    }

    private DaoSession daoSession;


    public TodoItemRankDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public TodoItemRankDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_item_rank\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"rank\" INTEGER," + // 1: rank
                "\"edited\" INTEGER," + // 2: edited
                "\"received\" INTEGER);"); // 3: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_item_rank\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoItemRank entity) {
        // Clearing first stops a previous entity's value from staying bound where this entity's
        // field is null and skipped.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // The Integer rank widens to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(2, rank);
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
    protected final void bindValues(SQLiteStatement stmt, TodoItemRank entity) {
        // Mirror of the DatabaseStatement overload for SQLiteStatement; the positions must stay
        // identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(2, rank);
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
    protected final void attachEntity(TodoItemRank entity) {
        super.attachEntity(entity);
        // Without this the entity's myDao stays null, and its delete, update and refresh throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TodoItemRank readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, so a missing rank reads as null rather than 0.
        TodoItemRank entity = new TodoItemRank( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // rank
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // edited
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // received
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoItemRank entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRank(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEdited(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReceived(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TodoItemRank entity, long rowId) {
        // The key is the caller-assigned text id, so the insert's row id is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TodoItemRank entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TodoItemRank entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
