/*
 * Thin wrapper over one SharedPreferences file opened with mode 0 (private): getters return a
 * fixed fallback when a key is missing, and each put or remove is applied at once through a single
 * shared editor.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    public SpHelper(Context context, String fileName) {
        this.sp = context.getSharedPreferences(fileName, 0);
        // One editor is kept for the life of the object and reused by every write method.
        this.editor = this.sp.edit();
        this.editor.apply();
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public boolean getBooleanOr(String key, boolean defRet) {
        return this.sp.getBoolean(key, defRet);
    }

    public int getInt(String key) {
        // -1 is also the fallback here and in getLong, so a stored -1 cannot be told apart from a
        // missing key.
        return getIntOr(key, -1);
    }

    public int getIntOr(String key, int defRet) {
        return this.sp.getInt(key, defRet);
    }

    public long getLong(String key) {
        return getLongOr(key, -1L);
    }

    public long getLongOr(String key, long defRet) {
        return this.sp.getLong(key, defRet);
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }

    public String getStringOr(String key, String defRet) {
        return this.sp.getString(key, defRet);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory immediately and writes to disk in the background, so no success
        // result is returned.
        this.editor.putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        this.editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }

    public void remove(String key) {
        this.editor.remove(key).apply();
    }
}
