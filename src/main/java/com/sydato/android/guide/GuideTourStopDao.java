/*
 * Maps GuideTourStop objects to and from the guidebook_tourstop SQLite table for the greenDAO
 * AbstractDao base class, which calls these overrides as it inserts, loads, updates and deletes.
 * Writing goes through bindValues, which copies entity fields into statement parameters. Reading
 * goes through readKey and the two readEntity methods, which pull columns from a cursor by
 * position. Column position ties it all together: the Properties ordinals, the CREATE TABLE order,
 * the bind positions (ordinal plus one) and the cursor offsets must stay in step. attachEntity
 * hands the session to each managed entity so its own delete, update and refresh work.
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
 * DAO for table "guidebook_tourstop".
 */
public class GuideTourStopDao extends AbstractDao<GuideTourStop, Long> {

    public static final String TABLENAME = "guidebook_tourstop";

    /**
     * Properties of entity GuideTourStop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. Each ordinal must equal the column's
         * place in createTable, so a new column has to be appended here, in createTable, in both
         * bindValues and in both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property TourId = new Property(1, Long.class, "tourId", false, "tour_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Latitude = new Property(4, Float.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(5, Float.class, "longitude", false, "longitude");
        public final static Property Rank = new Property(6, Float.class, "rank", false, "rank");
    }

    /**
     * The session given to attached entities. It stays null when the one-argument constructor is
     * used, and entities attached through such a DAO remain detached.
     */
    private DaoSession daoSession;

    public GuideTourStopDao(DaoConfig config) {
        super(config);
    }

    public GuideTourStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // repeatedly. Without it, SQLite rejects a second CREATE for the same table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, which SQLite treats as an alias for the row id, so an insert
        // with id unbound lets SQLite choose the key. latitude, longitude and rank are REAL even
        // though the entity holds Float.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourstop\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"tour_id\" INTEGER," + // 1: tourId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"latitude\" REAL," + // 4: latitude
                "\"longitude\" REAL," + // 5: longitude
                "\"rank\" REAL);"); // 6: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourstop\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourStop entity) {
        // Clearing first resets every parameter to NULL. A null field is then written as NULL
        // instead of keeping a value bound at that position by an earlier call.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based: ordinal 0 (id) goes to position 1 and ordinal 6 (rank)
            // to position 7.
            stmt.bindLong(1, id);
        }
 
        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // A Float widens to double exactly, and readEntity narrows the REAL back with
            // getFloat, so a value such as 51.5f round-trips unchanged.
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(7, rank);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourStop entity) {
        // Same mapping as the DatabaseStatement overload above, but for the Android statement
        // type; any change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(7, rank);
        }
    }

    @Override
    protected final void attachEntity(GuideTourStop entity) {
        super.attachEntity(entity);
        // After the base class step, the entity receives the session, which is what lets its own
        // delete, update and refresh reach this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideTourStop readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway along the row: with offset 3, id comes
        // from column 3 and rank from column 9. The values go to the seven-argument constructor by
        // position, so this order must match its parameters.
        GuideTourStop entity = new GuideTourStop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tourId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6) // rank
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideTourStop entity, int offset) {
        // Overwrites every field of an existing instance in place and sets null for each NULL
        // column, so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setRank(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideTourStop entity, long rowId) {
        // After an insert, rowId is the new row's id because id aliases the SQLite row id. For
        // example, inserting with id null into row 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideTourStop entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTourStop entity) {
        // Unlike getKey, this needs a non-null entity. A new entity with no id yet reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
