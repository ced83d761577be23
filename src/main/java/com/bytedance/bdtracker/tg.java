/*
 * Wraps an SQLiteDatabase by handing it to the DbWrapper constructor, adding nothing; it can only
 * be built within this package.
 */
package com.bytedance.bdtracker;

import android.database.sqlite.SQLiteDatabase;

/**
 * DbWrapper as the generated adapters name it.
 */
public class tg extends DbWrapper {

    tg(SQLiteDatabase database) {
        super(database);
    }
}
