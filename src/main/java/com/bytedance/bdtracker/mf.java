/*
 * Wraps OrderBy under short names: e builds one for a column, and b switches it to descending
 * order, returning this for chaining.
 */
package com.bytedance.bdtracker;

/**
 * OrderBy as the generated code names it: e = fromNameAlias, b = descending.
 */
public class mf extends OrderBy {

    mf(NameAlias column) {
        super(column);
    }

    public static mf e(NameAlias column) {
        return new mf(column);
    }

    public mf b() {
        descending();
        return this;
    }
}
