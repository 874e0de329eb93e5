/*
 * Maps GuideTrack objects to the guidebook_schedule table for the greenDAO AbstractDao base class.
 * bindValues writes an entity's fields as statement parameters, readKey and readEntity rebuild
 * entities from cursor columns, and updateKeyAfterInsert copies a new row id back into the entity.
 * All of these address columns by position, so the Properties ordinals, the CREATE TABLE order,
 * the one-based bind positions and the cursor offsets must agree. The deleted flag is stored in an
 * INTEGER column as 0 or 1.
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
 * DAO for table "guidebook_schedule".
 */
public class GuideTrackDao extends AbstractDao<GuideTrack, Long> {

    /**
     * The table name differs from the entity name, so raw SQL and schema changes must use
     * guidebook_schedule.
     */
    public static final String TABLENAME = "guidebook_schedule";

    /**
     * Properties of entity GuideTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Color = new Property(4, String.class, "color", false, "color");
        /**
         * The column keeps the spelling hexValue, unlike the snake_case guide_id and last_updated,
         * so raw SQL must use it exactly.
         */
        public final static Property HexValue = new Property(5, String.class, "hexValue", false, "hexValue");
        public final static Property Deleted = new Property(6, Boolean.class, "deleted", false, "deleted");
        /**
         * Property lastUpdatedString maps to column last_updated.
         */
        public final static Property LastUpdatedString = new Property(7, String.class, "lastUpdatedString", false, "last_updated");
    }

    /**
     * The session given to attached entities. It is null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public GuideTrackDao(DaoConfig config) {
        super(config);
    }

    public GuideTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, a second
        // call is rejected by SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Eight columns in ordinal order. id aliases the SQLite row id, and deleted is INTEGER,
        // holding 1 for true and 0 for false.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_schedule\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"color\" TEXT," + // 4: color
                "\"hexValue\" TEXT," + // 5: hexValue
                "\"deleted\" INTEGER," + // 6: deleted
                "\"last_updated\" TEXT);"); // 7: lastUpdatedString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_schedule\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTrack entity) {
        // Resets every parameter to NULL, so a null field does not keep a value bound earlier at
        // the same position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer guideId widens to long for the INTEGER column; readEntity reads it back
            // with getInt.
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
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        String hexValue = entity.getHexValue();
        if (hexValue != null) {
            stmt.bindString(6, hexValue);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true is written as 1 and false as 0. A null deleted leaves the parameter unbound, so
            // the row stores NULL, which reads back as null rather than false.
            stmt.bindLong(7, deleted ? 1L: 0L);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(8, lastUpdatedString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTrack entity) {
        // Same mapping as the DatabaseStatement overload above; both must change together.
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
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        String hexValue = entity.getHexValue();
        if (hexValue != null) {
            stmt.bindString(6, hexValue);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(7, deleted ? 1L: 0L);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(8, lastUpdatedString);
        }
    }

    @Override
    protected final void attachEntity(GuideTrack entity) {
        super.attachEntity(entity);
        // Runs after the base class step and gives the entity the session it needs for its own
        // database calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideTrack readEntity(Cursor cursor, int offset) {
        // Columns start at offset: with offset 2, id comes from column 2 and last_updated from
        // column 9. The values go to the GuideTrack constructor by position, so this order must
        // match its parameters.
        GuideTrack entity = new GuideTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hexValue
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // deleted
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // lastUpdatedString
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHexValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true, so a row holding 2 gives deleted true, while
        // NULL gives null.
        entity.setDeleted(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideTrack entity, long rowId) {
        // id aliases the SQLite row id, so rowId is the new key. An entity inserted with id null
        // into row 4 ends with getId() equal to 4.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideTrack entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTrack entity) {
        // Needs a non-null entity, and returns false for one whose id has not been set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
