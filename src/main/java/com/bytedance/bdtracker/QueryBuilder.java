/*
 * Hands FromQuery the table and the bare DELETE keyword.
 */
package com.bytedance.bdtracker;

/**
 * DELETE of the rows that match.
 */
public class QueryBuilder {

    public <T> FromQuery<T> from(Class<T> table) {
        return new FromQuery<>(table, "DELETE");
    }
}
