/*
 * Converts between GuideTour objects and rows of an eleven-column table, as the greenDAO
 * AbstractDao for that entity. createTable and dropTable are static and run directly against a
 * Database. AbstractDao calls the instance methods when it inserts, updates, loads or refreshes
 * tours. Values travel by position: a property's ordinal is its offset from the start of the row
 * in a cursor, and ordinal plus one is its parameter index in bindValues. Adding or reordering a
 * column therefore means changing Properties, the CREATE TABLE text, both bindValues overloads and
 * both readEntity methods together. Attached tours receive this DAO's session, which GuideTour's
 * delete, update and refresh need.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "guidebook_tour".
*/
public class GuideTourDao extends AbstractDao<GuideTour, Long> {

    /**
     * Same name as the literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "guidebook_tour";

    /**
     * Properties of entity GuideTour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set, and it is the property that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Typed Integer while the id is Long, so it is bound through bindLong and read back with
         * getInt.
         */
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Cover = new Property(4, String.class, "cover", false, "cover");
        public final static Property ConcludingMessage = new Property(5, String.class, "concludingMessage", false, "concluding_message");
        public final static Property Headline = new Property(6, String.class, "headline", false, "headline");
        public final static Property HeadlineDescription = new Property(7, String.class, "headlineDescription", false, "headline_description");
        /**
         * The column name writes menuitem as one word, unlike the property name, so queries must
         * use this Property or the exact column string.
         */
        public final static Property ConclusionActionMenuItemId1 = new Property(8, Integer.class, "conclusionActionMenuItemId1", false, "conclusion_action_menuitem_id_1");
        public final static Property ConclusionActionMenuItemId2 = new Property(9, Integer.class, "conclusionActionMenuItemId2", false, "conclusion_action_menuitem_id_2");
        /**
         * A Boolean property kept in an INTEGER column as 1 or 0.
         */
        public final static Property GpsDisabled = new Property(10, Boolean.class, "gpsDisabled", false, "gps_disabled");
    }

    /**
     * Null when the DAO is built with the one-argument constructor; attached tours then get a null
     * session and stay detached, so their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public GuideTourDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GuideTourDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, in which case creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is SQLite's rowid alias, so a row inserted with a null id receives an
        // assigned number.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tour\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"cover\" TEXT," + // 4: cover
                "\"concluding_message\" TEXT," + // 5: concludingMessage
                "\"headline\" TEXT," + // 6: headline
                "\"headline_description\" TEXT," + // 7: headlineDescription
                "\"conclusion_action_menuitem_id_1\" INTEGER," + // 8: conclusionActionMenuItemId1
                "\"conclusion_action_menuitem_id_2\" INTEGER," + // 9: conclusionActionMenuItemId2
                "\"gps_disabled\" INTEGER);"); // 10: gpsDisabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tour\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTour entity) {
        // Nulls below are skipped rather than bound, so this clear is what makes a null headline
        // store as NULL instead of a previous tour's headline.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // Integer values widen to long, since the statement offers a single integer binding.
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
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String concludingMessage = entity.getConcludingMessage();
        if (concludingMessage != null) {
            stmt.bindString(6, concludingMessage);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(7, headline);
        }
 
        String headlineDescription = entity.getHeadlineDescription();
        if (headlineDescription != null) {
            stmt.bindString(8, headlineDescription);
        }
 
        Integer conclusionActionMenuItemId1 = entity.getConclusionActionMenuItemId1();
        if (conclusionActionMenuItemId1 != null) {
            stmt.bindLong(9, conclusionActionMenuItemId1);
        }
 
        Integer conclusionActionMenuItemId2 = entity.getConclusionActionMenuItemId2();
        if (conclusionActionMenuItemId2 != null) {
            stmt.bindLong(10, conclusionActionMenuItemId2);
        }
 
        Boolean gpsDisabled = entity.getGpsDisabled();
        if (gpsDisabled != null) {
            // Stores true as 1 and false as 0 at parameter 11, which is property ordinal 10.
            stmt.bindLong(11, gpsDisabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTour entity) {
        // Same steps as the DatabaseStatement overload, for the platform statement class; keep the
        // two in step when columns change.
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
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String concludingMessage = entity.getConcludingMessage();
        if (concludingMessage != null) {
            stmt.bindString(6, concludingMessage);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(7, headline);
        }
 
        String headlineDescription = entity.getHeadlineDescription();
        if (headlineDescription != null) {
            stmt.bindString(8, headlineDescription);
        }
 
        Integer conclusionActionMenuItemId1 = entity.getConclusionActionMenuItemId1();
        if (conclusionActionMenuItemId1 != null) {
            stmt.bindLong(9, conclusionActionMenuItemId1);
        }
 
        Integer conclusionActionMenuItemId2 = entity.getConclusionActionMenuItemId2();
        if (conclusionActionMenuItemId2 != null) {
            stmt.bindLong(10, conclusionActionMenuItemId2);
        }
 
        Boolean gpsDisabled = entity.getGpsDisabled();
        if (gpsDisabled != null) {
            stmt.bindLong(11, gpsDisabled ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(GuideTour entity) {
        super.attachEntity(entity);
        // Links the tour to the session after the base attach step, which is what enables the
        // tour's delete, update and refresh methods.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public GuideTour readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must equal column order: with offset 2,
        // guideId comes from column 3 and gpsDisabled from column 12.
        GuideTour entity = new GuideTour( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // concludingMessage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // headline
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headlineDescription
            cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)), // conclusionActionMenuItemId1
            cursor.isNull(offset + 9) ? null : Integer.valueOf(cursor.getInt(offset + 9)), // conclusionActionMenuItemId2
            cursor.isNull(offset + 10) ? null : Boolean.valueOf(cursor.getShort(offset + 10) != 0) // gpsDisabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideTour entity, int offset) {
        // Used to refresh an existing tour: every field is replaced, and NULL columns clear the
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConcludingMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadline(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadlineDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConclusionActionMenuItemId1(cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)));
        entity.setConclusionActionMenuItemId2(cursor.isNull(offset + 9) ? null : Integer.valueOf(cursor.getInt(offset + 9)));
        // getShort(...) != 0 treats any nonzero value as true, so a stored 1 gives true and 0
        // gives false.
        entity.setGpsDisabled(cursor.isNull(offset + 10) ? null : Boolean.valueOf(cursor.getShort(offset + 10) != 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideTour entity, long rowId) {
        // Copies SQLite's assigned row id into the tour; for example, the first insert with a null
        // id into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideTour entity) {
        // Tolerates a null tour by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideTour entity) {
        // A tour without an id has no key; unlike getKey, this method needs a non-null tour.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update existing rows of this entity.
        return true;
    }
    
}
