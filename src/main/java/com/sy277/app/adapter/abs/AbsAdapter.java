/*
 * Backs a RecyclerView with one list and one item layout. onCreateViewHolder inflates
 * getItemLayoutId and hands the view to the subclass's createViewHolder. onBindViewHolder looks up
 * the item by position and passes it to the subclass's three-argument bind. getItemCount and both
 * binds read the same list, which addAll and clear change before refreshing the whole view. The
 * click listener can be set at any time, because it is read only when a click happens.
 */
package com.sy277.app.adapter.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：子类给出条目布局、ViewHolder 和绑定。
 */
public abstract class AbsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> dataList;
    private OnItemClickListener<T> onItemClickListener;

    public AbsAdapter(Context context, List<T> list) {
        this.context = context;
        // A non-null list is kept by reference, so addAll and clear change the caller's list too;
        // a null list becomes a new empty list.
        this.dataList = list != null ? list : new ArrayList<>();
    }

    /** 条目布局 */
    public abstract int getItemLayoutId();

    public abstract AbsViewHolder createViewHolder(View view);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T data, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the layout's own layout params
        // apply, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T data = dataList.get(position);
        onBindViewHolder(holder, data, position);
        // A new listener is set on every bind; it passes the item read at bind time together with
        // the holder's position at click time.
        holder.itemView.setOnClickListener(v -> {
            // The field is read on each click, so setting or clearing the listener after items are
            // bound takes effect at once.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        // Notifies even when the list is null, which redraws with no change.
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public static class AbsViewHolder extends RecyclerView.ViewHolder {

        public AbsViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // The cast is unchecked: asking for the wrong view type fails with ClassCastException
            // where the result is assigned, and an id not in the item gives null.
            return (V) itemView.findViewById(id);
        }
    }
}
