/*
 * Shows a fixed list whose only row is an empty-data placeholder. Nothing is loaded, and pull
 * refresh and load more are turned off, so the placeholder stays the only row. The adapter
 * registers just the EmptyDataVo holder, which matches the single item added in initView.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

public class ChildFragment extends BaseListFragment {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        showSuccess();
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);

        // Added and notified directly, since no request will ever fill the list.
        addItemAndNotify(new EmptyDataVo(2131624336));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
