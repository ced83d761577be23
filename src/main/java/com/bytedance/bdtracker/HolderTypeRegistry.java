/*
 * Pairs item classes with their ItemDelegates in two parallel lists, so a class's index in one
 * list finds its delegate in the other.
 */
package com.bytedance.bdtracker;

import com.sy277.app.base.holder.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

public class HolderTypeRegistry {
    private final List<Class<?>> types;
    private final List<ItemDelegate<?, ?>> holders;

    public HolderTypeRegistry() {
        this.types = new ArrayList<>();
        this.holders = new ArrayList<>();
    }

    /**
     * Returns the position of the first registration equal to exactly this class, or -1;
     * subclasses do not match.
     */
    public int getTypeIndex(Class<?> type) {
        int index = this.types.indexOf(type);
        if (index != -1) {
            return index;
        }
        return -1;
    }

    public ItemDelegate<?, ?> getHolder(int position) {
        return this.holders.get(position);
    }

    /**
     * Appends without checking for duplicates, so a class registered twice keeps resolving to its
     * first delegate.
     */
    public <T> void register(Class<? extends T> type, ItemDelegate<T, ?> holder) {
        this.types.add(type);
        this.holders.add(holder);
    }
}
