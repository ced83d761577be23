/*
 * Static entry points for queries. newCondition returns a QueryBuilder, where wraps the given
 * conditions in a Query2, and whereJoined first merges them with Conditions.combine.
 */
package com.bytedance.bdtracker;

import androidx.annotation.NonNull;

public class ConditionFactory {

    @NonNull
    public static QueryBuilder newCondition() {
        return new QueryBuilder();
    }

    @NonNull
    public static Query2 where(Condition ... conditions) {
        return new Query2(conditions);
    }

    @NonNull
    public static Query2 whereJoined(Condition ... conditions) {
        return new Query2(Conditions.combine(conditions));
    }
}
