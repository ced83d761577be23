/*
 * Shows a load-more row under the information list. Tapping ll_1 opens a new
 * AuditInformationListFragment through the holder's fragment. No LoadMoreVo data is read, so
 * binding only attaches the listener.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.recommended.LoadMoreVo;
import com.sy277.app.appstore.audit.view.information.AuditInformationListFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;

/**
 * 资讯加载更多
 */
public class LoadMoreItemHolder extends InflatingItemDelegate<LoadMoreVo, LoadMoreItemHolder.ViewHolder> {

    public LoadMoreItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493161;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull LoadMoreVo item) {
        // Each bind replaces the previous listener. If no fragment is set at tap time, the tap
        // does nothing.
        holder.loadMoreView.setOnClickListener(view -> {
            if (fragment != null) fragment.start(new AuditInformationListFragment());
        });
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout loadMoreView;

        public ViewHolder(View v) {
            super(v);
            loadMoreView = findView(R.id.ll_1);
        }
    }
}
