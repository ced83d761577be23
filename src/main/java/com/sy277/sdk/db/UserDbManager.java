/*
 * Writes UserBean accounts, keyed by username and tag, into DbHelper's user table through a single
 * instance created when the class loads.
 */
package com.sy277.sdk.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Saves the accounts that logged in on this device, per app tag, in the SDK's database (DbHelper).
 */
public class UserDbManager {

    private static final UserDbManager instance = new UserDbManager();

    public static UserDbManager getInstance() {
        return instance;
    }

    /** Adds the account, or refreshes its password and time. */
    public void saveUser(UserBean user, String tag) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("tag", tag);
        values.put("password", user.getPassword());
        values.put("time", user.getTime());
        // CONFLICT_REPLACE on the (username, tag) key means saving the same account twice under
        // one tag leaves one row, while saving it under a second tag adds another row.
        DbHelper.getInstance().getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
