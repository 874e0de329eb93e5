/*
 * Stores GuideSponsor objects in an eight-column table and reads them back, as greenDAO's
 * AbstractDao subclass for that entity. The two static methods create and drop the table.
 * AbstractDao drives the rest: bindValues fills insert and update statements, readEntity and
 * readKey turn cursor rows into objects, updateKeyAfterInsert copies the assigned row id onto the
 * entity, and attachEntity gives the entity the session. Strings map to TEXT; the id, guide id and
 * weight map to INTEGER; the deleted flag maps to INTEGER 0 or 1.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "guidebook_sponsor".
*/
public class GuideSponsorDao extends AbstractDao<GuideSponsor, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "guidebook_sponsor";

    /**
     * Properties of entity GuideSponsor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are also the cursor offsets used in readEntity, and each ordinal plus
         * one is the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Long.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        public final static Property Weight = new Property(5, Integer.class, "weight", false, "weight");
        /**
         * A Boolean property even though its column is declared INTEGER; the conversion happens in
         * bindValues and readEntity.
         */
        public final static Property Deleted = new Property(6, Boolean.class, "deleted", false, "deleted");
        public final static Property LastUpdated = new Property(7, String.class, "lastUpdated", false, "last_updated");
    }

    /**
     * Set only by the two-argument constructor and passed on to entities in attachEntity.
     */
    private DaoSession daoSession;


    public GuideSponsorDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideSponsorDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so running this on a database that already has the table
        // does nothing rather than raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_sponsor\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"import_id\" TEXT," + // 2: importId
                "\"image\" TEXT," + // 3: image
                "\"url\" TEXT," + // 4: url
                "\"weight\" INTEGER," + // 5: weight
                "\"deleted\" INTEGER," + // 6: deleted
                "\"last_updated\" TEXT);"); // 7: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_sponsor\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideSponsor entity) {
        // Null properties below are simply not bound, so clearing is needed: a cleared parameter
        // is NULL, and a null importId therefore stores NULL rather than an older value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            // The Integer weight widens to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(6, weight);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // Booleans are stored as 1 or 0 because SQLite has no boolean type, so true binds 1L.
            stmt.bindLong(7, deleted ? 1L: 0L);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(8, lastUpdated);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideSponsor entity) {
        // Mirrors the DatabaseStatement overload field for field; any column change must be made
        // in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(6, weight);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(7, deleted ? 1L: 0L);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(8, lastUpdated);
        }
    }

    @Override
    protected final void attachEntity(GuideSponsor entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class's own attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0; a NULL id reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public GuideSponsor readEntity(Cursor cursor, int offset) {
        // Offsets are relative to offset, so a sponsor placed after three other columns is read
        // with offset 3, taking id from column 3 and lastUpdated from column 10.
        GuideSponsor entity = new GuideSponsor( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), // weight
            cursor.isNull(offset + 6) ? null : Boolean.valueOf(cursor.getShort(offset + 6) != 0), // deleted
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // lastUpdated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideSponsor entity, int offset) {
        // Refills an existing instance in place, setting fields to null where the columns are
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeight(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, while NULL
        // stays null.
        entity.setDeleted(cursor.isNull(offset + 6) ? null : Boolean.valueOf(cursor.getShort(offset + 6) != 0));
        entity.setLastUpdated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideSponsor entity, long rowId) {
        // The row id from the insert becomes the entity's id, so later update and delete calls can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideSponsor entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideSponsor entity) {
        // True once the entity carries an id, whether set by hand or copied in after insert; the
        // entity itself must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
