/*
 * Maps GuideMenuState objects to rows of the menu_state table, with five columns from id to
 * menu_item_id. createTable and dropTable manage the table. The two bindValues overloads write
 * fields into parameters 1 to 5, and the readEntity pair reads columns offset to offset+4, either
 * into a new object or into an existing one. id is the key, taken from the row id after an insert.
 * attachEntity gives each loaded or saved entity this DAO's session, which its own delete, update
 * and refresh methods need.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "menu_state".
 */
public class GuideMenuStateDao extends AbstractDao<GuideMenuState, Long> {

    public static final String TABLENAME = "menu_state";

    /**
     * Properties of entity GuideMenuState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal equals its column position and cursor offset, and its statement
         * index is ordinal + 1. Two Java names differ from their columns: currentFolderId maps to
         * folder_id and selectedMenuItemId maps to menu_item_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property GuideId = new Property(2, Integer.class, "guideId", false, "guide_id");
        public final static Property CurrentFolderId = new Property(3, Long.class, "currentFolderId", false, "folder_id");
        public final static Property SelectedMenuItemId = new Property(4, Long.class, "selectedMenuItemId", false, "menu_item_id");
    };

    /**
     * This stays null when the one-argument constructor is used; attached entities then get no DAO
     * and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public GuideMenuStateDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideMenuStateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so creating an existing table fails in
        // SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"menu_state\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"guide_id\" INTEGER," + // 2: guideId
                "\"folder_id\" INTEGER," + // 3: currentFolderId
                "\"menu_item_id\" INTEGER);"); // 4: selectedMenuItemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"menu_state\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideMenuState entity) {
        // Clearing first is needed because null fields are skipped rather than bound; otherwise a
        // reused statement would keep the last entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer guideId is unboxed and widened to long, because the statement binds
            // whole numbers only as long. readEntity reads it back with getInt.
            stmt.bindLong(3, guideId);
        }
 
        Long currentFolderId = entity.getCurrentFolderId();
        if (currentFolderId != null) {
            stmt.bindLong(4, currentFolderId);
        }
 
        Long selectedMenuItemId = entity.getSelectedMenuItemId();
        if (selectedMenuItemId != null) {
            stmt.bindLong(5, selectedMenuItemId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideMenuState entity) {
        // This overload is the Android SQLiteStatement copy of the binding above; changes to
        // indices or null checks must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(3, guideId);
        }
 
        Long currentFolderId = entity.getCurrentFolderId();
        if (currentFolderId != null) {
            stmt.bindLong(4, currentFolderId);
        }
 
        Long selectedMenuItemId = entity.getSelectedMenuItemId();
        if (selectedMenuItemId != null) {
            stmt.bindLong(5, selectedMenuItemId);
        }
    }

    @Override
    protected final void attachEntity(GuideMenuState entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first; the entity then receives the session and,
        // through getGuideMenuStateDao, sets its own myDao.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideMenuState readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0 and selectedMenuItemId from column 4. Any NULL
        // column yields a null field rather than 0.
        GuideMenuState entity = new GuideMenuState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // guideId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentFolderId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // selectedMenuItemId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideMenuState entity, int offset) {
        // This refills an existing object in place, for example when GuideMenuState.refresh calls
        // myDao.refresh. A NULL column overwrites the field with null instead of keeping the old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGuideId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCurrentFolderId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSelectedMenuItemId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideMenuState entity, long rowId) {
        // The generated row id is stored in the entity and returned as its key, so a later update
        // or delete can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideMenuState entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideMenuState entity) {
        // This dereferences the entity without a null check, so a null argument throws
        // NullPointerException, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
