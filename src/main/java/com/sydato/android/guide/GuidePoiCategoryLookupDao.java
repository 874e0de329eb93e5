/*
 * Maps GuidePoiCategoryLookup objects, which hold two Long references (poiId and poiCategoryId)
 * and a Double rank, onto the guidebook_poi_category table through greenDAO's AbstractDao. Writes
 * go through the bindValues pair, which place the four fields at statement positions 1 to 4. Reads
 * go through readKey and the readEntity pair, which take them from cursor columns offset+0 to
 * offset+3. Inserted rows get their SQLite row id copied back as the entity id, and attached
 * entities receive the session so their delete, update and refresh methods reach this DAO.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GuidePoiCategoryLookupDao extends AbstractDao<GuidePoiCategoryLookup, Long> {

    /**
     * Differs from the guidebook_poicategory table name only by the underscore; the two are
     * separate tables.
     */
    public static final String TABLENAME = "guidebook_poi_category";

    /**
     * Null unless the two-argument constructor ran; attachEntity passes it on, and a null session
     * leaves the entity detached, so its delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public GuidePoiCategoryLookupDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuidePoiCategoryLookupDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // rank is REAL to match the Double field, and the two reference columns carry no
        // foreign-key constraint, so any values are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_poi_category\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"poi_id\" INTEGER," + // 1: poiId
                "\"poicategory_id\" INTEGER," + // 2: poiCategoryId
                "\"rank\" REAL);"); // 3: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_poi_category\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuidePoiCategoryLookup entity) {
        // Clearing first means each null field below ends up as SQL NULL instead of reusing the
        // previous entity's binding on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        // Columns 1 and 2 bind at positions 2 and 3, each column index plus one.
        Long PoiId = entity.getPoiId();
        if (PoiId != null) {
            stmt.bindLong(2, PoiId.longValue());
        }
 
        Long PoiCategoryId = entity.getPoiCategoryId();
        if (PoiCategoryId != null) {
            stmt.bindLong(3, PoiCategoryId.longValue());
        }
 
        Double rank = entity.getRank();
        if (rank != null) {
            // bindDouble keeps a fractional rank such as 2.5, which an integer bind would lose.
            stmt.bindDouble(4, rank.doubleValue());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuidePoiCategoryLookup entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind
        // the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long PoiId = entity.getPoiId();
        if (PoiId != null) {
            stmt.bindLong(2, PoiId);
        }
 
        Long PoiCategoryId = entity.getPoiCategoryId();
        if (PoiCategoryId != null) {
            stmt.bindLong(3, PoiCategoryId);
        }
 
        Double rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(4, rank);
        }
    }

    @Override
    protected final void attachEntity(GuidePoiCategoryLookup entity) {
        super.attachEntity(entity);
        // Gives the entity its session; GuidePoiCategoryLookup.__setDaoSession then looks up this
        // DAO as myDao, which its delete, update and refresh require.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoiCategoryLookup readEntity(Cursor cursor, int offset) {
        // Arguments follow columns 0 to 3, and a NULL rank column becomes a null Double rather
        // than 0.0.
        GuidePoiCategoryLookup entity = new GuidePoiCategoryLookup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // PoiId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // PoiCategoryId
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoiCategoryLookup entity, int offset) {
        // Refills an existing instance, overwriting every field, including with null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPoiCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuidePoiCategoryLookup entity, long rowId) {
        // The returned row id equals the INTEGER PRIMARY KEY id, so after this the entity holds
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoiCategoryLookup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuidePoiCategoryLookup entity) {
        // An entity without an id counts as having no row key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity GuidePoiCategoryLookup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the cursor column indexes, and PoiCategoryId maps to the column
         * poicategory_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PoiId = new Property(1, Long.class, "poiId", false, "poi_id");
        public final static Property PoiCategoryId = new Property(2, Long.class, "poiCategoryId", false, "poicategory_id");
        public final static Property Rank = new Property(3, Double.class, "rank", false, "rank");
    };

}
