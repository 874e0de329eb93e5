package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "todo_item".
*/
public class TodoItemDao extends AbstractDao<TodoItem, String> {

    public static final String TABLENAME = "todo_item";

    /**
     * Properties of entity TodoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal order is the createTable column order, the bind positions minus one and the
         * readEntity offsets; the five columns also set where loadCurrentDeep finds the joined
         * tables.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property TodoListId = new Property(1, String.class, "todoListId", false, "todo_list_id");
        public final static Property Hidden = new Property(2, Boolean.class, "hidden", false, "hidden");
        public final static Property Edited = new Property(3, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(4, Long.class, "received", false, "received");
    }

    /**
     * Also the route to the content and rank DAOs in the deep-loading methods; it stays null with
     * the one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT prefix, built on first use by getSelectDeep and reused after that.
     */
    private String selectDeep;

    public TodoItemDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public TodoItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_item\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"todo_list_id\" TEXT," + // 1: todoListId
                "\"hidden\" INTEGER," + // 2: hidden
                "\"edited\" INTEGER," + // 3: edited
                "\"received\" INTEGER);"); // 4: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_item\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoItem entity) {
        // Clears old bindings so a null field, which is skipped below, binds as NULL rather than
        // as the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String todoListId = entity.getTodoListId();
        if (todoListId != null) {
            stmt.bindString(2, todoListId);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // hidden is written as 1 or 0 and read back as true for any non-zero value.
            stmt.bindLong(3, hidden ? 1L: 0L);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(4, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(5, received);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoItem entity) {
        // Mirror of the DatabaseStatement overload for SQLiteStatement; the positions must stay
        // identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String todoListId = entity.getTodoListId();
        if (todoListId != null) {
            stmt.bindString(2, todoListId);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(3, hidden ? 1L: 0L);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(4, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(5, received);
        }
    }

    @Override
    protected final void attachEntity(TodoItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TodoItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five columns starting at offset; NULL columns become null
        // fields.
        TodoItem entity = new TodoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // todoListId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hidden
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // edited
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // received
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTodoListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEdited(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReceived(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TodoItem entity, long rowId) {
        // Keeps the caller-assigned text id; the insert's row id is not used as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TodoItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TodoItem entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of TodoList to its items. */
    public List<TodoItem> _queryTodoList_TodoItemList(String todoListId) {
        // The query is built once, under the DAO's monitor, so concurrent first calls do not both
        // build it.
        synchronized (this) {
            if (todoList_TodoItemListQuery == null) {
                QueryBuilder<TodoItem> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, filled on each call below.
                queryBuilder.where(Properties.TodoListId.eq((Object)null));
                todoList_TodoItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb a call running on another thread.
        Query<TodoItem> query = todoList_TodoItemListQuery.forCurrentThread();
        query.setParameter(0, todoListId);
        return query.list();
    }

    /**
     * Built lazily in _queryTodoList_TodoItemList and only assigned inside its synchronized block.
     */
    private Query<TodoItem> todoList_TodoItemListQuery;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order T, then T0, then T1 must match the offsets loadCurrentDeep walks;
            // reordering these appends or the joins would assign columns to the wrong entity.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTodoItemContentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTodoItemRankDao().getAllColumns());
            builder.append(" FROM todo_item T");
            // LEFT JOIN keeps an item that has no content or rank row; the joined columns then
            // come back NULL.
            builder.append(" LEFT JOIN todo_item_content T0 ON T.\"id\"=T0.\"id\"");
            builder.append(" LEFT JOIN todo_item_rank T1 ON T.\"id\"=T1.\"id\"");
            // The trailing space lets callers append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TodoItem loadCurrentDeep(Cursor cursor, boolean lock) {
        TodoItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        TodoItemContent todoItemContent = loadCurrentOther(daoSession.getTodoItemContentDao(), cursor, offset);
        entity.setTodoItemContent(todoItemContent);
        offset += daoSession.getTodoItemContentDao().getAllColumns().length;

        TodoItemRank todoItemRank = loadCurrentOther(daoSession.getTodoItemRankDao(), cursor, offset);
        entity.setTodoItemRank(todoItemRank);

        return entity;    
    }

    public TodoItem loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary key column, since the
        // WHERE below binds a single value.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a ? placeholder, filled by the
        // one-element argument array.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws, since a key must match at most one
            // item.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held, unlike the batch path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // finally closes the cursor on every exit, including the throw.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TodoItem objects. */
    public List<TodoItem> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and the identity scope up front.
        int count = cursor.getCount();
        List<TodoItem> list = new ArrayList<TodoItem>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, so each row is loaded below with
                // lock false; finally releases it even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it after reading, also when reading throws.
     */
    protected List<TodoItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TodoItem> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT prefix, so it must carry its own WHERE keyword;
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
