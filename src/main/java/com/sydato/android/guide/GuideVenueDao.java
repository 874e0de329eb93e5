/*
 * Maps GuideVenue objects to and from the guidebook_venue table for the greenDAO AbstractDao base
 * class. On writes the base class calls bindValues to copy the thirteen fields into statement
 * parameters. On reads it calls readKey and readEntity to rebuild entities from cursor columns.
 * After an insert, updateKeyAfterInsert stores the new row id in the entity. Every step addresses
 * columns by position, so the Properties ordinals, the CREATE TABLE order, the bind positions
 * (ordinal plus one) and the cursor offsets must stay aligned. attachEntity gives managed entities
 * the session behind their own delete, update and refresh.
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
 * DAO for table "guidebook_venue".
 */
public class GuideVenueDao extends AbstractDao<GuideVenue, Long> {

    /**
     * Table name shared by createTable, dropTable and any raw SQL against venues.
     */
    public static final String TABLENAME = "guidebook_venue";

    /**
     * Properties of entity GuideVenue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. A new column must be appended with
         * the next ordinal, and also added at the end of createTable, both bindValues methods and
         * both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property Street = new Property(5, String.class, "street", false, "street");
        public final static Property City = new Property(6, String.class, "city", false, "city");
        public final static Property State = new Property(7, String.class, "state", false, "state");
        public final static Property Zipcode = new Property(8, String.class, "zipcode", false, "zipcode");
        /**
         * longitude is ordinal 9 and latitude ordinal 10, and every positional list in this class
         * keeps that order.
         */
        public final static Property Longitude = new Property(9, Double.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(10, Double.class, "latitude", false, "latitude");
        public final static Property Zoom = new Property(11, Integer.class, "zoom", false, "zoom");
        /**
         * Property lastUpdated maps to column last_updated.
         */
        public final static Property LastUpdated = new Property(12, String.class, "lastUpdated", false, "last_updated");
    }

    /**
     * The session given to attached entities. It stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public GuideVenueDao(DaoConfig config) {
        super(config);
    }

    public GuideVenueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table, so it can run
        // repeatedly. Without it, SQLite rejects a second CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, an alias for the SQLite row id. longitude and latitude are
        // REAL, which holds a full double, and zoom is INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_venue\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"image\" TEXT," + // 4: image
                "\"street\" TEXT," + // 5: street
                "\"city\" TEXT," + // 6: city
                "\"state\" TEXT," + // 7: state
                "\"zipcode\" TEXT," + // 8: zipcode
                "\"longitude\" REAL," + // 9: longitude
                "\"latitude\" REAL," + // 10: latitude
                "\"zoom\" INTEGER," + // 11: zoom
                "\"last_updated\" TEXT);"); // 12: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_venue\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideVenue entity) {
        // Clearing resets every parameter to NULL, so a null field is stored as NULL instead of
        // keeping a value bound earlier at that position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, position 1 stays NULL and SQLite assigns a new row id, which
            // updateKeyAfterInsert then copies back.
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
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(6, street);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(8, state);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(9, zipcode);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // The Double binds without narrowing, and readEntity reads it back with getDouble, so
            // coordinates keep full double precision.
            stmt.bindDouble(10, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(11, latitude);
        }
 
        Integer zoom = entity.getZoom();
        if (zoom != null) {
            // The Integer zoom widens to long for binding and is read back with getInt.
            stmt.bindLong(12, zoom);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            // The last ordinal, 12, binds at position 13.
            stmt.bindString(13, lastUpdated);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideVenue entity) {
        // Same mapping as the DatabaseStatement overload above; both must stay identical.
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
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(6, street);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(8, state);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(9, zipcode);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(10, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(11, latitude);
        }
 
        Integer zoom = entity.getZoom();
        if (zoom != null) {
            stmt.bindLong(12, zoom);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(13, lastUpdated);
        }
    }

    @Override
    protected final void attachEntity(GuideVenue entity) {
        super.attachEntity(entity);
        // After the base class step, the entity receives the session that its delete, update and
        // refresh depend on.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideVenue readEntity(Cursor cursor, int offset) {
        // The venue's columns start at offset: with offset 0 it reads columns 0 to 12, and with
        // offset 13 it reads columns 13 to 25. Values go to the thirteen-argument constructor by
        // position, so this order must match its parameters.
        GuideVenue entity = new GuideVenue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // street
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // state
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zipcode
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // longitude
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // latitude
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // zoom
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // lastUpdated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideVenue entity, int offset) {
        // Overwrites every field of an existing instance in place and sets null for each NULL
        // column, so nothing from the previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZipcode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLongitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setLatitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setZoom(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLastUpdated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideVenue entity, long rowId) {
        // Because id aliases the row id, rowId is the new key. A venue inserted with id null into
        // row 30 ends with getId() equal to 30.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideVenue entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideVenue entity) {
        // Needs a non-null entity, and reports false for one not yet inserted with an id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
