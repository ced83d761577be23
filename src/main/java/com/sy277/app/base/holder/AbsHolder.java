/*
 * Typed view lookup for list rows; all three lookup methods search only this holder's itemView.
 */
package com.sy277.app.base.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 ViewHolder 基类，按 id 查找 itemView 中的子视图。
 */
public class AbsHolder extends RecyclerView.ViewHolder {

    public AbsHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException where the
     * caller assigns the result. A missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    public <V extends View> V getView(int id) {
        return findViewById(id);
    }
}
