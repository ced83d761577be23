/*
 * Binds values into an SQLite statement for DbStatement and turns a null string into bindNull; f
 * and d only call the interface methods.
 */
package com.bytedance.bdtracker;

import android.database.sqlite.SQLiteStatement;

/**
 * DbStatement over an SQLite statement; f and d are bindLong and bindString. A null text binds NULL.
 */
public class rg implements DbStatement {

    private final SQLiteStatement statement;

    /**
     * Package-private, so only code in this package wraps statements.
     */
    rg(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        // SQLiteStatement.bindString throws on a null value, so null is bound through bindNull.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void f(int index, long value) {
        bindLong(index, value);
    }

    public void d(int index, String value) {
        bindString(index, value);
    }
}
