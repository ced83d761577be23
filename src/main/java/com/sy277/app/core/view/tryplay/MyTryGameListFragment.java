/*
 * Shows the signed-in user's trial games as a paged list in which each item opens that game's
 * trial detail page. Every load goes through loadGameList, which requests page pageNum of pageSize
 * items. Refresh, state refresh and the first initView all reset pageNum to 1 first. Load-more
 * increments it instead. The callback replaces the list on page 1 and otherwise appends, turns
 * each item's countdown into an absolute end time, and shows an empty placeholder when page 1 has
 * no data.
 */
package com.sy277.app.core.view.tryplay;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vo;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.tryplay.TryGameListVo;
import com.sy277.app.core.view.tryplay.holder.TryAllGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;

public class MyTryGameListFragment extends BaseListFragment<TryGameViewModel> {

    /**
     * One-based page counter shared by every request path; the callback and onFinish read it, so
     * it must not change while a request is in flight.
     */
    private int pageNum = 1;
    private int pageSize = 12;

    private void loadGameList() {
        if (viewModel == null) {
            return;
        }
        // The anonymous callback is created per request, so its loaded flag starts false for every
        // call.
        viewModel.getMyTryGameList(pageNum, pageSize, new DataCallback<TryGameListVo>() {
            // Set only when the server reports an OK state, including the no-data case; onFinish
            // reads it to decide whether to undo a load-more page step.
            private boolean loaded;
            @Override
            public void onSuccess(TryGameListVo responseVo) {
                if (responseVo != null) {
                    if (responseVo.isStateOK()) {
                        loaded = true;
                        if (responseVo.getData() != null) {
                            // Page 1 clears before setData so a refresh replaces the rows; later
                            // pages append.
                            if (pageNum == 1) {
                                clearData();
                            }
                            // count_down is in seconds; store an absolute end time
                            long now = System.currentTimeMillis();
                            for (TryGameItemVo.DataBean item : responseVo.getData()) {
                                // For example, a count_down of 90 loaded at time T gives an end
                                // time of T + 90000 ms, so every item in the page shares the same
                                // reference instant.
                                item.setEndTime(now + item.getCount_down() * 1000L);
                            }
                            setData(responseVo.getData());
                        } else {
                            // A null data list ends paging; only page 1 also shows the empty
                            // placeholder, so a null later page just stops load-more and keeps the
                            // existing rows.
                            if (pageNum == 1) {
                                clearData();
                                addItem(new EmptyDataVo(2131624336));
                            }
                            setNoMoreData(true);
                            notifyAdapterChanged();
                        }
                    } else {
                        vo.e(_mActivity, responseVo.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Example: load-more moves page 2 to 3; if the request fails or is not OK, loaded
                // stays false and pageNum returns to 2. Page 1 is never decremented.
                if (!loaded && pageNum > 1) pageNum--;
                showSuccess();
                stopRefreshing();
            }
        });
    }

    private void resetAndLoad() {
        pageNum = 1;
        loadGameList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number advances before the request; a failed load-more steps it back when the
        // request finishes, so the next attempt asks for the same page again.
        pageNum = pageNum + 1;
        loadGameList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getStr(2131821898));
        resetAndLoad();

        // Login is checked before the data, so a signed-out tap on any row only triggers the login
        // check; only trial-game items navigate, using their tid.
        setItemClickListener((v, postion, data) -> {
            if (!checkLogin()) return;

            if (data == null) return;
            if (data instanceof TryGameItemVo.DataBean) {
                start(TryGameDetailFragment.newInstance(((TryGameItemVo.DataBean) data).getTid()));
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        resetAndLoad();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new TryAllGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under a resource-id key, where item holders can
        // fetch it.
        adapter.putExtra(2131297509, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        resetAndLoad();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }
}
