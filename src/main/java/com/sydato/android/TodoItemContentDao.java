package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "todo_item_content".
*/
public class TodoItemContentDao extends AbstractDao<TodoItemContent, String> {

    public static final String TABLENAME = "todo_item_content";

    /**
     * Properties of entity TodoItemContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the cursor offsets used by readEntity and, plus one, the bind
         * positions used by bindValues; the last argument is the SQL column name, which differs
         * from the field name for the two attachment columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Completed = new Property(2, Boolean.class, "completed", false, "completed");
        public final static Property AttachmentName = new Property(3, String.class, "attachmentName", false, "attachment_name");
        public final static Property AttachmentUrl = new Property(4, String.class, "attachmentUrl", false, "attachment_url");
        public final static Property Edited = new Property(5, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(6, Long.class, "received", false, "received");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to every attached entity,
     * so with the one-argument constructor entities receive null.
     */
    private DaoSession daoSession;


    public TodoItemContentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public TodoItemContentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // completed, edited and received are INTEGER columns; only id is NOT NULL, so every other
        // column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"todo_item_content\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"completed\" INTEGER," + // 2: completed
                "\"attachment_name\" TEXT," + // 3: attachmentName
                "\"attachment_url\" TEXT," + // 4: attachmentUrl
                "\"edited\" INTEGER," + // 5: edited
                "\"received\" INTEGER);"); // 6: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_item_content\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoItemContent entity) {
        // Clearing first matters because null fields are skipped below: without it a reused
        // statement would keep the previous entity's value at that position instead of binding
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // Stored as 1 or 0; a null completed stays unbound and is written as SQL NULL.
            stmt.bindLong(3, completed ? 1L: 0L);
        }
 
        String attachmentName = entity.getAttachmentName();
        if (attachmentName != null) {
            stmt.bindString(4, attachmentName);
        }
 
        String attachmentUrl = entity.getAttachmentUrl();
        if (attachmentUrl != null) {
            stmt.bindString(5, attachmentUrl);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(7, received);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoItemContent entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // positions in the two must stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(3, completed ? 1L: 0L);
        }
 
        String attachmentName = entity.getAttachmentName();
        if (attachmentName != null) {
            stmt.bindString(4, attachmentName);
        }
 
        String attachmentUrl = entity.getAttachmentUrl();
        if (attachmentUrl != null) {
            stmt.bindString(5, attachmentUrl);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(7, received);
        }
    }

    @Override
    protected final void attachEntity(TodoItemContent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0, matching the id ordinal in Properties.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TodoItemContent readEntity(Cursor cursor, int offset) {
        // Each column is read null-aware, so a NULL column gives a null field rather than 0 or
        // false; completed is true for any non-zero value, so a stored 1 reads back as true and 0
        // as false.
        TodoItemContent entity = new TodoItemContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // completed
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attachmentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachmentUrl
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // edited
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // received
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoItemContent entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setAttachmentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttachmentUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEdited(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReceived(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TodoItemContent entity, long rowId) {
        // The key is the caller-assigned text id, so the SQLite row id from the insert is ignored
        // and the entity keeps its id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TodoItemContent entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TodoItemContent entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
