/*
 * A base for delegates that each handle one kind of list item. The owner sets the count, view type
 * and tags through setters, and the delegate builds and binds holders. Empty lifecycle hooks are
 * left for subclasses.
 */
package com.sy277.app.base.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public abstract class ItemDelegate<T, VH extends RecyclerView.ViewHolder> {

    protected int itemCount;
    protected int viewType;
    /**
     * Keys are view tag ids. InflatingItemDelegate copies them onto each inflated view. setTags
     * keeps the caller's map itself.
     */
    protected HashMap<Integer, Object> tags;

    public ItemDelegate() {

    }


    @NonNull
    public abstract VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void bindItem(@NonNull VH holder, @NonNull T item);

    public void bindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        // Stores the item as the item view's plain tag, replacing any earlier plain tag. Payloads
        // are ignored, so every bind is a full bind.
        holder.itemView.setTag(item);

        bindItem(holder, item);
    }

    public final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        // Can be RecyclerView.NO_POSITION (-1) while the adapter has changes that are not laid out
        // yet.
        return holder.getAdapterPosition();
    }

    public long getItemId2(@NonNull T item) {
        // Equal items share an id, and unequal items can collide when their hash codes match.
        return item.hashCode();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTags(HashMap<Integer, Object> tags) {
        this.tags = tags;
    }

    public void onViewAttached(@NonNull VH holder) {

    }

    public void onViewDetached(@NonNull VH holder) {

    }

    public void onViewRecycled(@NonNull VH holder) {

    }

    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return false;
    }

}
