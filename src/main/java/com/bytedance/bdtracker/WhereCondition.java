/*
 * Builds a SQL WHERE fragment and keeps its positional arguments in the same order as the
 * placeholders. and/or append another condition's text in parentheses and its arguments after this
 * one's, then return this same mutated instance.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE condition with its parameter values: one comparison, or a group joined with and / or.
 */
public class WhereCondition {

    /**
     * Grows in place with each join; WhereQuery appends it after " WHERE " only when it is
     * non-empty.
     */
    final StringBuilder sql = new StringBuilder();

    /**
     * One value per placeholder, in text order; WhereQuery binds them in this order.
     */
    final List<Object> args = new ArrayList<>();

    WhereCondition() {
    }

    WhereCondition(String sql, Object value) {
        this.sql.append(sql);
        args.add(value);
    }

    public static WhereCondition clause() {
        return new WhereCondition();
    }

    public WhereCondition and(WhereCondition condition) {
        return join(" AND ", condition);
    }

    public WhereCondition or(WhereCondition condition) {
        return join(" OR ", condition);
    }

    private WhereCondition join(String operator, WhereCondition condition) {
        // Joining an empty condition adds no operator, no empty parentheses and no arguments.
        if (condition.sql.length() == 0) {
            return this;
        }
        // No operator before the first part, so clause().and(a).or(b) yields "(a) OR (b)".
        if (sql.length() > 0) {
            sql.append(operator);
        }
        sql.append('(').append(condition.sql).append(')');
        args.addAll(condition.args);
        return this;
    }
}
