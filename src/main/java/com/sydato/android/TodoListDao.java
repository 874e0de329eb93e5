package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "todo_list".
 */
public class TodoListDao extends AbstractDao<TodoList, String> {

    public static final String TABLENAME = "todo_list";

    /**
     * Properties of entity TodoList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order everywhere: the bind parameter index is the ordinal plus
         * one, and the cursor offset is the ordinal.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Hidden = new Property(1, Boolean.class, "hidden", false, "hidden");
        public final static Property Edited = new Property(2, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(3, Long.class, "received", false, "received");
    }

    /**
     * Stays null with the single-argument constructor. In that case attached entities receive a
     * null session, and deep loading, which needs the details DAO from it, cannot be used.
     */
    private DaoSession daoSession;

    /**
     * Joined SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public TodoListDao(DaoConfig config) {
        super(config);
    }

    public TodoListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating
        // setup does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_list\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"hidden\" INTEGER," + // 1: hidden
                "\"edited\" INTEGER," + // 2: edited
                "\"received\" INTEGER);"); // 3: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoList entity) {
        // Cleared first because a reused statement keeps its old bindings. A skipped null field
        // then leaves its parameter NULL instead of holding the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Booleans are stored as 1 or 0 in the INTEGER column.
            stmt.bindLong(2, hidden ? 1L: 0L);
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
    protected final void bindValues(SQLiteStatement stmt, TodoList entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(2, hidden ? 1L: 0L);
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
    protected final void attachEntity(TodoList entity) {
        super.attachEntity(entity);
        // Gives loaded or inserted entities the session that their lazy relations and active
        // operations need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block. The offset lets this read an entity that
        // starts later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TodoList readEntity(Cursor cursor, int offset) {
        TodoList entity = new TodoList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // hidden
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // edited
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // received
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TodoList entity, int offset) {
        // Refills an existing instance in place, for example when refresh reloads it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHidden(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setEdited(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReceived(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TodoList entity, long rowId) {
        // The key is the string id the caller set, not the SQLite row id, so it is returned
        // unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(TodoList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoList entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTodoListDetailsDao().getAllColumns());
            builder.append(" FROM todo_list T");
            builder.append(" LEFT JOIN todo_list_details T0 ON T.\"id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TodoList loadCurrentDeep(Cursor cursor, boolean lock) {
        TodoList entity = loadCurrent(cursor, 0, lock);
        // The details columns start right after this table's four, so offset is 4.
        int offset = getAllColumns().length;

        // Because of the LEFT JOIN, a list without details still yields a row. The details are
        // read from the trailing columns.
        TodoListDetails todoListDetails = loadCurrentOther(daoSession.getTodoListDetailsDao(), cursor, offset);
        // This setter also copies the details' id into the list and marks the relation resolved,
        // so getTodoListDetails runs no further query for the same id.
        entity.setTodoListDetails(todoListDetails);

        return entity;    
    }

    public TodoList loadDeep(String key) {
        // Deep loading by key needs a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bind argument rather than concatenated into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws, since a primary-key match should
            // be unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no outer identity-scope lock is held here, unlike the batch
            // path, which locks once around its loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TodoList objects. */
    public List<TodoList> loadAllDeepFromCursor(Cursor cursor) {
        // The count is read up front to size the list and to reserve identity-scope room.
        int count = cursor.getCount();
        List<TodoList> list = new ArrayList<TodoList>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock is held for the whole batch, which is why loadCurrentDeep is called
                // with lock false inside the loop.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so that a failing row read cannot leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<TodoList> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TodoList> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim, so it must start with WHERE and name columns through the T
        // and T0 aliases. For example, pass "WHERE T.hidden = ?" with the argument "0".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
