/*
 * Single-method interface, so a lambda returning the SQL text can implement it.
 */
package com.bytedance.bdtracker;

/**
 * A piece of a query that is written out as SQL, such as a column.
 */
public interface Condition {

    String getQuery();
}
