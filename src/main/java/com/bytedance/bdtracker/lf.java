/*
 * Wraps WhereCondition under short names: p makes an empty condition, and n joins another one with
 * and, returning this for chaining.
 */
package com.bytedance.bdtracker;

/**
 * WhereCondition as the generated adapters name it: p = clause, n = and.
 */
public class lf extends WhereCondition {

    public static lf p() {
        return new lf();
    }

    public lf n(WhereCondition condition) {
        and(condition);
        return this;
    }
}
