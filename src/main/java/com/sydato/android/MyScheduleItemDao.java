/*
 * Maps MyScheduleItem objects to rows of the my_schedule_item SQLite table and back, for greenDAO.
 * The Properties ordinals, the CREATE TABLE column order, the bind indices in bindValues and the
 * cursor offsets in readEntity all follow one order, id through source. A column added or moved
 * must therefore change in every one of these places together. On insert SQLite supplies the key,
 * and updateKeyAfterInsert copies it into the entity. attachEntity gives each attached entity this
 * DAO's session.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * The Long key type is the id column, which getKey, hasKey and readKey all work on.
 */
public class MyScheduleItemDao extends AbstractDao<MyScheduleItem, Long> {

    public static final String TABLENAME = "my_schedule_item";

    /**
     * Properties of entity MyScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key. Ordinal 0 is also cursor offset 0 and bind
         * index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Prior = new Property(2, Long.class, "prior", false, "prior");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property Hidden = new Property(3, Boolean.class, "hidden", false, "hidden");
        public final static Property ProductIdentifier = new Property(4, String.class, "productIdentifier", false, "product_identifier");
        public final static Property Status = new Property(5, Integer.class, "status", false, "status");
        public final static Property Edited = new Property(6, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(7, Long.class, "received", false, "received");
        public final static Property Source = new Property(8, Integer.class, "source", false, "source");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to the entity.
     */
    private DaoSession daoSession;


    public MyScheduleItemDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MyScheduleItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is set, so a plain CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id an alias of the SQLite rowid, so a row inserted with a null
        // id gets a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"my_schedule_item\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"prior\" INTEGER," + // 2: prior
                "\"hidden\" INTEGER," + // 3: hidden
                "\"product_identifier\" TEXT," + // 4: productIdentifier
                "\"status\" INTEGER," + // 5: status
                "\"edited\" INTEGER," + // 6: edited
                "\"received\" INTEGER," + // 7: received
                "\"source\" INTEGER);"); // 8: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"my_schedule_item\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 9 in column order. A null field is skipped, so its parameter stays
     * NULL after the clearBindings call.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyScheduleItem entity) {
        // Statements are reused across entities, so without clearing, a null field would keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        Long prior = entity.getPrior();
        if (prior != null) {
            stmt.bindLong(3, prior);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // true binds 1 and false binds 0. readEntity turns any nonzero value back into true.
            stmt.bindLong(4, hidden ? 1L: 0L);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(5, productIdentifier);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(7, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(8, received);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(9, source);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement. Both
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyScheduleItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        Long prior = entity.getPrior();
        if (prior != null) {
            stmt.bindLong(3, prior);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(4, hidden ? 1L: 0L);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(5, productIdentifier);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(7, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(8, received);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(9, source);
        }
    }

    /**
     * After the library's own attach step, gives the entity this DAO's session so its own methods
     * can reach the database.
     */
    @Override
    protected final void attachEntity(MyScheduleItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of the row slice starting at offset. A NULL column yields a null
     * key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset to offset + 8, passing null for each NULL column.
     * The offset lets the entity's columns start partway through a wider row; for example, offset
     * 9 reads columns 9 to 17.
     */
    @Override
    public MyScheduleItem readEntity(Cursor cursor, int offset) {
        MyScheduleItem entity = new MyScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // prior
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hidden
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productIdentifier
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // edited
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // received
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // source
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row. A NULL column sets null, so no
     * stale value survives a reload.
     */
    @Override
    public void readEntity(Cursor cursor, MyScheduleItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrior(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHidden(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setProductIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEdited(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setReceived(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /**
     * Writes the rowid of the new row into the entity and returns it as the key; for example,
     * rowId 42 sets id to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(MyScheduleItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(MyScheduleItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId directly, so the entity must not be null. A null id reports
     * no key.
     */
    @Override    
    public boolean hasKey(MyScheduleItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the DAO run update statements for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
