/*
 * Static helper that merges conditions into one.
 */
package com.bytedance.bdtracker;

/**
 * Joins several columns into one comma separated column list.
 */
public final class Conditions {

    private Conditions() {
    }

    public static Condition combine(Condition... conditions) {
        StringBuilder sb = new StringBuilder();
        for (Condition condition : conditions) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // Each getQuery is called once, here, and the result is fixed, so later changes to a
            // condition do not reach it. Columns id and name give "id, name"; no columns give "".
            sb.append(condition.getQuery());
        }
        String query = sb.toString();
        return () -> query;
    }
}
