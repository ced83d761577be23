/*
 * Wraps a Cursor that it never closes and reads columns of whatever row the caller has moved it
 * to.
 */
package com.bytedance.bdtracker;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name; a missing or NULL column reads as 0 or null.
 */
public class DbCursor {

    final Cursor cursor;

    DbCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getInt(String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an unknown name; a NULL value and a stored 0 both read as 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public long getLong(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    public String getString(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
