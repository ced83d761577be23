package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.bdtracker.ModelAdapter;
import com.bytedance.bdtracker.uf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DBFlow's DatabaseDefinition: one SQLite database file, its tables (one model adapter
 * each, created from the adapter's creation query) and the migrations run when its version rises.
 */
public class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();

    private final Map<Integer, List<uf<?>>> migrations = new LinkedHashMap<>();

    private final SQLiteOpenHelper helper;

    public DatabaseDefinition(Context context, String name, int version) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : adapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
                for (int v = oldVersion + 1; v <= newVersion; v++) {
                    List<uf<?>> list = migrations.get(v);
                    if (list != null) {
                        for (uf<?> migration : list) {
                            migration.migrate(db);
                        }
                    }
                }
            }
        };
    }

    public void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    public void addMigration(int version, uf<?> migration) {
        List<uf<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) adapters.get(table);
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }
}
