/*
 * Maps GuideMap objects to rows of the guidebook_map table for greenDAO's AbstractDao. Properties
 * fixes the column order: ordinal n is cursor offset n in the two readEntity methods and statement
 * parameter n+1 in the two bindValues methods, and createTable lists the columns in the same
 * order. Writes go through bindValues and reads through readEntity, and every entity handed out is
 * attached so it can update or delete itself. Adding or moving a column means changing all five
 * places in step.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_map".
 */
public class GuideMapDao extends AbstractDao<GuideMap, Long> {

    public static final String TABLENAME = "guidebook_map";

    /**
     * Properties of entity GuideMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match column positions in createTable. The last argument is the SQL column
         * name, so guideId lives in guide_id while mapType keeps its camel-case name in both
         * places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property MapType = new Property(4, String.class, "mapType", false, "mapType");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Source = new Property(6, String.class, "source", false, "source");
        public final static Property Rank = new Property(7, Float.class, "rank", false, "rank");
    }

    /**
     * Kept here as well as in the superclass so that attachEntity can pass it on. It is null when
     * the one-argument constructor is used, which leaves attached entities detached.
     */
    private DaoSession daoSession;

    public GuideMapDao(DaoConfig config) {
        super(config);
    }

    public GuideMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run on
        // every open. With false, a second run fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite assigns a row id when that parameter is left
        // unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_map\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"mapType\" TEXT," + // 4: mapType
                "\"image\" TEXT," + // 5: image
                "\"source\" TEXT," + // 6: source
                "\"rank\" REAL);"); // 7: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_map\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideMap entity) {
        // Clearing first makes every skipped parameter NULL. Without it, a value bound for the
        // previous entity on this reused statement would leak into a field that is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id inserts as NULL, letting SQLite pick the key that updateKeyAfterInsert
            // then writes back.
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String mapType = entity.getMapType();
        if (mapType != null) {
            stmt.bindString(5, mapType);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            // The float widens to double for binding, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(8, rank);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideMap entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement. The two
        // must stay identical, or rows written through one would differ from rows written through
        // the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String mapType = entity.getMapType();
        if (mapType != null) {
            stmt.bindString(5, mapType);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(8, rank);
        }
    }

    @Override
    protected final void attachEntity(GuideMap entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is nonzero when other
        // columns precede them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideMap readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as Java null, which the primitive getters cannot
        // return.
        GuideMap entity = new GuideMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mapType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7) // rank
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideMap entity, int offset) {
        // Overwrites every field of the given object, nulls included, instead of building a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRank(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideMap entity, long rowId) {
        // In SQLite the row id equals the INTEGER PRIMARY KEY value, so storing it gives the
        // entity its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideMap entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideMap entity) {
        // Unlike getKey, this does not accept a null entity. A null id means no key has been
        // assigned yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports that rows of this table may be updated in place.
        return true;
    }
    
}
