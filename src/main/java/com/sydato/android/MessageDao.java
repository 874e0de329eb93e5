/*
 * Stores Message entities in the eight-column message table for greenDAO's AbstractDao. bindValues
 * writes the fields into statement slots 1 to 8, and both readEntity methods read them back from
 * cursor columns offset to offset+7. The Properties ordinals, the createTable column order, the
 * bind slots and the cursor offsets must therefore match one for one. Two fields are converted
 * both ways: hasRead is stored as 1 or 0 and read back as true for any non-zero value, and
 * postDate is stored as epoch milliseconds and rebuilt with new Date. Null fields are left unbound
 * and come back as null.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "message".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Four fields have SQL column names that differ from their Java property names: has_read,
         * guide_id, inbox_id and post_date. Queries should use these Property objects or the
         * snake_case names, not the field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Text = new Property(2, String.class, "text", false, "text");
        public final static Property Author = new Property(3, String.class, "author", false, "author");
        public final static Property HasRead = new Property(4, Boolean.class, "hasRead", false, "has_read");
        public final static Property GuideId = new Property(5, Integer.class, "guideId", false, "guide_id");
        public final static Property InboxId = new Property(6, Integer.class, "inboxId", false, "inbox_id");
        public final static Property PostDate = new Property(7, Date.class, "postDate", false, "post_date");
    }

    /**
     * Null with the config-only constructor; attachEntity then passes null to each Message, which
     * leaves it detached.
     */
    private DaoSession daoSession;

    public MessageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MessageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true makes the statement do nothing when the table exists; false makes it
        // fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // id as INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert with a null id gets a
        // generated value. has_read and post_date are INTEGER because bindValues stores them as
        // numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"text\" TEXT," + // 2: text
                "\"author\" TEXT," + // 3: author
                "\"has_read\" INTEGER," + // 4: hasRead
                "\"guide_id\" INTEGER," + // 5: guideId
                "\"inbox_id\" INTEGER," + // 6: inboxId
                "\"post_date\" INTEGER);"); // 7: postDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Clearing every slot first means a field skipped below for being null is bound as NULL,
        // not left holding a value from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }

        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            // Boolean.TRUE binds 1 and Boolean.FALSE binds 0; readEntity turns any non-zero value
            // back into true.
            stmt.bindLong(5, hasRead ? 1L : 0L);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer unboxes and widens to long; readEntity narrows it back with getInt.
            stmt.bindLong(6, guideId);
        }

        Integer inboxId = entity.getInboxId();
        if (inboxId != null) {
            stmt.bindLong(7, inboxId);
        }

        Date postDate = entity.getPostDate();
        if (postDate != null) {
            // Stored as epoch milliseconds from getTime; readEntity rebuilds a Date holding the
            // same millisecond value.
            stmt.bindLong(8, postDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Same slot mapping and conversions as the DatabaseStatement overload, for a raw
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }

        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            stmt.bindLong(5, hasRead ? 1L : 0L);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(6, guideId);
        }

        Integer inboxId = entity.getInboxId();
        if (inboxId != null) {
            stmt.bindLong(7, inboxId);
        }

        Date postDate = entity.getPostDate();
        if (postDate != null) {
            stmt.bindLong(8, postDate.getTime());
        }
    }

    @Override
    protected final void attachEntity(Message entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity. Giving it the session lets its
        // delete, update and refresh reach the session's MessageDao.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so every read shifts by
        // it. Each column is checked with isNull first, so NULL becomes null instead of 0 or
        // false.
        Message entity = new Message(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hasRead
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // guideId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // inboxId
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // postDate
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Same column mapping as the constructor-based readEntity, but it fills an existing
        // instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasRead(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setGuideId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInboxId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPostDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so later update or delete calls
        // target that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Message entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Message entity) {
        // Unlike getKey, this dereferences the entity, so the argument must be non-null.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
