/*
 * Adds a where step to a table query.
 */
package com.bytedance.bdtracker;

/**
 * A query on one table; where adds conditions, all of which must hold.
 */
public class FromQuery<T> extends WhereQuery<T> {

    FromQuery(Class<T> table, String head) {
        super(table, head);
    }

    public WhereQuery<T> where(WhereCondition... conditions) {
        // Each condition is ANDed onto the inherited where clause, also across repeated calls.
        // Passing none leaves the clause unchanged, and this is returned for chaining.
        for (WhereCondition condition : conditions) {
            where.and(condition);
        }
        return this;
    }
}
