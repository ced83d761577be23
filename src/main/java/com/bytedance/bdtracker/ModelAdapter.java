/*
 * Holds the database definition and runs each statement the same way: compile the subclass's SQL,
 * let the subclass bind the model, execute, and close the statement in finally. save chooses
 * between insert and update through the subclass's exists, so the subclass decides what counts as
 * already stored.
 */
package com.bytedance.bdtracker;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Maps one model class to its table: subclasses give the SQL and bind or read the columns, this class
 * runs the statements on the database. Values always go in as bound parameters.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    /** Binds the primary key at index 1 (the delete statement). */
    public abstract void bindToInsertValues(DbStatement statement, T model);

    /** Binds the non-key columns from index offset + 1 (the insert without id). */
    public abstract void bindToStatement(DbStatement statement, T model, int offset);

    /** Binds every column, the key first (the insert with id). */
    public abstract void bindToInsertStatement(DbStatement statement, T model);

    /**
     * Binds the parameters of getUpdateStatementQuery, including those of its WHERE.
     */
    public abstract void bindToUpdateStatement(DbStatement statement, T model);

    public abstract boolean exists(T model, DbWrapper wrapper);

    public abstract Number getPrimaryKey(T model);

    public abstract WhereCondition getPrimaryConditionClause(T model);

    public abstract void loadFromCursor(DbCursor cursor, T model);

    public abstract T newInstance();

    public abstract void setAutoIncrementingId(T model, Number id);

    public abstract Class<T> getModelClass();

    public abstract ModelQueriable<T> createModelQueriable();

    public abstract String getInsertStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getInsertWithoutIdQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getTableName();

    /**
     * Asks the definition for the writable database on every call; nothing is cached here.
     */
    SQLiteDatabase getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        // Wraps the current writable database for the subclass's existence query.
        return exists(model, new tg(getDatabase()));
    }

    /**
     * Inserts a model that has no row yet (the key is assigned by the database), otherwise updates its row.
     */
    public boolean save(T model) {
        if (exists(model)) {
            return update(model);
        }
        // A positive row id counts as inserted; the -1 of an ignored or failed insert makes save
        // return false.
        return insert(model) > 0;
    }

    public long insert(T model) {
        SQLiteStatement statement = getDatabase().compileStatement(getInsertWithoutIdQuery());
        try {
            // Offset 0, because the insert without id has no key parameter, so the first column
            // goes at index 1.
            bindToStatement(new rg(statement), model, 0);
            long id = statement.executeInsert();
            // executeInsert gives -1 when no row was written, and the model then keeps its old id.
            if (id > 0) {
                setAutoIncrementingId(model, id);
            }
            return id;
        } finally {
            // Closed in finally so that a bind or SQL exception does not leave the statement open;
            // a new one is compiled on each call.
            statement.close();
        }
    }

    public boolean update(T model) {
        SQLiteStatement statement = getDatabase().compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(new rg(statement), model);
            // True only when a row matched the key; updating a row that no longer exists returns
            // false and does not insert it.
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        SQLiteStatement statement = getDatabase().compileStatement(getDeleteStatementQuery());
        try {
            // The delete binds only the key, through the method that puts it at index 1.
            bindToInsertValues(new rg(statement), model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
