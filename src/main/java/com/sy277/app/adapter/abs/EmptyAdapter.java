/*
 * Shows a list whose only registered item type is EmptyDataVo, drawn by EmptyItemHolder; the
 * constructor registers that pairing through the builder and then adds the given items.
 */
package com.sy277.app.adapter.abs;

import android.content.Context;

import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

/**
 * 只显示空状态（EmptyDataVo）的列表适配器。
 */
public class EmptyAdapter extends BaseRecyclerAdapter<Object> {

    @SuppressWarnings("unchecked")
    public EmptyAdapter(Context context, List<Object> list) {
        super(new BaseRecyclerAdapter.Builder<Object>().register(EmptyDataVo.class, new EmptyItemHolder(context)));
        addAll(list);
    }
}
