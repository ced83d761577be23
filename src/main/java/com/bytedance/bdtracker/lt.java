/*
 * Keeps string pairs in a properties file. The file is loaded once, when a folder's store is first
 * requested, and rewritten in full after every change. Stores are cached by absolute folder path,
 * so all callers asking for the same folder share one instance and its lock.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A key-value store kept in a file ("kv.properties") in a folder; one store per folder.
 */
public class lt {
    private static final Map<String, lt> stores = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private lt(File dir) {
        // Creates the folder if it is missing. A failure here is not reported; a later save would
        // then print its IOException.
        dir.mkdirs();
        file = new File(dir, "kv.properties");
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                // A read error is only printed, and the store starts with whatever was loaded
                // before the error, possibly nothing.
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The app's own store, in its files folder. */
    public static lt a(Context context) {
        return c(context.getFilesDir());
    }

    public static synchronized lt c(File dir) {
        String key = dir.getAbsolutePath();
        lt store = stores.get(key);
        if (store == null) {
            store = new lt(dir);
            stores.put(key, store);
        }
        return store;
    }

    public synchronized String g(String key) {
        return values.getProperty(key);
    }

    public synchronized void k(String key, String value) {
        // A null value deletes the key, because Properties rejects null values.
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        // Every write rewrites the whole file, so many writes in a row each cost a full save.
        save();
    }

    public synchronized void o(String key) {
        values.remove(key);
        save();
    }

    private void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
