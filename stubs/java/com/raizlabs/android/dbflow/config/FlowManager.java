package com.raizlabs.android.dbflow.config;

import com.bytedance.bdtracker.ModelAdapter;
import com.bytedance.bdtracker.hg;

/**
 * Stand-in for DBFlow's FlowManager: holds the app's database and hands out the model adapter of a
 * table class. The app calls init(database) once at start (App.onCreate).
 */
public final class FlowManager {

    private static DatabaseDefinition database;

    private FlowManager() {
    }

    public static void init(DatabaseDefinition databaseDefinition) {
        if (database != null) {
            database.close();
        }
        database = databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        if (database == null) {
            throw new IllegalStateException("FlowManager is not initialized");
        }
        ModelAdapter<T> adapter = database.getModelAdapter(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No model adapter for " + table.getName());
        }
        return adapter;
    }

    /**
     * getModelAdapter, for the tables whose adapters are hg (the app's generated adapters).
     */
    public static <T> hg<T> g(Class<T> table) {
        return (hg<T>) getModelAdapter(table);
    }
}
