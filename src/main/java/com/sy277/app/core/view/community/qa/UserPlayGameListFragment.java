/*
 * Shows the games a user has played as a three-column grid, paged by pageIndex. reloadGames resets
 * to page 1, and loadGames asks CommunityViewModel.loadUserGames for the current page. Page 1
 * replaces the rows, later pages append, and a null list ends paging, with an empty placeholder
 * when that happens on page 1.
 */
package com.sy277.app.core.view.community.qa;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.qa.holder.UserPlayGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

import java.util.List;

/**
 * 用户玩过的游戏列表
 */
public class UserPlayGameListFragment extends BaseListFragment<CommunityViewModel> {

    /**
     * User whose games are loaded; read from "user_id" in initView before the first load, and 0
     * when no arguments are set.
     */
    private int userId;

    private int pageIndex = 1;
    /**
     * Used for each request and returned by getPageSize so paging agrees; with 3 columns a full
     * page of 12 fills four rows.
     */
    private int pageSize17 = 12;


    public static UserPlayGameListFragment newInstance(int userId) {
        UserPlayGameListFragment fragment = new UserPlayGameListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle bundle) {
        if (getArguments() != null) {
            userId = getArguments().getInt("user_id");
        }
        super.initView(bundle);
        setTitleText(getStr(2131821915));
        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099831));
        reloadGames();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize17;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three items per row.
        return new GridLayoutManager(_mActivity, 3);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new UserPlayGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under tag_fragment, so item holders can get
        // back to it.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadGames();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadGames();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances before loading; reloadGames sets it back to 1.
        pageIndex += 1;
        loadGames();
    }

    private void reloadGames() {
        pageIndex = 1;
        loadGames();
    }

    private void loadGames() {
        if (viewModel != null) {
            // c handles the reply; d shows the content and stops the refresh indicator.
            viewModel.loadUserGames(userId, pageIndex, pageSize17, new ao<GameListVo>() {
                @Override
                public void c(GameListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            List<GameInfoVo> list = data.getData();
                            // An empty but non-null list is still appended and does not stop
                            // paging; only a null list does.
                            if (list != null) {
                                if (pageIndex == 1) {
                                    clearData();
                                }
                                setData(list);
                            } else {
                                if (pageIndex == 1) {
                                    clearData();
                                    // The placeholder goes in only on page 1, after the old rows
                                    // are cleared.
                                    addItem(new EmptyDataVo(2131624336));
                                }
                                setNoMoreData(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            // A reply that is not OK hands its message to vo.b and leaves the rows
                            // unchanged.
                            vo.b(data.getMsg());
                        }
                    }

                }

                @Override
                public void d() {
                    super.d();
                    showContent();
                    stopRefreshing();
                }
            });
        }
    }
}
