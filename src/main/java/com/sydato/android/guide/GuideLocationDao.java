/*
 * Maps GuideLocation objects to and from rows of the guidebook_location table for greenDAO's
 * AbstractDao, which drives the insert, update, delete and load work and calls back into this
 * class. Each field's Property ordinal is used everywhere: it is the cursor column offset in
 * readKey and readEntity, and plus one it is the bind parameter index in bindValues. The columns
 * in createTable, Properties and both bind and read methods must therefore stay in the same order.
 * On insert, updateKeyAfterInsert fills the key, and attachEntity gives each managed entity the
 * session supplied at construction.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "guidebook_location".
*/
public class GuideLocationDao extends AbstractDao<GuideLocation, Long> {

    /**
     * Table name, identical to the literal used in createTable and dropTable; changing one
     * requires changing the others.
     */
    public static final String TABLENAME = "guidebook_location";

    /**
     * Properties of entity GuideLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; the INTEGER PRIMARY KEY column in
         * createTable makes it SQLite's rowid, which is why updateKeyAfterInsert can copy the
         * insert row id into it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        /**
         * The column here is named mapRef rather than snake_case like most others, and it must
         * match the column created in createTable.
         */
        public final static Property MapRef = new Property(6, String.class, "mapRef", false, "mapRef");
        public final static Property Longitude = new Property(7, Float.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(8, Float.class, "latitude", false, "latitude");
        public final static Property VenueId = new Property(9, Integer.class, "venueId", false, "venue_id");
        /**
         * Java name and column name differ: the property is locationType but the column is
         * locType, so queries must use this Property rather than the field name.
         */
        public final static Property LocationType = new Property(10, String.class, "locationType", false, "locType");
        /**
         * Boolean stored in an INTEGER column as 1 or 0 by bindValues and read back as true for
         * any nonzero value.
         */
        public final static Property Deleted = new Property(11, Boolean.class, "deleted", false, "deleted");
        public final static Property LastUpdated = new Property(12, String.class, "lastUpdated", false, "last_updated");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;


    public GuideLocationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideLocationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals in the trailing comments; id as INTEGER
        // PRIMARY KEY aliases the rowid, and no column is NOT NULL, so every field may be stored
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_location\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"import_id\" TEXT," + // 2: importId
                "\"name\" TEXT," + // 3: name
                "\"description\" TEXT," + // 4: description
                "\"image\" TEXT," + // 5: image
                "\"mapRef\" TEXT," + // 6: mapRef
                "\"longitude\" REAL," + // 7: longitude
                "\"latitude\" REAL," + // 8: latitude
                "\"venue_id\" INTEGER," + // 9: venueId
                "\"locType\" TEXT," + // 10: locationType
                "\"deleted\" INTEGER," + // 11: deleted
                "\"last_updated\" TEXT);"); // 12: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; true makes
        // it do nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_location\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideLocation entity) {
        // Prepared statements are reused across entities, so bindings are cleared first; otherwise
        // a null field, which is skipped below, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than the Property ordinal: id (ordinal 0) goes to
        // parameter 1 and lastUpdated (ordinal 12) to parameter 13. A null id leaves parameter 1
        // NULL, so SQLite assigns a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String mapRef = entity.getMapRef();
        if (mapRef != null) {
            stmt.bindString(7, mapRef);
        }
 
        // The Float is widened to double for the REAL column and readEntity narrows it back with
        // getFloat, so a value such as 13.4f round-trips to the same float.
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }
 
        Integer venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(10, venueId);
        }
 
        String locationType = entity.getLocationType();
        if (locationType != null) {
            stmt.bindString(11, locationType);
        }
 
        // true binds 1 and false binds 0; a null Boolean is left unbound and stored as NULL.
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(13, lastUpdated);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type; a
     * change to the column layout must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideLocation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String mapRef = entity.getMapRef();
        if (mapRef != null) {
            stmt.bindString(7, mapRef);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }
 
        Integer venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(10, venueId);
        }
 
        String locationType = entity.getLocationType();
        if (locationType != null) {
            stmt.bindString(11, locationType);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(13, lastUpdated);
        }
    }

    /**
     * Lets the base class register the entity first, then gives it the session stored at
     * construction, which may be null.
     */
    @Override
    protected final void attachEntity(GuideLocation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset and returns null when that column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideLocation readEntity(Cursor cursor, int offset) {
        // Offset lets this read a slice of a wider row, as in a join: with offset 6 the id comes
        // from column 6 and lastUpdated from column 18. Each NULL column becomes a null wrapper
        // rather than 0 or false.
        GuideLocation entity = new GuideLocation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mapRef
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // latitude
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // venueId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationType
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // deleted
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // lastUpdated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideLocation entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructing readEntity; every field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMapRef(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setLatitude(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setVenueId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLocationType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; NULL stays null rather
        // than becoming false.
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLastUpdated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideLocation entity, long rowId) {
        // The insert row id is the id column's value because that column is the rowid alias, so
        // the entity now carries the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideLocation entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideLocation entity) {
        // Unlike getKey, this dereferences entity without a check, so it expects a non-null
        // entity; a null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
