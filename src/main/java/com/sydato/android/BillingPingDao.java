/*
 * Maps BillingPing objects to rows of "billing_ping" and back. Each Properties ordinal is the
 * column's position, its cursor offset, and one less than its bind index. createTable also adds a
 * unique index over product identifier and start time, so at most one row can hold a given
 * non-null pair. After an insert, updateKeyAfterInsert copies the row id into the entity, and
 * attachEntity gives each tracked entity the session that BillingPing's delete, update and refresh
 * shortcuts rely on.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "billing_ping".
*/
public class BillingPingDao extends AbstractDao<BillingPing, Long> {

    /**
     * Table name used by greenDAO-built queries; it must match the name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "billing_ping";

    /**
     * Meta-data class for BillingPingDao.  Used for greenDAO queries.
    */
    public static class Properties
    {
        /**
         * The key column here is named "id", not "_id" as in the alerts table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property SpaceUid = new Property(2, String.class, "spaceUid", false, "space_uid");
        /**
         * The field name and the column name differ: productIdentifier is stored in
         * "guide_product_id", which the unique index covers.
         */
        public final static Property ProductIdentifier = new Property(3, String.class, "productIdentifier", false, "guide_product_id");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "start_time");
    }

    /**
     * Null with the one-argument constructor; BillingPing then gets a null DAO, and its delete,
     * update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public BillingPingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BillingPingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"billing_ping\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"space_uid\" TEXT," + // 2: spaceUid
                "\"guide_product_id\" TEXT," + // 3: productIdentifier
                "\"start_time\" TEXT);"); // 4: startTime
        // Uses the same IF NOT EXISTS choice as the table. Inserting a second row with the same
        // guide_product_id and start_time breaks the constraint and fails, but rows where either
        // column is NULL do not clash, since SQLite treats NULLs as distinct in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_billing_ping_guide_product_id_start_time ON \"billing_ping\"" +
                " (\"guide_product_id\",\"start_time\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"billing_ping\"";
        // Dropping the table also removes its unique index.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BillingPing entity) {
        // Clearing before binding makes null fields go in as NULL rather than as a previous
        // entity's values; with a null id, SQLite assigns the next AUTOINCREMENT value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String spaceUid = entity.getSpaceUid();
        if (spaceUid != null) {
            stmt.bindString(3, spaceUid);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(4, productIdentifier);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            // Bind index 5 is ordinal 4 plus one, matching the last column in createTable.
            stmt.bindString(5, startTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's statement type, so keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BillingPing entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String spaceUid = entity.getSpaceUid();
        if (spaceUid != null) {
            stmt.bindString(3, spaceUid);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(4, productIdentifier);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
    }

    @Override
    protected final void attachEntity(BillingPing entity) {
        super.attachEntity(entity);
        // After this call, BillingPing can reach its DAO through the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BillingPing readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 follow the column order in createTable, and NULL columns become null
        // fields.
        BillingPing entity = new BillingPing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spaceUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productIdentifier
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // startTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BillingPing entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpaceUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BillingPing entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BillingPing entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BillingPing entity) {
        // True once an id is present, either set by the caller or after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
