/*
 * Joins the given columns' query text with commas into a SELECT list and hands it to FromQuery
 * along with the table.
 */
package com.bytedance.bdtracker;

/**
 * SELECT of the given columns (all when none are given).
 */
public class Query2 {

    private final String columns;

    public Query2(Condition... columns) {
        StringBuilder sb = new StringBuilder();
        for (Condition column : columns) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(column.getQuery());
        }
        // No columns gives *, so new Query2() gives SELECT *; two columns give `uid`, `is_read`.
        this.columns = sb.length() == 0 ? "*" : sb.toString();
    }

    public <T> FromQuery<T> from(Class<T> table) {
        return new FromQuery<>(table, "SELECT " + columns);
    }
}
