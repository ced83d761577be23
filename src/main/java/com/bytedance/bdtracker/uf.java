/*
 * Adds columns to an existing table, one ALTER TABLE statement at a time. migrate clears the
 * collected list, then calls the subclass's c(), which registers columns through d(). It then
 * looks up the table name from the DBFlow model adapter of the class given to the constructor.
 * Finally it runs one ADD COLUMN per column, in the order they were declared.
 */
package com.bytedance.bdtracker;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A migration that adds columns to a model's table: c() declares them with d(type, column), migrate
 * runs the ALTER TABLE statements.
 */
public abstract class uf<T> {

    private final Class<T> table;

    private final List<String> columns = new ArrayList<>();

    public uf(Class<T> table) {
        this.table = table;
    }

    public abstract void c();

    public uf<T> d(ye type, String columnName) {
        // The column name is quoted in backticks and the SQL type is the enum constant's name, so
        // d(ye.TEXT, "note") yields "`note` TEXT".
        columns.add("`" + columnName + "` " + type.name());
        return this;
    }

    public void migrate(SQLiteDatabase db) {
        // Clearing first means a second migrate call does not repeat columns collected by an
        // earlier run.
        columns.clear();
        c();
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        for (String column : columns) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
        }
    }
}
