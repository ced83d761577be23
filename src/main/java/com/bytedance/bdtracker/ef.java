/*
 * Short-named, chainable wrappers over FromQuery. Each one calls the inherited where, orderBy,
 * queryList, querySingle or exists. The builder wrappers return this typed as ef so that calls can
 * keep chaining.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * FromQuery as the generated code names it: q = where, p = orderBy, m = queryList, n = querySingle,
 * g = exists.
 */
public class ef<T> extends FromQuery<T> {

    ef(Class<T> table, String head) {
        super(table, head);
    }

    /**
     * The conditions are handed unchanged to the inherited where.
     */
    public ef<T> q(WhereCondition... conditions) {
        where(conditions);
        return this;
    }

    public ef<T> p(OrderBy orderBy) {
        orderBy(orderBy);
        return this;
    }

    public List<T> m() {
        return queryList();
    }

    public T n() {
        return querySingle();
    }

    /**
     * The tg argument is passed straight to the inherited exists.
     */
    public boolean g(tg wrapper) {
        return exists(wrapper);
    }
}
