/*
 * Maps GuideTourMedia entities to the guidebook_tour_media table: it creates and drops the table,
 * binds entity fields to statement parameters by column position, rebuilds entities from cursor
 * rows and attaches each one to the DaoSession. Column order 0 to 6 is fixed by Properties and
 * must match createTable, the bind indexes (position plus one) and the cursor offsets. The
 * deep-load methods build one SELECT that left-joins the stop, stop point and media track tables.
 * They then read the media columns, followed by each related entity's columns from the same row,
 * so a single query fills the entity and its three relations.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "guidebook_tour_media".
 */
public class GuideTourMediaDao extends AbstractDao<GuideTourMedia, Long> {

    public static final String TABLENAME = "guidebook_tour_media";

    /**
     * Properties of entity GuideTourMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is the column position used by every bind and read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property TourStopId = new Property(1, Long.class, "tourStopId", false, "tour_stop_id");
        public final static Property TourStopPointId = new Property(2, Long.class, "tourStopPointId", false, "tour_stop_point_id");
        public final static Property TrackId = new Property(3, Long.class, "trackId", false, "track_id");
        public final static Property Media = new Property(4, String.class, "media", false, "media");
        public final static Property PlaysEnroute = new Property(5, Boolean.class, "playsEnroute", false, "plays_enroute");
        public final static Property FileSize = new Property(6, Integer.class, "fileSize", false, "file_size");
    }

    /**
     * Lets attached entities and deep loads reach the other DAOs; it stays null when the
     * single-argument constructor is used.
     */
    private DaoSession daoSession;

    private String selectDeep;

    public GuideTourMediaDao(DaoConfig config) {
        super(config);
    }
    
    public GuideTourMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tour_media\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"tour_stop_id\" INTEGER," + // 1: tourStopId
                "\"tour_stop_point_id\" INTEGER," + // 2: tourStopPointId
                "\"track_id\" INTEGER," + // 3: trackId
                "\"media\" TEXT," + // 4: media
                "\"plays_enroute\" INTEGER," + // 5: playsEnroute
                "\"file_size\" INTEGER);"); // 6: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tour_media\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourMedia entity) {
        // Clears earlier values first: null fields are skipped below and must end up as SQL NULL,
        // not as a value left from a previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tourStopId = entity.getTourStopId();
        if (tourStopId != null) {
            stmt.bindLong(2, tourStopId);
        }
 
        Long tourStopPointId = entity.getTourStopPointId();
        if (tourStopPointId != null) {
            stmt.bindLong(3, tourStopPointId);
        }
 
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindLong(4, trackId);
        }
 
        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(5, media);
        }
 
        Boolean playsEnroute = entity.getPlaysEnroute();
        if (playsEnroute != null) {
            // Booleans are stored as 1 for true and 0 for false.
            stmt.bindLong(6, playsEnroute ? 1L: 0L);
        }
 
        Integer fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }
    }

    /**
     * Same binding for a plain Android SQLiteStatement; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourMedia entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tourStopId = entity.getTourStopId();
        if (tourStopId != null) {
            stmt.bindLong(2, tourStopId);
        }
 
        Long tourStopPointId = entity.getTourStopPointId();
        if (tourStopPointId != null) {
            stmt.bindLong(3, tourStopPointId);
        }
 
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindLong(4, trackId);
        }
 
        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(5, media);
        }
 
        Boolean playsEnroute = entity.getPlaysEnroute();
        if (playsEnroute != null) {
            stmt.bindLong(6, playsEnroute ? 1L: 0L);
        }
 
        Integer fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }
    }

    @Override
    protected final void attachEntity(GuideTourMedia entity) {
        super.attachEntity(entity);
        // Gives the entity this session so its lazy relation getters and delete, update and
        // refresh can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, which is nonzero when the row also holds other
        // tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideTourMedia readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes null; otherwise plays_enroute maps any nonzero value to true, e.g.
        // 0 gives false and 1 gives true.
        GuideTourMedia entity = new GuideTourMedia( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tourStopId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tourStopPointId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // trackId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // media
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // playsEnroute
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // fileSize
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideTourMedia entity, int offset) {
        // Fills an existing entity in place with the same mapping as the constructor form above,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourStopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTourStopPointId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTrackId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMedia(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlaysEnroute(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GuideTourMedia entity, long rowId) {
        // Copies the SQLite row id into the entity; since id is INTEGER PRIMARY KEY the row id is
        // the key, e.g. an insert given row 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideTourMedia entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GuideTourMedia entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Lists columns with alias T for this table and T0, T1 and T2 for stop, stop point and track,
     * then joins each table on its foreign key. LEFT JOIN keeps media rows whose foreign key is
     * null or has no match. The trailing space lets callers append WHERE directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideTourStopDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGuideTourStopPointDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getGuideTourMediaTrackDao().getAllColumns());
            builder.append(" FROM guidebook_tour_media T");
            builder.append(" LEFT JOIN guidebook_tourstop T0 ON T.\"tour_stop_id\"=T0.\"id\"");
            builder.append(" LEFT JOIN guidebook_tourstop_point T1 ON T.\"tour_stop_point_id\"=T1.\"id\"");
            builder.append(" LEFT JOIN guidebook_tour_mediatrack T2 ON T.\"track_id\"=T2.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the media entity from column 0, then each related entity from the columns right after
     * the previous block: offset starts at 7, the media column count, and grows by the stop and
     * stop point column counts. Each setter also writes the related object's id into the matching
     * foreign key and marks it resolved.
     */
    protected GuideTourMedia loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideTourMedia entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        GuideTourStop guideTourStop = loadCurrentOther(daoSession.getGuideTourStopDao(), cursor, offset);
        entity.setGuideTourStop(guideTourStop);
        offset += daoSession.getGuideTourStopDao().getAllColumns().length;

        GuideTourStopPoint guideTourStopPoint = loadCurrentOther(daoSession.getGuideTourStopPointDao(), cursor, offset);
        entity.setGuideTourStopPoint(guideTourStopPoint);
        offset += daoSession.getGuideTourStopPointDao().getAllColumns().length;

        GuideTourMediaTrack guideTourMediaTrack = loadCurrentOther(daoSession.getGuideTourMediaTrackDao(), cursor, offset);
        entity.setGuideTourMediaTrack(guideTourMediaTrack);

        return entity;    
    }

    public GuideTourMedia loadDeep(Long key) {
        // Deep loading supports only a single-column primary key; a null key returns null without
        // running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument, not spliced into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no outer identity-scope lock is held on this path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuideTourMedia objects. */
    public List<GuideTourMedia> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GuideTourMedia> list = new ArrayList<GuideTourMedia>(count);
        
        // An empty cursor yields an empty list and never touches the identity scope.
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole pass and reserves room for count rows;
            // each row is then read with lock false, and the finally block unlocks even if a row
            // fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<GuideTourMedia> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor in finally even if reading throws; loadAllDeepFromCursor on its
            // own leaves the cursor open.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuideTourMedia> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the cached SELECT, so it must start with its own
        // keyword, e.g. "WHERE T.track_id=?" with one argument; columns need their T, T0, T1 or T2
        // alias.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
