/*
 * Maps Guide objects to rows of the guide table for greenDAO's AbstractDao. It creates and drops
 * the table, binds a Guide's fields to a statement, reads rows back from a cursor, and reads or
 * sets the Long primary key. Every step depends on one column order, shared by the Properties
 * ordinals, the createTable column list, the 1-based bind indexes and the cursor offsets. A column
 * that is added or moved must be changed in all four places together. Entities it attaches get its
 * session, which lets them update, delete and refresh themselves.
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
 * DAO for table "guidebook_guide".
 */
public class GuideDao extends AbstractDao<Guide, Long> {

    /**
     * The table name in SQL. createTable and dropTable spell it out again in quotes, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "guidebook_guide";

    /**
     * Properties of entity Guide.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset in readEntity and one less than the bind index.
         * Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Column names are mostly the camelCase field names, but themeId and ownerId map to the
         * snake_case columns theme_id and owner_id. Raw SQL must use the column name, not the
         * field name.
         */
        public final static Property ThemeId = new Property(1, Long.class, "themeId", false, "theme_id");
        public final static Property ProductIdentifier = new Property(2, String.class, "productIdentifier", false, "productIdentifier");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Icon = new Property(6, String.class, "icon", false, "icon");
        public final static Property Url = new Property(7, String.class, "url", false, "url");
        public final static Property Rank = new Property(8, Integer.class, "rank", false, "rank");
        public final static Property GuideVersion = new Property(9, Integer.class, "guideVersion", false, "guideVersion");
        public final static Property BundleVersion = new Property(10, Integer.class, "bundleVersion", false, "bundleVersion");
        public final static Property UpdateDate = new Property(11, String.class, "updateDate", false, "updateDate");
        public final static Property StartDate = new Property(12, String.class, "startDate", false, "startDate");
        public final static Property EndDate = new Property(13, String.class, "endDate", false, "endDate");
        public final static Property Timezone = new Property(14, String.class, "timezone", false, "timezone");
        public final static Property ShortName = new Property(15, String.class, "shortName", false, "shortName");
        public final static Property OwnerId = new Property(16, Long.class, "ownerId", false, "owner_id");
        /**
         * The three flags are INTEGER columns holding 1 or 0; see bindValues and readEntity.
         */
        public final static Property IsPreview = new Property(17, Boolean.class, "isPreview", false, "isPreview");
        public final static Property InviteOnly = new Property(18, Boolean.class, "inviteOnly", false, "inviteOnly");
        public final static Property LoginRequired = new Property(19, Boolean.class, "loginRequired", false, "loginRequired");
        public final static Property IconRaw = new Property(20, String.class, "iconRaw", false, "iconRaw");
        /**
         * Cover is the last column, ordinal 21, bound at index 22 and read at offset + 21.
         */
        public final static Property Cover = new Property(21, String.class, "cover", false, "cover");
    }

    /**
     * Null when the DAO is built with the config-only constructor. In that case attachEntity gives
     * every Guide a null session, and the entity cannot update, delete or refresh itself.
     */
    private DaoSession daoSession;

    public GuideDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so that attachEntity can pass it to each entity it attaches.
     */
    public GuideDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, which in SQLite makes it the row id. Inserting with a null id
        // lets SQLite choose one, and updateKeyAfterInsert copies it back. No column is NOT NULL,
        // so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_guide\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"theme_id\" INTEGER," + // 1: themeId
                "\"productIdentifier\" TEXT," + // 2: productIdentifier
                "\"name\" TEXT," + // 3: name
                "\"description\" TEXT," + // 4: description
                "\"image\" TEXT," + // 5: image
                "\"icon\" TEXT," + // 6: icon
                "\"url\" TEXT," + // 7: url
                "\"rank\" INTEGER," + // 8: rank
                "\"guideVersion\" INTEGER," + // 9: guideVersion
                "\"bundleVersion\" INTEGER," + // 10: bundleVersion
                "\"updateDate\" TEXT," + // 11: updateDate
                "\"startDate\" TEXT," + // 12: startDate
                "\"endDate\" TEXT," + // 13: endDate
                "\"timezone\" TEXT," + // 14: timezone
                "\"shortName\" TEXT," + // 15: shortName
                "\"owner_id\" INTEGER," + // 16: ownerId
                "\"isPreview\" INTEGER," + // 17: isPreview
                "\"inviteOnly\" INTEGER," + // 18: inviteOnly
                "\"loginRequired\" INTEGER," + // 19: loginRequired
                "\"iconRaw\" TEXT," + // 20: iconRaw
                "\"cover\" TEXT);"); // 21: cover
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement errors when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_guide\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Guide entity) {
        // Bindings are cleared first because a statement is reused between rows. A null field is
        // then skipped, which leaves its parameter NULL instead of holding the previous row's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the Property ordinal plus one: id at
            // ordinal 0 binds at 1, ownerId at ordinal 16 binds at 17.
            stmt.bindLong(1, id);
        }
 
        Long themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindLong(2, themeId);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(3, productIdentifier);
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
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // Integer values are widened to long, since the statement's only integer bind is
            // bindLong.
            stmt.bindLong(9, rank);
        }
 
        Integer guideVersion = entity.getGuideVersion();
        if (guideVersion != null) {
            stmt.bindLong(10, guideVersion);
        }
 
        Integer bundleVersion = entity.getBundleVersion();
        if (bundleVersion != null) {
            stmt.bindLong(11, bundleVersion);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(13, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(14, endDate);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(15, timezone);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(16, shortName);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(17, ownerId);
        }
 
        Boolean isPreview = entity.getIsPreview();
        if (isPreview != null) {
            // Flags are stored as 1 for true and 0 for false. readEntity turns any nonzero value
            // back into true, so a stored 2 would also read as true.
            stmt.bindLong(18, isPreview ? 1L: 0L);
        }
 
        Boolean inviteOnly = entity.getInviteOnly();
        if (inviteOnly != null) {
            stmt.bindLong(19, inviteOnly ? 1L: 0L);
        }
 
        Boolean loginRequired = entity.getLoginRequired();
        if (loginRequired != null) {
            stmt.bindLong(20, loginRequired ? 1L: 0L);
        }
 
        String iconRaw = entity.getIconRaw();
        if (iconRaw != null) {
            stmt.bindString(21, iconRaw);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(22, cover);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Guide entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement. A column change must be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindLong(2, themeId);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(3, productIdentifier);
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
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(9, rank);
        }
 
        Integer guideVersion = entity.getGuideVersion();
        if (guideVersion != null) {
            stmt.bindLong(10, guideVersion);
        }
 
        Integer bundleVersion = entity.getBundleVersion();
        if (bundleVersion != null) {
            stmt.bindLong(11, bundleVersion);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(13, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(14, endDate);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(15, timezone);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(16, shortName);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(17, ownerId);
        }
 
        Boolean isPreview = entity.getIsPreview();
        if (isPreview != null) {
            stmt.bindLong(18, isPreview ? 1L: 0L);
        }
 
        Boolean inviteOnly = entity.getInviteOnly();
        if (inviteOnly != null) {
            stmt.bindLong(19, inviteOnly ? 1L: 0L);
        }
 
        Boolean loginRequired = entity.getLoginRequired();
        if (loginRequired != null) {
            stmt.bindLong(20, loginRequired ? 1L: 0L);
        }
 
        String iconRaw = entity.getIconRaw();
        if (iconRaw != null) {
            stmt.bindString(21, iconRaw);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(22, cover);
        }
    }

    @Override
    protected final void attachEntity(Guide entity) {
        // The base class runs first, then the entity gets the session, which sets its myDao for
        // delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row, hence offset + 0; a NULL
        // id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Guide readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query of
        // this table. Values are passed by position in the full constructor's order. Each NULL
        // column becomes null, and each flag reads true for any nonzero value.
        Guide entity = new Guide( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // themeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productIdentifier
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rank
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // guideVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // bundleVersion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // timezone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shortName
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // ownerId
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isPreview
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // inviteOnly
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // loginRequired
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // iconRaw
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // cover
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Guide entity, int offset) {
        // Refills an existing instance from the same columns. Every field is overwritten, and a
        // NULL column sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProductIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRank(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGuideVersion(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBundleVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdateDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimezone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShortName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOwnerId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // getShort reads the stored 1 or 0, and the comparison with 0 yields the Boolean.
        entity.setIsPreview(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setInviteOnly(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setLoginRequired(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setIconRaw(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCover(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Guide entity, long rowId) {
        // After an insert the SQLite row id equals the id column, so it becomes the entity's key.
        // Inserting a Guide with a null id that lands at row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Guide entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Guide entity) {
        // Unlike getKey, this needs a non-null entity; it returns false for an entity whose id is
        // still null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }
    
}
