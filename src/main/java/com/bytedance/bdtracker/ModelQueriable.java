/*
 * Builds a list with one fresh model per remaining cursor row, each created and filled through the
 * adapter.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the rows of a query into models, one per row, through the table's adapter.
 */
public abstract class ModelQueriable<T> {

    public List<T> load(ModelAdapter<T> adapter, DbCursor cursor) {
        List<T> list = new ArrayList<>();
        // Starts from the cursor's current position; an empty or fully read cursor gives an empty
        // list.
        while (cursor.cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            list.add(model);
        }
        return list;
    }
}
