package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c_2;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f;

/**
 * DAO for the "guidebook_poi" table with 16 columns; createTable order, bind indexes 1..16 and
 * cursor offsets 0..15 must stay aligned.
 */
public class GuidePoiDao extends a_2<GuidePoi, Long> {

    public static final String TABLENAME = "guidebook_poi";

    private DaoSession daoSession;


    public GuidePoiDao(org.greenrobot.greendao.c.a_2 config) {
        super(config);
    }
    
    public GuidePoiDao(org.greenrobot.greendao.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Several columns are named differently from their fields: image holds imageString,
        // addToDo holds allowAdd, last_updated holds lastUpdatedString, locations holds
        // locationString and links holds linkString.
        db.a("CREATE TABLE " + constraint + "\"guidebook_poi\" (" + //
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
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_poi\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(c_2 stmt, GuidePoi entity) {
        // Clearing bindings first means a null field stays NULL instead of carrying the value
        // bound for the previous row.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id.longValue());
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.a(2, guideId.intValue());
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.a(3, importId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.a(5, description);
        }
 
        String imageString = entity.getImageString();
        if (imageString != null) {
            stmt.a(6, imageString);
        }
 
        // A null Boolean is left unbound so it stays NULL and reads back as null, not false.
        Boolean allowRating = entity.getAllowRating();
        if (allowRating != null) {
            // allowRating true binds 1, false binds 0; readEntity turns any non-zero value back
            // into true.
            stmt.a(7, allowRating ? 1L: 0L);
        }
 
        Boolean allowAdd = entity.getAllowAdd();
        if (allowAdd != null) {
            // allowAdd is written to the "addToDo" column, parameter 8.
            stmt.a(8, allowAdd ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.a(9, deleted ? 1L: 0L);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.a(10, lastUpdatedString);
        }
 
        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.a(11, locationString);
        }
 
        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.a(12, linkString);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.a(13, label);
        }
 
        // rank is an Integer here, unlike the Double rank of the link table.
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.a(14, rank.intValue());
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.a(15, categories);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.a(16, thumbnail);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuidePoi entity) {
        // Must match the other bindValues overload index for index; parameter n is column n-1.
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
            // Boolean to 0/1 conversion mirrors the other overload so both paths store the same
            // values.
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

    @Override
    protected final void attachEntity(GuidePoi entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its active operations work after loading or inserting.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the slice starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoi readEntity(Cursor cursor, int offset) {
        // Each argument's position follows the constructor's parameter order, which matches the
        // column order; reordering either breaks the mapping silently when types agree.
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
        // Refreshes an existing instance in place with the same offsets and conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // NULL gives null, 0 gives false, any other value gives true.
        entity.setAllowRating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllowAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLabel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRank(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCategories(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuidePoi entity, long rowId) {
        // The insert's SQLite row id is written back as the entity id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoi entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuidePoi entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity GuidePoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..15 must match the cursor offsets; the last argument is the real column name,
         * which differs from the property name for several fields.
         */
        public final static f Id = new f(0, Long.class, "id", true, "id");
        public final static f GuideId = new f(1, Integer.class, "guideId", false, "guide_id");
        public final static f ImportId = new f(2, String.class, "importId", false, "import_id");
        public final static f Name = new f(3, String.class, "name", false, "name");
        public final static f Description = new f(4, String.class, "description", false, "description");
        public final static f ImageString = new f(5, String.class, "imageString", false, "image");
        public final static f AllowRating = new f(6, Boolean.class, "allowRating", false, "allowRating");
        /**
         * Property allowAdd maps to the column "addToDo"; queries on allowAdd address that column.
         */
        public final static f AllowAdd = new f(7, Boolean.class, "allowAdd", false, "addToDo");
        public final static f Deleted = new f(8, Boolean.class, "deleted", false, "deleted");
        public final static f LastUpdatedString = new f(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static f LocationString = new f(10, String.class, "locationString", false, "locations");
        public final static f LinkString = new f(11, String.class, "linkString", false, "links");
        public final static f Label = new f(12, String.class, "label", false, "label");
        public final static f Rank = new f(13, Integer.class, "rank", false, "rank");
        public final static f Categories = new f(14, String.class, "categories", false, "categories");
        public final static f Thumbnail = new f(15, String.class, "thumbnail", false, "thumbnail");
    };

}
