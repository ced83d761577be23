/*
 * Wraps a bare column name and writes it in backquotes, e.g. is_read becomes `is_read`, for ORDER
 * BY terms and column lists.
 */
package com.bytedance.bdtracker;

/**
 * A column name, quoted when written into a query.
 */
public class NameAlias implements Condition {

    final String name;

    NameAlias(String name) {
        this.name = name;
    }

    public static NameAlias of(String name) {
        return new NameAlias(name);
    }

    @Override
    public String getQuery() {
        return "`" + name + "`";
    }
}
