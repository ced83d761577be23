/*
 * Names a table column and builds WHERE pieces from it; for example isRead.eq(0) gives `is_read`=?
 * with 0 held as the bound value.
 */
package com.bytedance.bdtracker;

/**
 * A column of a table; eq and greaterThan make conditions on it with the value as a bound parameter.
 */
public class Property<T> implements Condition {

    final Class<?> table;

    final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    /**
     * The value is kept beside the SQL text in the WhereCondition, not written into it.
     */
    public WhereCondition eq(T value) {
        return new WhereCondition(getQuery() + "=?", value);
    }

    public WhereCondition greaterThan(T value) {
        return new WhereCondition(getQuery() + ">?", value);
    }

    @Override
    public String getQuery() {
        return "`" + name + "`";
    }
}
