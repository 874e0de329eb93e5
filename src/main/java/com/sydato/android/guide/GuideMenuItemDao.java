/*
 * Maps GuideMenuItem objects to rows of the guidebook_menuitem table for greenDAO's AbstractDao.
 * Properties fixes the column order: ordinal n is cursor offset n in both readEntity methods and
 * parameter n+1 in both bindValues methods, matching the column list in createTable. Rows are
 * written by binding each non-null field and read by converting each non-NULL column, and every
 * entity loaded or saved is attached to the session. A new column must be added at the same
 * position in all five places.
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
 * DAO for table "guidebook_menuitem".
 */
public class GuideMenuItemDao extends AbstractDao<GuideMenuItem, Long> {

    public static final String TABLENAME = "guidebook_menuitem";

    /**
     * Properties of entity GuideMenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal and SQL name go together. For example, DisplayOptions is ordinal 8, read at
         * offset 8, bound at parameter 9 and stored in display_options.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ParentId = new Property(2, Integer.class, "parentId", false, "parent_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        public final static Property Purpose = new Property(5, String.class, "purpose", false, "purpose");
        public final static Property Rank = new Property(6, Integer.class, "rank", false, "rank");
        public final static Property Image = new Property(7, String.class, "image", false, "image");
        public final static Property DisplayOptions = new Property(8, String.class, "displayOptions", false, "display_options");
    }

    /**
     * Passed to each attached entity. The one-argument constructor leaves it null, so entities
     * from such a DAO stay detached.
     */
    private DaoSession daoSession;

    public GuideMenuItemDao(DaoConfig config) {
        super(config);
    }

    public GuideMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call repeat on an existing database; without it, a second call
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id an alias of SQLite's row id, which is assigned
        // automatically when the row is inserted with a NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_menuitem\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"parent_id\" INTEGER," + // 2: parentId
                "\"name\" TEXT," + // 3: name
                "\"url\" TEXT," + // 4: url
                "\"purpose\" TEXT," + // 5: purpose
                "\"rank\" INTEGER," + // 6: rank
                "\"image\" TEXT," + // 7: image
                "\"display_options\" TEXT);"); // 8: displayOptions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_menuitem\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideMenuItem entity) {
        // Clearing is needed because skipped parameters must read as NULL rather than keep the
        // previous entity's value on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound inserts NULL, so SQLite assigns the key and updateKeyAfterInsert
            // copies it back.
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            // Integer fields are bound through bindLong by widening, since the statement has no
            // int binder.
            stmt.bindLong(3, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindString(6, purpose);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(7, rank);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String displayOptions = entity.getDisplayOptions();
        if (displayOptions != null) {
            // Parameter 9 is ordinal 8 plus one, the last column.
            stmt.bindString(9, displayOptions);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideMenuItem entity) {
        // Same bindings for the raw Android statement. A change to one overload must be made to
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
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindString(6, purpose);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(7, rank);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String displayOptions = entity.getDisplayOptions();
        if (displayOptions != null) {
            stmt.bindString(9, displayOptions);
        }
    }

    @Override
    protected final void attachEntity(GuideMenuItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor, which is nonzero when a
        // query places other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideMenuItem readEntity(Cursor cursor, int offset) {
        // Each isNull test keeps SQL NULL as Java null, which the primitive getters cannot
        // express. getInt turns INTEGER values back into the Integer fields.
        GuideMenuItem entity = new GuideMenuItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // purpose
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // rank
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // displayOptions
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideMenuItem entity, int offset) {
        // Fills an existing object in place, writing null for every NULL column so no stale value
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPurpose(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRank(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDisplayOptions(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideMenuItem entity, long rowId) {
        // In SQLite the row id of a table with an INTEGER PRIMARY KEY is that key, so this gives
        // the entity its stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideMenuItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideMenuItem entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. A null id means no
        // key has been assigned.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Rows of this table may be updated in place.
        return true;
    }
    
}
