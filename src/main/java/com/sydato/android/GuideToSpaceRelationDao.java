/*
 * Maps GuideToSpaceRelation objects to rows of the guide_to_space SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here. Writes go through bindValues, which puts id,
 * productIdentifier and spaceUids into statement slots 1 to 3. Reads go through readKey and
 * readEntity, which take the same fields from cursor columns offset to offset+2. The createTable
 * column order, the Properties ordinals, the bind slots and the cursor offsets must all agree, so
 * a new column has to be added at the same position in each. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GuideToSpaceRelationDao extends AbstractDao<GuideToSpaceRelation, Long> {

    public static final String TABLENAME = "guide_to_space";

    /**
     * Null when the config-only constructor is used, in which case attachEntity hands a null
     * session to each entity.
     */
    private DaoSession daoSession;


    public GuideToSpaceRelationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideToSpaceRelationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when id is
        // left NULL. productIdentifier is UNIQUE, so a second row with the same non-null value
        // fails, while several NULL values are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"guide_to_space\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"productIdentifier\" TEXT UNIQUE ," + // 1: productIdentifier
                "\"spaceUids\" TEXT);"); // 2: spaceUids
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guide_to_space\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideToSpaceRelation entity) {
        // Clearing every slot first means a field skipped below for being null is bound as NULL.
        // Without the clear it would keep a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        String spaceUids = entity.getSpaceUids();
        if (spaceUids != null) {
            stmt.bindString(3, spaceUids);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideToSpaceRelation entity) {
        // Same slot mapping as the DatabaseStatement overload, for a raw SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }
 
        String spaceUids = entity.getSpaceUids();
        if (spaceUids != null) {
            stmt.bindString(3, spaceUids);
        }
    }

    @Override
    protected final void attachEntity(GuideToSpaceRelation entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, and hands it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so a NULL id reads back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideToSpaceRelation readEntity(Cursor cursor, int offset) {
        GuideToSpaceRelation entity = new GuideToSpaceRelation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // spaceUids
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideToSpaceRelation entity, int offset) {
        // Fills an existing instance in place, using the same column offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpaceUids(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideToSpaceRelation entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later update or delete calls
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideToSpaceRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideToSpaceRelation entity) {
        // Unlike getKey, this dereferences the entity, so the argument must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity GuideToSpaceRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching createTable order and cursor offsets;
         * true marks the primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "productIdentifier");
        public final static Property SpaceUids = new Property(2, String.class, "spaceUids", false, "spaceUids");
    }

}
