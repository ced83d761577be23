/*
 * A thin DbCursor subclass whose short-named methods forward column reads by name to getInt,
 * getLong and getString.
 */
package com.bytedance.bdtracker;

import android.database.Cursor;

/**
 * DbCursor under the generated adapters' names: e = getInt, h = getLong, k = getString.
 */
public class ug extends DbCursor {

    /**
     * The constructor is package-private, so only code in this package can create one.
     */
    ug(Cursor cursor) {
        super(cursor);
    }

    public int e(String column) {
        return getInt(column);
    }

    public long h(String column) {
        return getLong(column);
    }

    public String k(String column) {
        return getString(column);
    }
}
