/*
 * Assembles a statement from a head, the model adapter's table name, an optional WHERE from the
 * shared condition and an optional ORDER BY. It then runs that statement on the table's database.
 * Reads go through a cursor that is always closed afterwards, and the adapter's queriable turns
 * the rows into models. Single and existence checks reuse the same SQL and arguments with a
 * different head or a narrower result.
 */
package com.bytedance.bdtracker;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 * Runs a query on its table's database, the condition values bound as parameters.
 */
public class WhereQuery<T> {

    final Class<T> table;

    final String head;

    /**
     * Starts empty, so no WHERE is written until a condition with text is joined into it.
     */
    final WhereCondition where = WhereCondition.clause();

    /**
     * Null means no ORDER BY; the last value set wins.
     */
    OrderBy orderBy;

    WhereQuery(Class<T> table, String head) {
        this.table = table;
        this.head = head;
    }

    public WhereQuery<T> orderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    String getQuery(ModelAdapter<T> adapter, String head) {
        // Order is fixed: head, FROM table, WHERE, then ORDER BY, as SQL requires.
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(adapter.getTableName());
        if (where.sql.length() > 0) {
            sql.append(" WHERE ").append(where.sql);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy.getQuery());
        }
        return sql.toString();
    }

    /**
     * Each argument becomes text via String.valueOf, so a null value is bound as the string
     * "null"; order matches the placeholders.
     */
    private String[] args() {
        String[] args = new String[where.args.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(where.args.get(i));
        }
        return args;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = adapter.getDatabase().rawQuery(getQuery(adapter, head), args());
        try {
            return adapter.createModelQueriable().load(adapter, new ug(cursor));
        } finally {
            cursor.close();
        }
    }

    public T querySingle() {
        List<T> list = queryList();
        // Loads every matching row and returns the first, or null when none match.
        return list.isEmpty() ? null : list.get(0);
    }

    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        // Unlike the reads, the arguments are bound as the original objects, not converted to
        // strings.
        adapter.getDatabase().execSQL(getQuery(adapter, head), where.args.toArray());
    }

    /**
     * Whether any row matches, whatever the query selects.
     */
    public boolean exists(DbWrapper wrapper) {
        // Runs on the wrapper's database, not the adapter's; "SELECT 1" keeps the same WHERE, and
        // moveToFirst is false on an empty result.
        Cursor cursor = wrapper.database.rawQuery(getQuery(FlowManager.getModelAdapter(table), "SELECT 1"), args());
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
