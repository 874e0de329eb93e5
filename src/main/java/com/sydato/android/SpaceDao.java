/*
 * Maps Space entities to rows of the space table and back for greenDAO. The Properties ordinals,
 * the column order in createTable, the one-based bind indexes in bindValues and the cursor offsets
 * in readEntity all follow one order, with id first and the login icon last, so adding or moving a
 * column means changing all four together. AbstractDao drives the calls: it binds values for
 * writes, builds or refills entities from cursors, copies the new row id back after an insert and
 * hands loaded entities the session through attachEntity. Nulls pass both ways as SQL NULL, and
 * the Boolean column holds 0 or 1.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "space".
 */
public class SpaceDao extends AbstractDao<Space, Long> {

    public static final String TABLENAME = "space";

    /**
     * Properties of entity Space.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is the key, and its column is declared INTEGER PRIMARY KEY, so it stands
         * for SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Owner = new Property(4, Integer.class, "owner", false, "owner");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        /**
         * useGoogleMaps is a Boolean field stored in an INTEGER column that holds 1 or 0.
         */
        public final static Property UseGoogleMaps = new Property(6, Boolean.class, "useGoogleMaps", false, "use_google_maps");
        public final static Property SsoUrl = new Property(7, String.class, "ssoUrl", false, "sso_url");
        /**
         * lastUpdated is a TEXT column, so it is stored and read back exactly as the string that
         * was given.
         */
        public final static Property LastUpdated = new Property(8, String.class, "lastUpdated", false, "last_updated");
        public final static Property CustomAuthSocialProvider = new Property(9, String.class, "customAuthSocialProvider", false, "custom_auth_social_provider");
        public final static Property CustomAuthExtraData = new Property(10, String.class, "customAuthExtraData", false, "custom_auth_extra_data");
        public final static Property SocialProviderDisplayName = new Property(11, String.class, "socialProviderDisplayName", false, "social_provider_display_name");
        public final static Property SocialProviderDisplayLoginIcon = new Property(12, String.class, "socialProviderDisplayLoginIcon", false, "social_provider_display_login_icon");
    }

    /**
     * Session passed to entities as they attach. It stays null when the single-argument
     * constructor is used, and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    public SpaceDao(DaoConfig config) {
        super(config);
    }

    public SpaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement reads CREATE TABLE IF NOT EXISTS "space" (...), so
        // running it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL or a default, so every field may be stored as NULL. A null id at
        // insert lets SQLite choose the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"space\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"uid\" TEXT," + // 1: uid
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"owner\" INTEGER," + // 4: owner
                "\"image\" TEXT," + // 5: image
                "\"use_google_maps\" INTEGER," + // 6: useGoogleMaps
                "\"sso_url\" TEXT," + // 7: ssoUrl
                "\"last_updated\" TEXT," + // 8: lastUpdated
                "\"custom_auth_social_provider\" TEXT," + // 9: customAuthSocialProvider
                "\"custom_auth_extra_data\" TEXT," + // 10: customAuthExtraData
                "\"social_provider_display_name\" TEXT," + // 11: socialProviderDisplayName
                "\"social_provider_display_login_icon\" TEXT);"); // 12: socialProviderDisplayLoginIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"space\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Space entity) {
        // Bindings are cleared first so that a null field, skipped below, goes in as SQL NULL
        // instead of keeping the value bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        // Bind indexes are one-based, so each equals the Property ordinal plus one: id at ordinal
        // 0 binds to 1, and socialProviderDisplayLoginIcon at ordinal 12 binds to 13.
        Long id = entity.getId();
        // An unbound id lets SQLite assign a fresh row id on insert, which updateKeyAfterInsert
        // then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Integer owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(5, owner);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        Boolean useGoogleMaps = entity.getUseGoogleMaps();
        if (useGoogleMaps != null) {
            // true binds 1 and false binds 0; readEntity reads any non-zero value back as true.
            stmt.bindLong(7, useGoogleMaps ? 1L: 0L);
        }
 
        String ssoUrl = entity.getSsoUrl();
        if (ssoUrl != null) {
            stmt.bindString(8, ssoUrl);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(9, lastUpdated);
        }
 
        String customAuthSocialProvider = entity.getCustomAuthSocialProvider();
        if (customAuthSocialProvider != null) {
            stmt.bindString(10, customAuthSocialProvider);
        }
 
        String customAuthExtraData = entity.getCustomAuthExtraData();
        if (customAuthExtraData != null) {
            stmt.bindString(11, customAuthExtraData);
        }
 
        String socialProviderDisplayName = entity.getSocialProviderDisplayName();
        if (socialProviderDisplayName != null) {
            stmt.bindString(12, socialProviderDisplayName);
        }
 
        String socialProviderDisplayLoginIcon = entity.getSocialProviderDisplayLoginIcon();
        if (socialProviderDisplayLoginIcon != null) {
            stmt.bindString(13, socialProviderDisplayLoginIcon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Space entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Integer owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(5, owner);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        Boolean useGoogleMaps = entity.getUseGoogleMaps();
        if (useGoogleMaps != null) {
            stmt.bindLong(7, useGoogleMaps ? 1L: 0L);
        }
 
        String ssoUrl = entity.getSsoUrl();
        if (ssoUrl != null) {
            stmt.bindString(8, ssoUrl);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(9, lastUpdated);
        }
 
        String customAuthSocialProvider = entity.getCustomAuthSocialProvider();
        if (customAuthSocialProvider != null) {
            stmt.bindString(10, customAuthSocialProvider);
        }
 
        String customAuthExtraData = entity.getCustomAuthExtraData();
        if (customAuthExtraData != null) {
            stmt.bindString(11, customAuthExtraData);
        }
 
        String socialProviderDisplayName = entity.getSocialProviderDisplayName();
        if (socialProviderDisplayName != null) {
            stmt.bindString(12, socialProviderDisplayName);
        }
 
        String socialProviderDisplayLoginIcon = entity.getSocialProviderDisplayLoginIcon();
        if (socialProviderDisplayLoginIcon != null) {
            stmt.bindString(13, socialProviderDisplayLoginIcon);
        }
    }

    @Override
    protected final void attachEntity(Space entity) {
        // The base class hook runs first, then the session is handed over so that the entity's own
        // active methods can reach the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets the same
        // reader pick them out of a wider row; id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Space readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-field constructor, so the argument order must match
        // both that constructor and the ordinals above. The isNull checks keep SQL NULL as null
        // instead of Cursor's 0 or false. useGoogleMaps is read with getShort and compared against
        // 0.
        Space entity = new Space( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // owner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // useGoogleMaps
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ssoUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastUpdated
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // customAuthSocialProvider
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // customAuthExtraData
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // socialProviderDisplayName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // socialProviderDisplayLoginIcon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Space entity, int offset) {
        // Refills an existing entity in place, as refresh needs, using the same offsets. Every
        // field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUseGoogleMaps(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSsoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastUpdated(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomAuthSocialProvider(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCustomAuthExtraData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSocialProviderDisplayName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSocialProviderDisplayLoginIcon(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Space entity, long rowId) {
        // The row id SQLite assigned is written back so that later updates and deletes can find
        // the row; for example, inserting a Space with a null id into an empty table gives rowId
        // 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Space entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Space entity) {
        // Unlike getKey, this dereferences the entity, so it must not be given null; an entity
        // counts as keyed only once its id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports Space as updateable; greenDAO reads this flag itself when deciding how to treat
        // loaded entities.
        return true;
    }
    
}
