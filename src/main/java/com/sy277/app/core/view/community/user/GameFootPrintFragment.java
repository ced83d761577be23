/*
 * Shows one user's game footprints as a paged list. initView reads the "uid" argument (which
 * newInstance stores) and then calls refreshData, which resets the page to 1 and calls
 * loadFootPrints to ask the CommunityViewModel for pageSize20 items. onRefresh returns to page 1
 * and onLoadMore moves to the next page, and both go through the same loader. A response for page
 * 1 replaces the list, while responses for later pages add to it. The adapter maps EmptyDataVo
 * placeholders and GameInfoVo rows to their own item holders.
 */
package com.sy277.app.core.view.community.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.user.holder.GameFootPrintItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

/**
 * 游戏足迹列表
 */
public class GameFootPrintFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * Taken from the "uid" argument in initView; stays 0 when the fragment has no arguments.
     */
    private int userId;
    /**
     * One-based page cursor: refreshData resets it to 1, onLoadMore advances it, and a negative
     * value stops further paging.
     */
    private int page = 1;

    /**
     * Items requested per page, also returned by getPageSize; despite the name the value is 12.
     */
    private int pageSize20 = 12;

    private void loadFootPrints() {
        if (viewModel == null)
            return;
        viewModel.getGameFootPrintList(userId, page, pageSize20, new ao<GameListVo>() {
            @Override
            public void c(final GameListVo baseVo) {
                if (baseVo != null) {
                    if (baseVo.isStateOK()) {
                        if (baseVo.getData() != null) {
                            // Clearing only when page is 1 makes a refresh replace the old rows,
                            // while later pages append to them.
                            if (page == 1) {
                                clearData();
                            }
                            setData(baseVo.getData());
                        } else {
                            // Null data on the first page turns the list into a single EmptyDataVo
                            // placeholder; on a later page it marks the end of paging instead.
                            if (page == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(2131624336));
                            } else {
                                setNoMoreData(true);
                            }
                            notifyAdapterChanged();
                        }
                    } else
                        vo.a(_mActivity, baseVo.getMsg());
                }
            }

            @Override
            public void d() {
                // After super.d(), the loading state is set to success and the refresh indicator
                // is stopped, whatever c did with the response.
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    private void refreshData() {
        // Resetting page first is what makes the response handler clear the old rows.
        page = 1;
        loadFootPrints();
    }

    public static GameFootPrintFragment newInstance(int uid) {
        GameFootPrintFragment fragment = new GameFootPrintFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page blocks further loading; otherwise the page advances before the request,
        // for example from 1 to 2.
        if (page < 0)
            return;
        page++;
        loadFootPrints();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The argument is read before super.initView and refreshData, so the first request already
        // carries the right userId.
        if (getArguments() != null)
            userId = getArguments().getInt("uid");

        super.initView(savedInstanceState);
        setTitleText(getResString(2131822137));
        refreshData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new GameFootPrintItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize20;
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first, and then page 1 is reloaded.
        super.onRefresh();
        refreshData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
