/*
 * Provides one shared SQLiteOpenHelper on App.instance that creates a version-1 schema with two
 * tables. UserDbManager writes account rows through getInstance(), and saveValue stores
 * timestamped strings. Both tables have primary keys, so the replace-on-conflict inserts update an
 * existing row instead of adding a duplicate.
 */
package com.sy277.sdk.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sy277.app.App;

/**
 * The SDK's local database: the accounts saved at login (table user, UserDbManager) and single saved values
 * (table saved_value).
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile DbHelper instance;

    private DbHelper() {
        super(App.instance, "sdk.db", null, 1);
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) instance = new DbHelper();
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is the pair of username and tag, so the same username can be saved once under
        // each tag.
        db.execSQL("CREATE TABLE user (username TEXT NOT NULL, tag TEXT NOT NULL, password TEXT, time INTEGER, PRIMARY KEY (username, tag))");
        db.execSQL("CREATE TABLE saved_value (value TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveValue(String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("time", System.currentTimeMillis());
        // Because value is the primary key, saving a string that is already stored replaces its
        // row, which only refreshes its time.
        getWritableDatabase().insertWithOnConflict("saved_value", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
