/*
 * Only forwards: b returns what eq gives for the value, and f passes the inherited column name to
 * jf.l.
 */
package com.bytedance.bdtracker;

/**
 * Property as the generated adapters name it: b = eq, f = the column's NameAlias.
 */
public class tf<T> extends Property<T> {

    public tf(Class<?> table, String name) {
        super(table, name);
    }

    public WhereCondition b(T value) {
        return eq(value);
    }

    public jf f() {
        return jf.l(name);
    }
}
