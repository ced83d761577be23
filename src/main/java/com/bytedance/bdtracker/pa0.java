/*
 * Base for bulletin adapters. Subclasses give the item count through a() and each item's view
 * through c(position), reading the context a and list b kept by the constructor; b(layoutId)
 * inflates an item layout for them.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Adapter of a bulletin (scrolling notice) view: item count and the view of each item.
 */
public abstract class pa0<T> {
    protected Context a;
    protected List<T> b;

    public pa0(Context context, List<T> data) {
        this.a = context;
        this.b = data;
    }

    /** 条目数 */
    public abstract int a();

    /** inflates an item layout */
    public View b(int layoutId) {
        // Inflates with no parent, so the root's layout parameters from the XML are not applied
        // until the view is added somewhere.
        return LayoutInflater.from(a).inflate(layoutId, null);
    }

    /** 条目视图 */
    public abstract View c(int position);
}
