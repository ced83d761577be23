/*
 * Renders RebateEmptyDataVo placeholder rows by inflating sy_item_rebate_empty_layout; binding
 * changes nothing, so each row shows the layout exactly as inflated.
 */
package com.sy277.app.core.view.rebate.holder;

import android.content.Context;
import android.view.View;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.rebate.RebateEmptyDataVo;

public class RebateEmptyItemHolder extends InflatingItemDelegate<RebateEmptyDataVo,
        RebateEmptyItemHolder.ViewHolder> {

    public RebateEmptyItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@androidx.annotation.NonNull ViewHolder holder, @androidx.annotation.NonNull RebateEmptyDataVo item) {
        //返利时页面空数据无需任何操作
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_rebate_empty_layout;
    }


    /**
     * Holds no view references, since bindItem reads none.
     */
    public class ViewHolder extends AbsHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
