/*
 * Builds one ORDER BY term from a quoted column and a direction.
 */
package com.bytedance.bdtracker;

/**
 * Sort order on one column, ascending unless descending() is called.
 */
public class OrderBy {

    final NameAlias column;

    boolean descending;

    OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    public OrderBy descending() {
        descending = true;
        // Returns this so it can be chained after fromNameAlias.
        return this;
    }

    String getQuery() {
        // For example message_time made descending gives `message_time` DESC.
        return column.getQuery() + (descending ? " DESC" : " ASC");
    }
}
