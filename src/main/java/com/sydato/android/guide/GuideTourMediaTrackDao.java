/*
 * Maps GuideTourMediaTrack objects to the guidebook_tour_mediatrack table, where each track points
 * at a tour through tour_id. Properties ordinals, CREATE TABLE columns, bind indices and cursor
 * offsets must all line up. The deep methods add a LEFT JOIN on guidebook_tour so a track and its
 * GuideTour come from one query: getSelectDeep builds the shared SELECT, loadCurrentDeep splits
 * each joined row at the track's column count, and loadDeep, loadAllDeepFromCursor and queryDeep
 * drive the cursor.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "guidebook_tour_mediatrack".
 */
public class GuideTourMediaTrackDao extends AbstractDao<GuideTourMediaTrack, Long> {

    public static final String TABLENAME = "guidebook_tour_mediatrack";

    /**
     * Properties of entity GuideTourMediaTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The Java name tourId maps to the column tour_id, which is the name the join condition in
         * getSelectDeep uses.
         */
        public final static Property TourId = new Property(1, Long.class, "tourId", false, "tour_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so the deep methods throw NullPointerException when it is null.
     */
    private DaoSession daoSession;

    private String selectDeep;

    public GuideTourMediaTrackDao(DaoConfig config) {
        super(config);
    }

    public GuideTourMediaTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // tour_id carries no foreign key constraint, so a track may reference a tour that does not
        // exist; the LEFT JOIN in getSelectDeep tolerates that.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tour_mediatrack\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"tour_id\" INTEGER," + // 1: tourId
                "\"title\" TEXT," + // 2: title
                "\"description\" TEXT," + // 3: description
                "\"image\" TEXT);"); // 4: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tour_mediatrack\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourMediaTrack entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's value into a
        // parameter whose field is null and therefore skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourMediaTrack entity) {
        // Mirrors the overload above, for the Android statement type; keep both in step when
        // columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    protected final void attachEntity(GuideTourMediaTrack entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GuideTourMediaTrack readEntity(Cursor cursor, int offset) {
        GuideTourMediaTrack entity = new GuideTourMediaTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tourId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // image
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GuideTourMediaTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GuideTourMediaTrack entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GuideTourMediaTrack entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTourMediaTrack entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces the track columns prefixed T, then the tour columns prefixed T0, then the
            // FROM and join, ending in a space so a WHERE clause can be appended directly; the
            // track columns come first, and loadCurrentDeep relies on that.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGuideTourDao().getAllColumns());
            builder.append(" FROM guidebook_tour_mediatrack T");
            // A LEFT rather than inner join, so a track with a null or dangling tour_id still
            // returns a row, with the T0 columns NULL.
            builder.append(" LEFT JOIN guidebook_tour T0 ON T.\"tour_id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GuideTourMediaTrack loadCurrentDeep(Cursor cursor, boolean lock) {
        GuideTourMediaTrack entity = loadCurrent(cursor, 0, lock);
        // With five track columns, loadCurrent reads columns 0 to 4 and the tour starts at offset
        // 5; the offset comes from getAllColumns, so adding a track column moves it automatically.
        int offset = getAllColumns().length;

        GuideTour guideTour = loadCurrentOther(daoSession.getGuideTourDao(), cursor, offset);
        entity.setGuideTour(guideTour);

        return entity;    
    }

    public GuideTourMediaTrack loadDeep(Long key) {
        // Deep loading by key assumes a single primary key column, which assertSinglePk enforces
        // before the WHERE clause is built.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."id"=? so the key matches only the track table's id, not the tour's column of
        // the same name.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a locked identity-scope batch.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GuideTourMediaTrack objects. */
    public List<GuideTourMediaTrack> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count up front; an empty cursor skips the loop and returns the empty
        // list without touching the identity scope.
        List<GuideTourMediaTrack> list = new ArrayList<GuideTourMediaTrack>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locked once for the whole batch, with room reserved for count entries, which is
                // why each row is then loaded with lock false; the finally block releases the lock
                // even if a row fails.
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
        // This method leaves the cursor open for the caller, unlike loadDeepAllAndCloseCursor.
        return list;
    }
    
    protected List<GuideTourMediaTrack> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GuideTourMediaTrack> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the trailing space, so it must start with
        // WHERE and qualify columns as T or T0; for example, pass "WHERE T.tour_id=?" with one
        // argument, since a bare id is ambiguous between the two tables.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
