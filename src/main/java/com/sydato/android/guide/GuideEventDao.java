/*
 * Maps GuideEvent objects to and from rows of the guidebook_event SQLite table through the
 * greenDAO AbstractDao contract. Properties fixes each field's ordinal and column name, and
 * createTable lays the columns out in that same order. The two bindValues methods write an
 * entity's fields into statement parameters at ordinal plus one, and readEntity reads them back
 * from a cursor at offset plus ordinal. The ordinal is therefore the shared contract: adding,
 * removing or reordering a field means changing Properties, the CREATE statement, both bindValues
 * methods and both readEntity methods together. Booleans are stored as INTEGER 1 or 0, and a null
 * field becomes a NULL column that reads back as null.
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
 * Long is the key type, taken from the id column; the session held here is passed to each attached
 * entity so it can resolve related objects.
 */
public class GuideEventDao extends AbstractDao<GuideEvent, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal
     * rather than using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "guidebook_event";

    /**
     * Properties of entity GuideEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal that doubles as the cursor offset and, plus
         * one, as the bind index; the true flag marks id as the primary key. Example: Name has
         * ordinal 3, is bound at parameter 4 and is read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        /**
         * Column names need not match property names: imageString lives in column image, allowAdd
         * below lives in addToSchedule, and the start and end time strings live in startTime and
         * endTime, so queries built from these Property objects get the right column where the
         * Java name would not.
         */
        public final static Property ImageString = new Property(5, String.class, "imageString", false, "image");
        public final static Property AllowRating = new Property(6, Boolean .class, "allowRating", false, "allowRating");
        public final static Property AllowAdd = new Property(7, Boolean.class, "allowAdd", false, "addToSchedule");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "deleted");
        /**
         * Timestamps, locations, links and tracks are kept as TEXT strings here; any parsing of
         * them happens outside this class.
         */
        public final static Property LastUpdatedString = new Property(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static Property LocationString = new Property(10, String.class, "locationString", false, "locations");
        public final static Property LinkString = new Property(11, String.class, "linkString", false, "links");
        public final static Property LocalStartTimeString = new Property(12, String.class, "localStartTimeString", false, "startTime");
        public final static Property LocalEndTimeString = new Property(13, String.class, "localEndTimeString", false, "endTime");
        public final static Property Tracks = new Property(14, String.class, "tracks", false, "tracks");
        public final static Property Rank = new Property(15, Integer.class, "rank", false, "rank");
        public final static Property AllDay = new Property(16, Boolean.class, "allDay", false, "allday");
        public final static Property MaxCapacity = new Property(17, Integer.class, "maxCapacity", false, "max_capacity");
        public final static Property RegisteredAttendees = new Property(18, Integer.class, "registeredAttendees", false, "registered_attendees");
        public final static Property Waitlist = new Property(19, Boolean.class, "waitlist", false, "waitlist");
        public final static Property RequireLogin = new Property(20, Boolean.class, "requireLogin", false, "require_login");
        /**
         * The last ordinal is 21, so a row occupies 22 consecutive columns and bindValues uses
         * parameters 1 through 22.
         */
        public final static Property LocalRegistrationStartTimeString = new Property(21, String.class, "localRegistrationStartTimeString", false, "registration_start_date");
    };

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands each
     * entity a null session.
     */
    private DaoSession daoSession;


    public GuideEventDao(DaoConfig config) {
        super(config);
    }
    
    public GuideEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals. Declaring id as INTEGER PRIMARY KEY makes it
        // SQLite's rowid alias, and every Boolean field gets an INTEGER column holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"import_id\" TEXT," + // 2: importId
                "\"name\" TEXT," + // 3: name
                "\"description\" TEXT," + // 4: description
                "\"image\" TEXT," + // 5: imageString
                "\"allowRating\" INTEGER," + // 6: allowRating
                "\"addToSchedule\" INTEGER," + // 7: allowAdd
                "\"deleted\" INTEGER," + // 8: deleted
                "\"last_updated\" TEXT," + // 9: lastUpdatedString
                "\"locations\" TEXT," + // 10: locationString
                "\"links\" TEXT," + // 11: linkString
                "\"startTime\" TEXT," + // 12: localStartTimeString
                "\"endTime\" TEXT," + // 13: localEndTimeString
                "\"tracks\" TEXT," + // 14: tracks
                "\"rank\" INTEGER," + // 15: rank
                "\"allday\" INTEGER," + // 16: allDay
                "\"max_capacity\" INTEGER," + // 17: maxCapacity
                "\"registered_attendees\" INTEGER," + // 18: registeredAttendees
                "\"waitlist\" INTEGER," + // 19: waitlist
                "\"require_login\" INTEGER," + // 20: requireLogin
                "\"registration_start_date\" TEXT);"); // 21: localRegistrationStartTimeString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS form avoids an error when the table is absent; dropping it removes every
        // stored event.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideEvent entity) {
        // The statement may be reused across entities, so clearing it first makes every field
        // skipped below for being null bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which for an INTEGER PRIMARY KEY column lets SQLite
        // choose the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer values are widened to long for bindLong; a null guideId leaves guide_id NULL.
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
 
        // Booleans bind true as 1 and false as 0, while null stays NULL, so all three states
        // survive a write and read back.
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
 
        String localStartTimeString = entity.getLocalStartTimeString();
        if (localStartTimeString != null) {
            stmt.bindString(13, localStartTimeString);
        }
 
        String localEndTimeString = entity.getLocalEndTimeString();
        if (localEndTimeString != null) {
            stmt.bindString(14, localEndTimeString);
        }
 
        String tracks = entity.getTracks();
        if (tracks != null) {
            stmt.bindString(15, tracks);
        }
 
        // Rank, capacity and attendee counts are bound as plain integers with no range check, so
        // negative values are stored as given.
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(16, rank);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            stmt.bindLong(17, allDay ? 1L: 0L);
        }
 
        Integer maxCapacity = entity.getMaxCapacity();
        if (maxCapacity != null) {
            stmt.bindLong(18, maxCapacity);
        }
 
        Integer registeredAttendees = entity.getRegisteredAttendees();
        if (registeredAttendees != null) {
            stmt.bindLong(19, registeredAttendees);
        }
 
        Boolean waitlist = entity.getWaitlist();
        if (waitlist != null) {
            stmt.bindLong(20, waitlist ? 1L: 0L);
        }
 
        Boolean requireLogin = entity.getRequireLogin();
        if (requireLogin != null) {
            stmt.bindLong(21, requireLogin ? 1L: 0L);
        }
 
        // The final parameter index is 22, one past the last ordinal 21.
        String localRegistrationStartTimeString = entity.getLocalRegistrationStartTimeString();
        if (localRegistrationStartTimeString != null) {
            stmt.bindString(22, localRegistrationStartTimeString);
        }
    }
    /**
     * Performs the same binding as the DatabaseStatement version but for the Android
     * SQLiteStatement type; both must use identical indexes, or rows written by one path would
     * read back with fields shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideEvent entity) {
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
 
        String localStartTimeString = entity.getLocalStartTimeString();
        if (localStartTimeString != null) {
            stmt.bindString(13, localStartTimeString);
        }
 
        String localEndTimeString = entity.getLocalEndTimeString();
        if (localEndTimeString != null) {
            stmt.bindString(14, localEndTimeString);
        }
 
        String tracks = entity.getTracks();
        if (tracks != null) {
            stmt.bindString(15, tracks);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(16, rank);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            stmt.bindLong(17, allDay ? 1L: 0L);
        }
 
        Integer maxCapacity = entity.getMaxCapacity();
        if (maxCapacity != null) {
            stmt.bindLong(18, maxCapacity);
        }
 
        Integer registeredAttendees = entity.getRegisteredAttendees();
        if (registeredAttendees != null) {
            stmt.bindLong(19, registeredAttendees);
        }
 
        Boolean waitlist = entity.getWaitlist();
        if (waitlist != null) {
            stmt.bindLong(20, waitlist ? 1L: 0L);
        }
 
        Boolean requireLogin = entity.getRequireLogin();
        if (requireLogin != null) {
            stmt.bindLong(21, requireLogin ? 1L: 0L);
        }
 
        String localRegistrationStartTimeString = entity.getLocalRegistrationStartTimeString();
        if (localRegistrationStartTimeString != null) {
            stmt.bindString(22, localRegistrationStartTimeString);
        }
    }

    @Override
    protected final void attachEntity(GuideEvent entity) {
        // The base class handles the entity first; then the session is passed in so the entity's
        // relation getters and active-entity methods can reach the other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first of this entity's columns; offset lets those 22 columns
        // start anywhere in a wider cursor row, and a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEvent readEntity(Cursor cursor, int offset) {
        // Builds a new entity from constructor arguments in ordinal order, turning each NULL
        // column into null. Boolean columns use getShort != 0, so a stored 1 gives true, 0 gives
        // false and any other nonzero value also gives true.
        GuideEvent entity = new GuideEvent( //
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
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localStartTimeString
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localEndTimeString
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tracks
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // rank
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // allDay
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // maxCapacity
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // registeredAttendees
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // waitlist
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // requireLogin
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // localRegistrationStartTimeString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEvent entity, int offset) {
        // Overwrites every field of an existing entity in place, setting null wherever a column is
        // NULL, so no earlier value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAllowRating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllowAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalStartTimeString(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalEndTimeString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTracks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRank(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAllDay(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setMaxCapacity(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRegisteredAttendees(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setWaitlist(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setRequireLogin(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setLocalRegistrationStartTimeString(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideEvent entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id; because id is the
        // rowid alias this equals the stored key, so rowId 42 sets id 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEvent entity) {
        // Tolerates a null entity by returning null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideEvent entity) {
        // True only when id is set; unlike getKey this dereferences the entity directly, so it
        // needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets these entities be changed through update after they are stored.
        return true;
    }
    

}
