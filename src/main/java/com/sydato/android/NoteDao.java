/*
 * Maps Note objects to the SQLite table notes through greenDAO's AbstractDao, with rowId as the
 * Long key in column row_id. The Properties positions 0 to 5 give the column order that
 * createTable declares and that readKey and both readEntity methods read from offset onward. Both
 * bindValues overloads write the same six fields to statement parameters 1 to 6. After an insert,
 * updateKeyAfterInsert writes the new row id into the note, and attachEntity hands this DAO's
 * session to it.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "notes".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "notes";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only RowId is marked as the primary key; Id is an ordinary TEXT column named id, so the
         * DAO's key is rowId, not id.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "row_id");
        public final static Property Id = new Property(1, String.class, "id", false, "id");
        public final static Property Type = new Property(2, Integer.class, "type", false, "type");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property GuideId = new Property(4, Integer.class, "guideId", false, "guide_id");
        /**
         * Edited is a Long kept in an INTEGER column; Note.compareTo orders notes by it, newest
         * first.
         */
        public final static Property Edited = new Property(5, Long.class, "edited", false, "edited");
    }

    /**
     * Null when built with the one-argument constructor; attachEntity then passes null to
     * Note.__setDaoSession, which leaves the note without a DAO, so its delete, update and refresh
     * throw DaoException.
     */
    private DaoSession daoSession;

    public NoteDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public NoteDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // row_id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and a NULL on insert
        // gets a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "\"notes\" (" +
                "\"row_id\" INTEGER PRIMARY KEY ," + // 0: rowId
                "\"id\" TEXT," + // 1: id
                "\"type\" INTEGER," + // 2: type
                "\"content\" TEXT," + // 3: content
                "\"guide_id\" INTEGER," + // 4: guideId
                "\"edited\" INTEGER);"); // 5: edited
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"notes\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        // Clears the previous note's values so a null field here goes in as NULL instead of a
        // stale value.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // type and guideId are Integers widened to long for bindLong; readEntity reads them
            // back with getInt.
            stmt.bindLong(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(5, guideId);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }
    }

    /**
     * Repeats the DatabaseStatement overload for SQLiteStatement; its parameter numbers must stay
     * in step with that overload and with createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(5, guideId);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }
    }

    @Override
    protected final void attachEntity(Note entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // With offset 0, row_id, id, type, content, guide_id and edited come from cursor columns 0
        // to 5; each NULL cell becomes null because isNull is checked before the typed getter.
        Note entity = new Note(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // guideId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // edited
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Resets every field, so fields that are NULL in the row become null on the reused note.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGuideId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEdited(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Note entity, long rowId) {
        // The row id SQLite assigned becomes rowId, so a note inserted with a null rowId
        // afterwards has a key and hasKey returns true.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Note entity) {
        return entity != null ? entity.getRowId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Note entity) {
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
