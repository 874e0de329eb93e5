/*
 * Maps GuidePoiCategory objects to rows of the guidebook_poicategory SQLite table for greenDAO's
 * AbstractDao, keyed by a Long id. The static createTable and dropTable methods manage the table.
 * The bindValues pair writes the entity's six fields into a prepared statement by position, and
 * readKey and the readEntity pair read them back from a cursor in the same column order. After an
 * insert, the SQLite row id is copied into the entity, and each entity the base class attaches is
 * handed the session kept by the second constructor. The column order in createTable, the bind
 * positions, the cursor offsets and the Properties ordinals must all stay aligned.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GuidePoiCategoryDao extends AbstractDao<GuidePoiCategory, Long> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "guidebook_poicategory";

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then passes null to entities.
     */
    private DaoSession daoSession;


    public GuidePoiCategoryDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, which it keeps so attachEntity can give entities
     * a way back to their DAOs.
     */
    public GuidePoiCategoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true makes the call repeatable, so a second call skips creation instead of
        // failing on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is INTEGER PRIMARY KEY, so SQLite makes it an alias of the row id and
        // fills it on insert when left unbound; all other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_poicategory\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"image\" TEXT," + // 4: image
                "\"last_updated\" TEXT);"); // 5: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_poicategory\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuidePoiCategory entity) {
        // The statement is reused across entities, so old values are cleared first; each field
        // skipped below as null is then written as SQL NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind positions are 1-based while columns are 0-based, so column i goes to position i+1;
        // for example, name at column 2 binds at position 3.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound (NULL), which lets SQLite assign the key on
            // insert.
            stmt.bindLong(1, id.longValue());
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer is widened to long, since the statement binds only 64-bit integers.
            stmt.bindLong(2, guideId.intValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(6, lastUpdated);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuidePoiCategory entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; the two
        // must be changed together, or rows would differ by code path.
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
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(6, lastUpdated);
        }
    }

    /**
     * Runs after the base class registers the entity, then gives it the session so the entity can
     * reach its DAO.
     */
    @Override
    protected final void attachEntity(GuidePoiCategory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and it is above 0 when
        // other columns come first; the key is always the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoiCategory readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow columns 0 to 5, and a NULL column is passed as null instead
        // of the 0 or default value the cursor getter would return.
        GuidePoiCategory entity = new GuidePoiCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // lastUpdated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoiCategory entity, int offset) {
        // Fills an existing instance in place instead of creating a new one, so references held
        // elsewhere see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuidePoiCategory entity, long rowId) {
        // Because id aliases the SQLite row id, the row id returned by the insert is the id, and
        // storing it gives the entity its key for later update or delete.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoiCategory entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuidePoiCategory entity) {
        // A null id means the entity has no row key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh run on entities of this type.
        return true;
    }

    /**
     * Properties of entity GuidePoiCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name, and the ordinal equals the cursor column index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Field name and column name differ here (guideId and guide_id), so queries should use
         * this Property rather than the field name.
         */
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property LastUpdated = new Property(5, String.class, "lastUpdated", false, "last_updated");
    };

}
