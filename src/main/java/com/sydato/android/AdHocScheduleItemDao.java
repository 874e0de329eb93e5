/*
 * Maps AdHocScheduleItem entities to and from the SQLite table "ad_hoc_shedule_item" through
 * greenDAO's AbstractDao, keyed by a Long id. The column index in Properties (0 to 23) sets the
 * order used everywhere: createTable declares columns in that order, both bindValues overloads
 * bind parameter index = column index + 1, and both readEntity overloads read cursor column offset
 * + index. Null wrapper fields map to SQL NULL and back: a null value is left unbound after
 * clearBindings, and a NULL column reads back as null. Booleans are stored as 1/0 integers and
 * Dates as epoch milliseconds, and attachEntity hands the DAO's session to each attached entity.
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
 * DAO for table "ad_hoc_shedule_item".
 */
public class AdHocScheduleItemDao extends AbstractDao<AdHocScheduleItem, Long> {

    /**
     * Public name of the table; createTable and dropTable write the same literal into their SQL,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "ad_hoc_shedule_item";

    /**
     * Properties of entity AdHocScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity adds to its offset and that
         * bindValues turns into parameter index + 1. The fourth argument marks the primary key,
         * which is true only for Id. Reordering or inserting a property means changing
         * createTable, both bindValues overloads and both readEntity overloads to match.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "user_id");
        public final static Property BuilderId = new Property(2, Integer.class, "builderId", false, "builder_id");
        public final static Property GuideId = new Property(3, Integer.class, "guideId", false, "guide_id");
        public final static Property ProductIdentifier = new Property(4, String.class, "productIdentifier", false, "product_identifier");
        public final static Property Title = new Property(5, String.class, "title", false, "title");
        public final static Property Description = new Property(6, String.class, "description", false, "description");
        public final static Property AllDay = new Property(7, Boolean.class, "allDay", false, "all_day");
        /**
         * StartTime and EndTime use the column names time_start and time_end; both hold
         * java.util.Date values stored as epoch milliseconds.
         */
        public final static Property StartTime = new Property(8, java.util.Date.class, "startTime", false, "time_start");
        public final static Property EndTime = new Property(9, java.util.Date.class, "endTime", false, "time_end");
        public final static Property ReminderMinutesBefore = new Property(10, Integer.class, "reminderMinutesBefore", false, "reminder_minutes_before");
        public final static Property LocationName = new Property(11, String.class, "locationName", false, "location_name");
        public final static Property LocationLat = new Property(12, Double.class, "locationLat", false, "location_lat");
        public final static Property LocationLon = new Property(13, Double.class, "locationLon", false, "location_lon");
        public final static Property LocationAddress = new Property(14, String.class, "locationAddress", false, "location_address");
        public final static Property LocationStreet = new Property(15, String.class, "locationStreet", false, "location_street");
        public final static Property LocationCity = new Property(16, String.class, "locationCity", false, "location_city");
        public final static Property LocationZipcode = new Property(17, String.class, "locationZipcode", false, "location_zipcode");
        public final static Property LocationState = new Property(18, String.class, "locationState", false, "location_state");
        public final static Property LocationCountry = new Property(19, String.class, "locationCountry", false, "location_country");
        public final static Property ClientId = new Property(20, String.class, "clientId", false, "client_id");
        public final static Property Hidden = new Property(21, Boolean.class, "hidden", false, "hidden");
        /**
         * Edited and Received are plain Long columns with no Date conversion, so whatever number
         * the entity holds is stored unchanged.
         */
        public final static Property Edited = new Property(22, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(23, Long.class, "received", false, "received");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null to
     * every entity it attaches.
     */
    private DaoSession daoSession;


    public AdHocScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can give it to each entity it loads or inserts.
     */
    public AdHocScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table is not an error; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Integers, booleans, dates and longs are INTEGER, strings are TEXT and doubles are REAL.
        // Because id is INTEGER PRIMARY KEY, SQLite makes it the rowid, so an insert with id NULL
        // gets a new id assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"ad_hoc_shedule_item\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"user_id\" INTEGER," + // 1: userId
                "\"builder_id\" INTEGER," + // 2: builderId
                "\"guide_id\" INTEGER," + // 3: guideId
                "\"product_identifier\" TEXT," + // 4: productIdentifier
                "\"title\" TEXT," + // 5: title
                "\"description\" TEXT," + // 6: description
                "\"all_day\" INTEGER," + // 7: allDay
                "\"time_start\" INTEGER," + // 8: startTime
                "\"time_end\" INTEGER," + // 9: endTime
                "\"reminder_minutes_before\" INTEGER," + // 10: reminderMinutesBefore
                "\"location_name\" TEXT," + // 11: locationName
                "\"location_lat\" REAL," + // 12: locationLat
                "\"location_lon\" REAL," + // 13: locationLon
                "\"location_address\" TEXT," + // 14: locationAddress
                "\"location_street\" TEXT," + // 15: locationStreet
                "\"location_city\" TEXT," + // 16: locationCity
                "\"location_zipcode\" TEXT," + // 17: locationZipcode
                "\"location_state\" TEXT," + // 18: locationState
                "\"location_country\" TEXT," + // 19: locationCountry
                "\"client_id\" TEXT," + // 20: clientId
                "\"hidden\" INTEGER," + // 21: hidden
                "\"edited\" INTEGER," + // 22: edited
                "\"received\" INTEGER);"); // 23: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error; with false it
        // fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ad_hoc_shedule_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdHocScheduleItem entity) {
        // Clearing first matters when a statement is reused: any slot skipped below for a null
        // field would otherwise keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices start at 1, so column 0 (id) binds to 1 and column 23 (received)
            // to 24. A null id is left unbound, which inserts NULL and lets SQLite pick the rowid.
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer builderId = entity.getBuilderId();
        if (builderId != null) {
            stmt.bindLong(3, builderId);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(4, guideId);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(5, productIdentifier);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(8, allDay ? 1L: 0L);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Stored as milliseconds since the epoch; for example new Date(0) binds 0, and
            // readEntity rebuilds it with new Date(0).
            stmt.bindLong(9, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(10, endTime.getTime());
        }
 
        Integer reminderMinutesBefore = entity.getReminderMinutesBefore();
        if (reminderMinutesBefore != null) {
            stmt.bindLong(11, reminderMinutesBefore);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(12, locationName);
        }
 
        Double locationLat = entity.getLocationLat();
        if (locationLat != null) {
            // Latitude and longitude are the only REAL columns and use bindDouble.
            stmt.bindDouble(13, locationLat);
        }
 
        Double locationLon = entity.getLocationLon();
        if (locationLon != null) {
            stmt.bindDouble(14, locationLon);
        }
 
        String locationAddress = entity.getLocationAddress();
        if (locationAddress != null) {
            stmt.bindString(15, locationAddress);
        }
 
        String locationStreet = entity.getLocationStreet();
        if (locationStreet != null) {
            stmt.bindString(16, locationStreet);
        }
 
        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.bindString(17, locationCity);
        }
 
        String locationZipcode = entity.getLocationZipcode();
        if (locationZipcode != null) {
            stmt.bindString(18, locationZipcode);
        }
 
        String locationState = entity.getLocationState();
        if (locationState != null) {
            stmt.bindString(19, locationState);
        }
 
        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.bindString(20, locationCountry);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(21, clientId);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(22, hidden ? 1L: 0L);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(23, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(24, received);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdHocScheduleItem entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; a
        // change to any column has to be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer builderId = entity.getBuilderId();
        if (builderId != null) {
            stmt.bindLong(3, builderId);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(4, guideId);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(5, productIdentifier);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            stmt.bindLong(8, allDay ? 1L: 0L);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(9, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(10, endTime.getTime());
        }
 
        Integer reminderMinutesBefore = entity.getReminderMinutesBefore();
        if (reminderMinutesBefore != null) {
            stmt.bindLong(11, reminderMinutesBefore);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(12, locationName);
        }
 
        Double locationLat = entity.getLocationLat();
        if (locationLat != null) {
            stmt.bindDouble(13, locationLat);
        }
 
        Double locationLon = entity.getLocationLon();
        if (locationLon != null) {
            stmt.bindDouble(14, locationLon);
        }
 
        String locationAddress = entity.getLocationAddress();
        if (locationAddress != null) {
            stmt.bindString(15, locationAddress);
        }
 
        String locationStreet = entity.getLocationStreet();
        if (locationStreet != null) {
            stmt.bindString(16, locationStreet);
        }
 
        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.bindString(17, locationCity);
        }
 
        String locationZipcode = entity.getLocationZipcode();
        if (locationZipcode != null) {
            stmt.bindString(18, locationZipcode);
        }
 
        String locationState = entity.getLocationState();
        if (locationState != null) {
            stmt.bindString(19, locationState);
        }
 
        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.bindString(20, locationCountry);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(21, clientId);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(22, hidden ? 1L: 0L);
        }
 
        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(23, edited);
        }
 
        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(24, received);
        }
    }

    @Override
    protected final void attachEntity(AdHocScheduleItem entity) {
        // After the base hook runs, the entity gets this DAO's session so its own session-based
        // methods can reach the database.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row; a NULL id returns null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdHocScheduleItem readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the same code reads rows
        // where these 24 columns start after other columns. Each column is tested with isNull
        // first so that NULL becomes null instead of a primitive value. Booleans are read as
        // getShort != 0, so 1 gives true and 0 gives false. The arguments are positional and must
        // follow the constructor's parameter order.
        AdHocScheduleItem entity = new AdHocScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // builderId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // guideId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productIdentifier
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // allDay
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // startTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // endTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // reminderMinutesBefore
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // locationName
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // locationLat
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // locationLon
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // locationAddress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // locationStreet
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // locationCity
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // locationZipcode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // locationState
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // locationCountry
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // clientId
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // hidden
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // edited
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // received
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdHocScheduleItem entity, int offset) {
        // Fills an existing instance in place, id included. A NULL column sets its field to null
        // rather than leaving the old value, so every field ends up matching the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBuilderId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGuideId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProductIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAllDay(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setStartTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEndTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setReminderMinutesBefore(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocationName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocationLat(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setLocationLon(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setLocationAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocationStreet(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocationCity(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocationZipcode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocationState(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocationCountry(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setClientId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHidden(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setEdited(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setReceived(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdHocScheduleItem entity, long rowId) {
        // rowId is the rowid of the new row, and because id is INTEGER PRIMARY KEY the two are the
        // same value. For example, inserting with a null id into an empty table gives rowId 1, and
        // the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdHocScheduleItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AdHocScheduleItem entity) {
        // An id is present once the entity has been inserted, because updateKeyAfterInsert sets
        // it, or when the caller has set one directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place.
        return true;
    }
    
}
