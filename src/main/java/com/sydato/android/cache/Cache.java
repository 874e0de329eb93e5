/*
 * Stores Java objects in a SnappyDB key-value database per cache name, through one static handle
 * that all instances share. Public calls run open() first, which reopens the handle when it is
 * missing, closed, or points at another instance's database, so using two caches in turn switches
 * the handle back and forth. Each key is the database name, a colon and the subclass's generateKey
 * result, and readAll, count and index reads find keys by that name prefix. One metadata object
 * under a fixed key holds extra values such as the last update check time. Most methods lock on
 * Cache.class around their database calls.
 */
package com.sydato.android.cache;

import android.content.Context;
import android.util.Log;

import com.sydato.android.util.FileUtil;
import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;
import com.snappydb.internal.DBImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Cache<T> {

    private static final String TAG = "Cache: ";
    private static final String CACHE_DIRECTORY = "cache";
    /**
     * Stored without the name prefix, so prefix searches by dbName don't return it.
     */
    private static final String METADATA_KEY = "__METADATA__";
    protected static final String LAST_UPDATE_CHECK_KEY = "last_update_check_ms";

    /**
     * One handle for the whole process, volatile so a switch made by one thread is seen by others.
     */
    protected static volatile DB db;
    protected String dbName;
    protected Context context;

    public Cache(Context context, String dbName) {

        // Set the database name to write to
        this.dbName = dbName;

        // Get the application context for the provided context
        this.context = context != null ? context.getApplicationContext() : context;
    }

    public boolean open() {
        // Starts true so a handle that is already open on this database reports success without
        // reopening.
        boolean isOpen = true;
        synchronized (Cache.class) {
            try {
                // isDifferentDb covers the case where another cache instance has opened the shared
                // handle on its own database.
                if (db == null || isDifferentDb() || !db.isOpen()) {
                    close();

                    // Only open the local database if context and db names are not null
                    if (context != null && dbName != null) {
                        db = new SnappyDB.Builder(context)
                                .directory(getCacheLocationPath(context))
                                .name(dbName)
                                .build();
                    }

                    isOpen = db != null;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
                isOpen = false;
            }

            return isOpen;
        }
    }

    public boolean close() {
        synchronized (Cache.class) {
            try {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    public boolean destroy() {
        synchronized (Cache.class) {
            // Opens this cache's database first, so destroy removes that database and not
            // whichever one the shared handle pointed at.
            if (open()) {
                try {
                    db.destroy();
                    return true;
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    public boolean write(T object) {
        synchronized (Cache.class) {
            boolean result = true;

            // A List is written item by item, and any other object goes under dbName:generateKey,
            // so dbName "user" and key "5" give "user:5"; returns false if the database won't open
            // or the object is null.
            if (open() && object != null) {
                if (object instanceof List) {
                    result = writeList((List) object);
                } else {
                    try {
                        db.put(String.format("%s:%s", dbName, this.generateKey(object)), object);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    private boolean writeList(List<T> items) {
        synchronized (Cache.class) {
            boolean result = true;
            if (open()) {
                if (items != null) {
                    // Stops at the first item that fails, including a null item, and items written
                    // before it stay in the database.
                    for (T entry : items) {
                        if (!write(entry)) {
                            result = false;
                            break;
                        }
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    public boolean writeMetadata(String metadataKey, Object metatdataValue) {
        synchronized (Cache.class) {
            boolean result;

            if (open() && metadataKey != null && metatdataValue != null) {

                try {
                    CacheMetadata cacheMetadata;
                    // Creates the metadata object the first time a value is written into this
                    // database.
                    if (db.countKeys(METADATA_KEY) == 0) {
                        cacheMetadata = new CacheMetadata();
                        db.put(METADATA_KEY, cacheMetadata);
                    } else {
                        cacheMetadata = db.getObject(METADATA_KEY, CacheMetadata.class);
                    }

                    // All values share one CacheMetadata object, which is read, changed and put
                    // back whole.
                    cacheMetadata.add(metadataKey, metatdataValue);

                    db.put(METADATA_KEY, cacheMetadata);

                    result = true;

                } catch (SnappydbException e) {
                    e.printStackTrace();
                    result = false;
                }

            } else {
                result = false;
            }

            return result;
        }
    }

    public Object readMetadata(String metadataKey) {
        synchronized (Cache.class) {
            Object metadataValue = null;

            if (open() && metadataKey != null) {

                try {
                    // Returns null when no metadata exists, the key is unknown or reading fails.
                    if (db.countKeys(METADATA_KEY) != 0) {
                        CacheMetadata cacheMetadata = db.getObject(METADATA_KEY, CacheMetadata.class);
                        if (cacheMetadata != null) {
                            metadataValue = cacheMetadata.get(metadataKey);
                        }
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            return metadataValue;
        }
    }

    public T read(int index, Class classType) {
        synchronized (Cache.class) {
            T object = null;

            if (open() && classType != null) {
                try {
                    // The index counts through keys in the order findKeys(dbName) returns them,
                    // and getKeyAtIndex gives null for an index past the end.
                    object = (T) db.getObject(getKeyAtIndex(index), classType);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            return object;
        }
    }

    public T read(String key, Class classType) {
        synchronized (Cache.class) {
            T object = null;

            if (open() && classType != null) {
                try {
                    // Reads only when the exact key exists. A missing key returns null.
                    if (db.exists(key)) {
                        object = (T) db.getObject(key, classType);
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            return object;
        }
    }

    public List<T> readAll(Class classType) {
        return readAll(classType, this.dbName);
    }

    public List<T> readAll(Class classType, String query) {
        synchronized (Cache.class) {
            // Returns an empty list, not null, when nothing matches or the database won't open.
            List<T> objects = new ArrayList<>();
            if (open() && classType != null && query != null) {
                try {
                    String[] keys = db.findKeys(query);
                    for (String key : keys) {
                        // A key that can't be read as classType adds a null entry, which is why
                        // callers filter out nulls.
                        objects.add(read(key, classType));
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            return objects;
        }
    }

    public boolean delete(int index) {
        return delete(getKeyAtIndex(index));
    }

    public boolean delete(T object) {
        synchronized (Cache.class) {
            // Rebuilds the stored key from the object, so the fields generateKey uses must be
            // unchanged since the object was written.
            return object != null && delete(String.format("%s:%s", dbName, generateKey(object)));
        }
    }

    /**
     * Deletes only when the exact key exists. If the key is missing, it returns false.
     */
    public boolean delete(String key) {
        synchronized (Cache.class) {
            boolean result = true;

            if (open() && key != null) {
                try {
                    if (db.exists(key)) {
                        db.del(key);
                    } else {
                        Log.d(TAG, String.format("delete() key %s not found", key));
                        result = false;
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    public boolean deleteAll() {
        return deleteAll(false);
    }

    public boolean deleteAll(boolean keepMetadata) {
        boolean result;

        // Destroying removes the whole database, metadata included, and then an empty one is
        // reopened; with keepMetadata the metadata object is read before the destroy and put back
        // after it.
        if (keepMetadata) {
            CacheMetadata cacheMetadata = null;

            try {
                if (open() && db.exists(METADATA_KEY)) {
                    cacheMetadata = db.getObject(METADATA_KEY, CacheMetadata.class);
                }

                if (destroy()) {
                    if (cacheMetadata != null && open()) {
                        db.put(METADATA_KEY, cacheMetadata);
                    }
                    result = open();
                } else {
                    result = false;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
                result = false;
            }

        } else {
            result = destroy() && open();
        }

        return result;
    }

    public int count() {
        synchronized (Cache.class) {
            int neumberOfKeys = -1;
            if (open()) {
                try {
                    // Counts keys under the dbName prefix; -1 means the database couldn't be
                    // opened or counting failed.
                    neumberOfKeys = db.countKeys(dbName);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }

            return neumberOfKeys;
        }
    }

    public void updateLastTimeChecked() {
        writeMetadata(LAST_UPDATE_CHECK_KEY, System.currentTimeMillis());
    }

    public long getLastTimeChecked() {
        Object metadata = readMetadata(LAST_UPDATE_CHECK_KEY);
        // Returns 0 when no check time is stored, for example right after deleteAll().
        return metadata != null && metadata instanceof Long
            ? (Long) metadata
            : 0;
    }

    private String getKeyAtIndex(int index) {
        synchronized (Cache.class) {
            String key = null;

            if (open()) {
                try {
                    String[] allKeys = db.findKeys(dbName);
                    // An index past the last key gives null.
                    if (index < allKeys.length) {
                        key = allKeys[index];
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }

            return key;
        }
    }

    private boolean isDifferentDb() {
        try {
            // Reads SnappyDB's private dbPath field by reflection; the path ends with the database
            // name, so a different ending means the handle belongs to another cache.
            Field dbPathVar = DBImpl.class.getDeclaredField("dbPath");
            dbPathVar.setAccessible(true);
            String dbPath = (String) dbPathVar.get(db);
            return dbPath != null && dbName != null && !dbPath.endsWith(dbName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // If the field can't be read, this reports false and the open handle is kept.
        return false;
    }

    /**
     * Gives the part of the key after "dbName:", and subclasses choose which fields make an entry
     * unique.
     */
    abstract protected String generateKey(T object);

    /**
     * Directory that holds the databases; GuideSpecificCache overrides it to keep each guide's
     * data under its bundle.
     */
    protected String getCacheLocationPath(Context context) {
        return FileUtil.getAppDataPath(context, CACHE_DIRECTORY);
    }
}
