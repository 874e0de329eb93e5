/*
 * Holds values on disk in a DiskLruCache in the app cache directory, with one stream per entry.
 * Subclasses supply read and write to convert between the stream and the stored type. Callers use
 * put and get with any string key, and the key's hash code is stored instead of the key.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.sydato.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DiskCache<IN, OUT> {
    private static final int INDEX = 0;

    private final DiskLruCache diskLruCache;

    private static int getAppVersion(Context context) {
        // DiskLruCache discards existing entries when the app version passed to open changes, so a
        // new gb_version value empties the cache.
        return context.getResources().getInteger(R.integer.gb_version);
    }

    public DiskCache(Context context, int size) throws IOException {
        diskLruCache = DiskLruCache.open(
                context.getCacheDir(), getAppVersion(context), 1, size);
    }

    public void close() throws IOException {
        diskLruCache.close();
    }

    public OUT get(String key) throws IOException {
        // Keys are replaced by the decimal form of their hash code, so "abc" is stored as "96354".
        // Two keys with the same hash code share one entry.
        key = String.valueOf(key.hashCode());

        DiskLruCache.Snapshot snapshot = diskLruCache.get(key);

        OUT value;

        if (snapshot == null) {
            value = null;
        } else {
            value = read(snapshot.getInputStream(INDEX));
            diskLruCache.flush();
        }

        return value;
    }

    public void put(String key, IN value) throws IOException {
        key = String.valueOf(key.hashCode());

        // edit returns null while another edit of the same entry is open, and in that case the
        // value is not written.
        DiskLruCache.Editor editor = diskLruCache.edit(key);
        if (editor != null) {
            write(value, editor.newOutputStream(INDEX));
            editor.commit();
            diskLruCache.flush();
        }
    }

    protected abstract OUT read(InputStream stream);
    protected abstract void write(IN value, OutputStream stream);
}
