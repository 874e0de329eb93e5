package com.snappydb.internal;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.snappydb.DB;
import com.snappydb.KeyIterator;
import com.snappydb.SnappydbException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for SnappyDB's store (snappydb-lib 0.5.2), whose LevelDB core is an Android native
 * library that a JVM cannot load. It keeps the same contract in plain Java: keys in sorted order,
 * values as bytes (objects through Kryo, as the library writes them), the whole store saved to
 * one file in the database's directory on every change and read back when it is opened. The
 * iterator methods, which the app does not call, are not provided.
 */
public class DBImpl implements DB {

    private String dbPath;
    private Kryo kryo;
    private final TreeMap<String, byte[]> data = new TreeMap<>();
    private boolean open;

    public DBImpl(String path, Kryo... kryo) throws SnappydbException {
        this.dbPath = path;
        this.kryo = kryo != null && kryo.length > 0 ? kryo[0] : new Kryo();
        this.kryo.setAsmEnabled(true);
        File file = file();
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    String key = in.readUTF();
                    byte[] value = new byte[in.readInt()];
                    in.readFully(value);
                    data.put(key, value);
                }
            } catch (IOException e) {
                throw new SnappydbException("Could not read the database " + path + ": " + e.getMessage());
            }
        }
        open = true;
    }

    private File file() {
        return new File(dbPath, "store.db");
    }

    private void save() throws SnappydbException {
        File file = file();
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(data.size());
            for (Map.Entry<String, byte[]> entry : data.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
        } catch (IOException e) {
            throw new SnappydbException("Could not write the database " + dbPath + ": " + e.getMessage());
        }
    }

    private void checkArgs(String key, Object value) throws SnappydbException {
        if (!open) throw new SnappydbException("The database is closed");
        if (key == null || key.isEmpty()) throw new SnappydbException("Key must not be empty");
        if (value == null) throw new SnappydbException("Value must not be null");
    }

    private void putBytes(String key, byte[] value) throws SnappydbException {
        checkArgs(key, value);
        data.put(key, value);
        save();
    }

    private byte[] bytes(String key) throws SnappydbException {
        checkArgs(key, key);
        byte[] value = data.get(key);
        if (value == null) throw new SnappydbException("Failed to get a value: NotFound: " + key);
        return value;
    }

    private byte[] write(Object value) throws SnappydbException {
        checkArgs("value", value);
        Output output = new Output(256, -1);
        kryo.writeObject(output, value);
        return output.toBytes();
    }

    private <T> T read(String key, Class<T> type) throws SnappydbException {
        try {
            return kryo.readObject(new Input(bytes(key)), type);
        } catch (RuntimeException e) {
            throw new SnappydbException("Could not read " + key + " as " + type.getName() + ": " + e.getMessage());
        }
    }

    @Override public void close() { open = false; }

    @Override public void destroy() throws SnappydbException {
        data.clear();
        open = false;
        File file = file();
        if (file.exists() && !file.delete()) throw new SnappydbException("Could not destroy " + dbPath);
    }

    @Override public boolean isOpen() { return open; }

    @Override public void put(String key, byte[] value) throws SnappydbException { putBytes(key, value); }
    @Override public void put(String key, String value) throws SnappydbException {
        checkArgs(key, value);
        putBytes(key, value.getBytes(StandardCharsets.UTF_8));
    }
    @Override public void put(String key, Serializable value) throws SnappydbException { putBytes(key, write(value)); }
    @Override public void put(String key, Serializable[] value) throws SnappydbException { putBytes(key, write(value)); }
    @Override public void put(String key, Object value) throws SnappydbException { putBytes(key, write(value)); }
    @Override public void put(String key, Object[] value) throws SnappydbException { putBytes(key, write(value)); }
    @Override public void putInt(String key, int value) throws SnappydbException { put(key, String.valueOf(value)); }
    @Override public void putShort(String key, short value) throws SnappydbException { put(key, String.valueOf(value)); }
    @Override public void putBoolean(String key, boolean value) throws SnappydbException { put(key, String.valueOf(value)); }
    @Override public void putDouble(String key, double value) throws SnappydbException { put(key, String.valueOf(value)); }
    @Override public void putFloat(String key, float value) throws SnappydbException { put(key, String.valueOf(value)); }
    @Override public void putLong(String key, long value) throws SnappydbException { put(key, String.valueOf(value)); }

    @Override public void del(String key) throws SnappydbException {
        checkArgs(key, key);
        data.remove(key);
        save();
    }

    @Override public String get(String key) throws SnappydbException { return new String(bytes(key), StandardCharsets.UTF_8); }
    @Override public byte[] getBytes(String key) throws SnappydbException { return bytes(key); }
    @Override public <T extends Serializable> T get(String key, Class<T> type) throws SnappydbException { return read(key, type); }
    @Override public <T> T getObject(String key, Class<T> type) throws SnappydbException { return read(key, type); }

    @SuppressWarnings("unchecked")
    @Override public <T extends Serializable> T[] getArray(String key, Class<T> type) throws SnappydbException {
        return (T[]) read(key, Array.newInstance(type, 0).getClass());
    }

    @SuppressWarnings("unchecked")
    @Override public <T> T[] getObjectArray(String key, Class<T> type) throws SnappydbException {
        return (T[]) read(key, Array.newInstance(type, 0).getClass());
    }

    private String number(String key) throws SnappydbException {
        String value = get(key);
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new SnappydbException(key + " holds no number");
        }
        return value;
    }

    @Override public short getShort(String key) throws SnappydbException { return Short.parseShort(number(key)); }
    @Override public int getInt(String key) throws SnappydbException { return Integer.parseInt(number(key)); }
    @Override public boolean getBoolean(String key) throws SnappydbException { return Boolean.parseBoolean(get(key)); }
    @Override public double getDouble(String key) throws SnappydbException { return Double.parseDouble(number(key)); }
    @Override public long getLong(String key) throws SnappydbException { return Long.parseLong(number(key)); }
    @Override public float getFloat(String key) throws SnappydbException { return Float.parseFloat(number(key)); }

    @Override public boolean exists(String key) throws SnappydbException {
        checkArgs(key, key);
        return data.containsKey(key);
    }

    @Override public String[] findKeys(String prefix) throws SnappydbException { return findKeys(prefix, 0, Integer.MAX_VALUE); }
    @Override public String[] findKeys(String prefix, int offset) throws SnappydbException { return findKeys(prefix, offset, Integer.MAX_VALUE); }

    @Override public String[] findKeys(String prefix, int offset, int limit) throws SnappydbException {
        checkArgs(prefix, prefix);
        List<String> keys = new ArrayList<>();
        int index = 0;
        for (String key : data.tailMap(prefix, true).keySet()) {
            if (!key.startsWith(prefix) || keys.size() >= limit) break;
            if (index++ >= offset) keys.add(key);
        }
        return keys.toArray(new String[0]);
    }

    @Override public int countKeys(String prefix) throws SnappydbException { return findKeys(prefix).length; }

    @Override public String[] findKeysBetween(String start, String end) throws SnappydbException { return findKeysBetween(start, end, 0, Integer.MAX_VALUE); }
    @Override public String[] findKeysBetween(String start, String end, int offset) throws SnappydbException { return findKeysBetween(start, end, offset, Integer.MAX_VALUE); }

    @Override public String[] findKeysBetween(String start, String end, int offset, int limit) throws SnappydbException {
        checkArgs(start, end);
        List<String> keys = new ArrayList<>();
        int index = 0;
        for (String key : data.subMap(start, true, end, true).keySet()) {
            if (keys.size() >= limit) break;
            if (index++ >= offset) keys.add(key);
        }
        return keys.toArray(new String[0]);
    }

    @Override public int countKeysBetween(String start, String end) throws SnappydbException { return findKeysBetween(start, end).length; }

    /**
     * Each iterator method throws UnsupportedOperationException in this stub, while SnappyDB
     * returns a KeyIterator over the store's keys; use findKeys or findKeysBetween here instead.
     */
    @Override public KeyIterator allKeysIterator() { throw new UnsupportedOperationException("not in the stand-in"); }
    @Override public KeyIterator allKeysReverseIterator() { throw new UnsupportedOperationException("not in the stand-in"); }
    @Override public KeyIterator findKeysIterator(String prefix) { throw new UnsupportedOperationException("not in the stand-in"); }
    @Override public KeyIterator findKeysReverseIterator(String prefix) { throw new UnsupportedOperationException("not in the stand-in"); }
    @Override public KeyIterator findKeysBetweenIterator(String start, String end) { throw new UnsupportedOperationException("not in the stand-in"); }
    @Override public KeyIterator findKeysBetweenReverseIterator(String start, String end) { throw new UnsupportedOperationException("not in the stand-in"); }

    @Override public Kryo getKryoInstance() { return kryo; }
}
