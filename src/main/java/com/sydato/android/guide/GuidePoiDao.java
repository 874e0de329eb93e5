/*
 * Maps GuidePoi objects, with sixteen fields of ids, texts, flags and a rank, to the guidebook_poi
 * table through greenDAO's AbstractDao with a Long id key. createTable and dropTable manage the
 * schema. The bindValues pair turns an entity into bindings at positions 1 to 16, and readKey and
 * the readEntity pair rebuild entities from cursor columns offset+0 to offset+15. Three Boolean
 * fields are stored as INTEGER 0 or 1 and read back by testing for nonzero. Several fields use
 * column names unlike their field names, so createTable's column list, the bind positions, the
 * cursor offsets and the Properties ordinals must all follow one shared order.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GuidePoiDao extends AbstractDao<GuidePoi, Long> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "guidebook_poi";

    /**
     * Null when the one-argument constructor was used, in which case attachEntity gives entities a
     * null session.
     */
    private DaoSession daoSession;


    public GuidePoiDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so each GuidePoi the base class attaches can be handed it in attachEntity.
     */
    public GuidePoiDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true makes a second call a no-op instead of an SQLite error for a table that
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The sixteen columns are in bind and cursor order, and the three flag columns are plain
        // INTEGER holding 0 or 1; id, as INTEGER PRIMARY KEY, is the SQLite row id and is assigned
        // on insert when unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_poi\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"import_id\" TEXT," + // 2: importId
                "\"name\" TEXT," + // 3: name
                "\"description\" TEXT," + // 4: description
                "\"image\" TEXT," + // 5: imageString
                "\"allowRating\" INTEGER," + // 6: allowRating
                "\"addToDo\" INTEGER," + // 7: allowAdd
                "\"deleted\" INTEGER," + // 8: deleted
                "\"last_updated\" TEXT," + // 9: lastUpdatedString
                "\"locations\" TEXT," + // 10: locationString
                "\"links\" TEXT," + // 11: linkString
                "\"label\" TEXT," + // 12: label
                "\"rank\" INTEGER," + // 13: rank
                "\"categories\" TEXT," + // 14: categories
                "\"thumbnail\" TEXT);"); // 15: thumbnail
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Removes the table with all its rows; with ifExists false, a missing table makes SQLite
        // report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_poi\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuidePoi entity) {
        // Resets all sixteen positions to NULL, so a null field below is written as NULL rather
        // than as the value bound for the previous entity on this reused statement.
        stmt.clearBindings();
 
        // Positions are column index plus one: id binds at 1, and thumbnail, at column 15, binds
        // at 16.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        // guideId is an Integer widened to a 64-bit bind, and it is read back with getInt.
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId.intValue());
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
 
        // imageString is stored in the column named image.
        String imageString = entity.getImageString();
        if (imageString != null) {
            stmt.bindString(6, imageString);
        }
 
        // There is no boolean column type here, so true binds 1 and false binds 0; null leaves the
        // position NULL, giving three possible states.
        Boolean allowRating = entity.getAllowRating();
        if (allowRating != null) {
            stmt.bindLong(7, allowRating ? 1L: 0L);
        }
 
        // allowAdd is stored in the column addToDo.
        Boolean allowAdd = entity.getAllowAdd();
        if (allowAdd != null) {
            stmt.bindLong(8, allowAdd ? 1L: 0L);
        }
 
        // This DAO treats deleted as an ordinary flag column, and nothing in it filters rows by
        // this value.
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted ? 1L: 0L);
        }
 
        // Written as TEXT into last_updated exactly as the string holds it, with no date parsing.
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(10, lastUpdatedString);
        }
 
        // locationString and linkString go to the columns locations and links.
        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.bindString(11, locationString);
        }
 
        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.bindString(12, linkString);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
 
        // rank is an Integer here, unlike the Double rank of the lookup table, and binds as a
        // whole number.
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(14, rank.intValue());
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(15, categories);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(16, thumbnail);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuidePoi entity) {
        // Same field-by-field binding as the DatabaseStatement overload, for Android's
        // SQLiteStatement; a change to one must be made in the other.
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
 
        String imageString = entity.getImageString();
        if (imageString != null) {
            stmt.bindString(6, imageString);
        }
 
        Boolean allowRating = entity.getAllowRating();
        if (allowRating != null) {
            stmt.bindLong(7, allowRating ? 1L: 0L);
        }
 
        Boolean allowAdd = entity.getAllowAdd();
        if (allowAdd != null) {
            stmt.bindLong(8, allowAdd ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted ? 1L: 0L);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(10, lastUpdatedString);
        }
 
        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.bindString(11, locationString);
        }
 
        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.bindString(12, linkString);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(14, rank);
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(15, categories);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(16, thumbnail);
        }
    }

    /**
     * After the base class registers the entity, the entity receives this DAO's session for its
     * own DAO access.
     */
    @Override
    protected final void attachEntity(GuidePoi entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset, which is above 0 when the row
        // holds other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoi readEntity(Cursor cursor, int offset) {
        // Arguments follow columns 0 to 15; for the flags, getShort(...) != 0 maps 0 to false and
        // any other number, such as 1 or 2, to true, while a NULL column stays null.
        GuidePoi entity = new GuidePoi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageString
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // allowRating
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // allowAdd
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // deleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastUpdatedString
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationString
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // linkString
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // label
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // rank
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categories
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // thumbnail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoi entity, int offset) {
        // Overwrites every field of an existing instance, with null for NULL columns, so no old
        // value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Uses the same nonzero test as the other readEntity overload, so both decode flags alike.
        entity.setAllowRating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllowAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLabel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt reads the INTEGER rank, and a NULL rank becomes null rather than 0.
        entity.setRank(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCategories(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuidePoi entity, long rowId) {
        // Since id aliases the row id, the insert's row id is the new key, and storing it on the
        // entity allows later update or delete.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoi entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuidePoi entity) {
        // Reports whether the entity already carries an id, whether read from the database or set
        // by the caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh run for this entity type.
        return true;
    }

    /**
     * Properties of entity GuidePoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Constructor arguments are the ordinal, Java type, field name, primary-key flag and
         * column name, and ordinals equal cursor column indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        /**
         * Queries must use these Property objects where field and column names differ, as with
         * imageString and the column image.
         */
        public final static Property ImageString = new Property(5, String.class, "imageString", false, "image");
        public final static Property AllowRating = new Property(6, Boolean.class, "allowRating", false, "allowRating");
        /**
         * allowAdd maps to the column addToDo, whose name differs from the field name.
         */
        public final static Property AllowAdd = new Property(7, Boolean.class, "allowAdd", false, "addToDo");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "deleted");
        /**
         * lastUpdatedString maps to the column last_updated.
         */
        public final static Property LastUpdatedString = new Property(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static Property LocationString = new Property(10, String.class, "locationString", false, "locations");
        public final static Property LinkString = new Property(11, String.class, "linkString", false, "links");
        public final static Property Label = new Property(12, String.class, "label", false, "label");
        public final static Property Rank = new Property(13, Integer.class, "rank", false, "rank");
        public final static Property Categories = new Property(14, String.class, "categories", false, "categories");
        public final static Property Thumbnail = new Property(15, String.class, "thumbnail", false, "thumbnail");
    };

}
