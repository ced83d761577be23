/*
 * Binds parameters and receives result notifications. The three result methods are empty defaults,
 * so an implementation overrides only the ones it needs.
 */
package com.bytedance.bdtracker;

/**
 * A compiled statement whose parameters are bound by index (from 1). It also takes the result of a
 * database operation: a code and, when there is one, a text about it.
 */
public interface DbStatement {

    void bindLong(int index, long value);

    void bindString(int index, String value);

    default void onResult(int dbResultCode, String information) {
    }

    default void onResultWithInformation(int dbResultCode, String information) {
    }

    default void onResultWithoutInformation(int dbResultCode) {
    }
}
