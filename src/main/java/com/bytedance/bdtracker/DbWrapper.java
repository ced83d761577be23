/*
 * Holds the SQLiteDatabase a query uses; it neither opens nor closes it.
 */
package com.bytedance.bdtracker;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open database a query runs on.
 */
public class DbWrapper {

    final SQLiteDatabase database;

    DbWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
