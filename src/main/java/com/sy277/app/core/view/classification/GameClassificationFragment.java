/*
 * Pages through a game list filtered by game type and genre via SearchViewModel.searchGameList.
 * The filters come from the arguments, and page and pagecount go with each request. Each reply
 * replaces the list on page 1 or is appended on later pages. Pull-to-refresh restarts at page 1,
 * load-more advances the page, and a page of -1 marks the end so further load-more calls stop.
 */
package com.sy277.app.core.view.classification;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.SearchViewModel;

import java.util.List;
import java.util.TreeMap;

/**
 * 游戏分类：按游戏类型（game_type）和题材（genre_id）分页列出游戏，点击进入游戏详情。
 * 不带参数时列出全部游戏。
 */
public class GameClassificationFragment extends BaseListFragment<SearchViewModel> {
    private String gameType = "";
    private String genreId = "";
    private int page = 1;
    /**
     * Sent as pagecount and also returned by getPageSize, so the request size and the list's
     * paging size agree.
     */
    private final int pageCount = 12;

    public static GameClassificationFragment newInstance(String gameType) {
        return newInstanceWithGenre(gameType, "");
    }

    /**
     * @param all 1：该类型下的全部题材（“全部”按钮）
     */
    public static GameClassificationFragment newInstance(String gameType, int all) {
        return newInstance(gameType);
    }

    public static GameClassificationFragment newInstanceWithGenre(String gameType, String genreId) {
        GameClassificationFragment fragment = new GameClassificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", gameType);
        bundle.putString("genre_id", genreId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            // Missing arguments fall back to empty strings, which loadGames leaves out of the
            // request, so with no filter all games are listed.
            gameType = getArguments().getString("game_type", "");
            genreId = getArguments().getString("genre_id", "");
        }
        super.initView(state);
        setTitleText(getResString(R.string.string_game_classification));
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        page = 1;
        loadGames();
    }

    private void loadGames() {
        // Nothing is requested while the view model is not available.
        if (viewModel == null) return;
        // The TreeMap keeps the request parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(gameType)) params.put("game_type", gameType);
        if (!TextUtils.isEmpty(genreId)) params.put("genre_id", genreId);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        viewModel.searchGameList(params, new ao<GameListVo>() {
            @Override
            public void c(GameListVo data) {
                if (data == null) return;
                // On a failed reply the server message goes to vo.a and the list is left as it
                // was.
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                List<GameInfoVo> list = data.getData();
                // Page 1 clears the old rows first, so a refresh replaces the list instead of
                // appending to it.
                if (page == 1) clearData();
                if (list != null && !list.isEmpty()) {
                    setData(list);
                } else {
                    // An empty first page shows the empty-state row. An empty later page sets page
                    // to -1; for example, page 3 returning no games stops further loading until a
                    // refresh sets page back to 1.
                    if (page == 1) {
                        addItemAndNotify(new EmptyDataVo(R.drawable.icon_empty_list));
                    } else {
                        page = -1;
                    }
                    setNoMoreData(true);
                }
            }

            @Override
            public void d() {
                // This override adds showSuccess and stopRefreshing after the base d.
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is -1 after an empty later page, so no request is sent. Otherwise it advances, for
        // example from 2 to 3.
        if (page < 0) return;
        page++;
        loadGames();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Two row types are registered: the empty-state placeholder and the normal game row. The
        // fragment itself is attached to the adapter as an extra under R.id.tag_fragment.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new GameNormalItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
