/*
 * Adapts a list of mixed item types to RecyclerView by routing each item to an ItemDelegate chosen
 * by the item's class. The Builder fills a HolderTypeRegistry with class-to-delegate pairs, and
 * the adapter keeps only that registry. An item's view type is the registry's index for its
 * runtime class, and that index is how creation, binding, ids and holder lifecycle callbacks find
 * their delegate. The extras map is shared state that is passed to a delegate whenever a holder is
 * created. Item changes notify RecyclerView only in addAll, addData and clear, while clearItems
 * and replaceItems stay silent.
 */
package com.sy277.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.HolderTypeRegistry;
import com.sy277.app.base.holder.ItemDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<T> items;
    private HolderTypeRegistry typeRegistry;
    /**
     * Keyed values passed to each delegate at holder creation. putExtra drops null values, so a
     * key cannot be cleared through it.
     */
    public HashMap<Integer, Object> extras = new HashMap<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;


    /**
     * Takes only the builder's registry; the item list starts as a new empty list, and the
     * listeners start unset.
     */
    public BaseRecyclerAdapter(Builder builder) {
        Objects.requireNonNull(builder);
        items = new ArrayList<>();
        this.typeRegistry = builder.typeRegistry;
    }

    private ItemDelegate getTypeHolder(@NonNull RecyclerView.ViewHolder holder) {
        return typeRegistry.getHolder(holder.getItemViewType());
    }

    /**
     * Notifies only the appended range. For example, 40 existing items plus a 20-item list gives
     * start 40 and count 20. A null list throws NullPointerException.
     */
    public void addAll(List<T> items) {
        Objects.requireNonNull(items);
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    /**
     * Appends at the end and notifies that one position; a null item throws.
     */
    public void addData(T item) {
        Objects.requireNonNull(item);
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void clearItems() {
        // Sends no notification, so callers must notify afterwards, as clear does.
        this.items.clear();
    }

    public void addAllData(List<T> items) {
        addAll(items);
    }

    /**
     * Clears the items and refreshes the list.
     */
    public void clear() {
        clearItems();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /**
     * Returns the backing list itself, so changes made through it bypass any notification.
     */
    public List<?> getItems() {
        return items;
    }

    public int getItemType(@NonNull Object data) {
        // Uses the exact runtime class of the item as the key into the registry.
        return typeRegistry.getTypeIndex(data.getClass());
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // Looks up the delegate through the item's view type and lets it derive the id from the
        // item.
        int viewType = getItemViewType(position);
        ItemDelegate delegate = typeRegistry.getHolder(viewType);
        return delegate.getItemId2(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(items.get(position));
    }

    public void replaceItems(List<T> newItems) {
        Objects.requireNonNull(newItems);
        // Adopts the caller's list by reference without notifying, so later adds write into that
        // list.
        items = newItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public BaseRecyclerAdapter putExtra(int key, Object data) {
        if (data != null) {
            extras.put(key, data);
        }
        return this;
    }

    public BaseRecyclerAdapter setExtra(int key, Object data) {
        return putExtra(key, data);
    }

    public BaseRecyclerAdapter setTag(int key, Object data) {
        return putExtra(key, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemDelegate<?, ?> delegate = typeRegistry.getHolder(viewType);

        // The current extras map goes to the delegate registered for this view type before it
        // builds the holder.
        delegate.setTags(extras);
        return delegate.createViewHolder(inflater, parent);
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // Holders whose view type is 10000 or more skip the delegate lookup: this returns false
        // for them, and the attach, detach and recycle callbacks below do nothing.
        if (holder.getItemViewType() < 10000) {
            return getTypeHolder(holder).onFailedToRecycleView(holder);
        }
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < 10000) {
            getTypeHolder(holder).onViewAttached(holder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < 10000) {
            getTypeHolder(holder).onViewDetached(holder);
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < 10000) {
            getTypeHolder(holder).onViewRecycled(holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemDelegate delegate = typeRegistry.getHolder(holder.getItemViewType());
        // The delegate receives the position through setViewType and the total count before it
        // binds the item with its payloads.
        delegate.setViewType(position);
        delegate.setItemCount(getItemCount());
        delegate.bindViewHolder(holder, items.get(position), payloads);

        // Captures the position from bind time but reads the item when the click happens.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, position, items.get(position));
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, position, items.get(position));
            }
            // Returns true, consuming the long press even when no listener is set.
            return true;
        });
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, Object item);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);
    }

    /**
     * Collects class-to-delegate pairs for build. bind is an alias of register, and a null class
     * or delegate throws.
     */
    public static class Builder<T> {
        private HolderTypeRegistry typeRegistry = new HolderTypeRegistry();

        public Builder register(Class<? extends T> itemType, ItemDelegate delegate) {
            Objects.requireNonNull(itemType);
            Objects.requireNonNull(delegate);
            typeRegistry.register(itemType, delegate);
            return this;
        }

        public Builder bind(Class<? extends T> itemType, ItemDelegate delegate) {
            return register(itemType, delegate);
        }

        public BaseRecyclerAdapter build() {
            return new BaseRecyclerAdapter(this);
        }
    }
}
