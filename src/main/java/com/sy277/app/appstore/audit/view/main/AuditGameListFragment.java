/*
 * Shows the game-category tab as a vertical four-column staggered grid. The first row is one
 * GameTypeVo built from the server's game-type list, followed by one cell per genre. Data comes
 * from the view model's loadAuditDetail on the first lazy load and on each pull-to-refresh. The
 * callback rebuilds the whole list and then notifies the adapter once. Tapping a genre opens a
 * game list filtered by that genre, and the page is started by the parent fragment when there is
 * one.
 */
package com.sy277.app.appstore.audit.view.main;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.appstore.audit.data.model.circle.GameTypeVo;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleDataVo;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.appstore.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.appstore.audit.view.main.holder.GameGenreItemHolder;
import com.sy277.app.appstore.audit.view.main.holder.GameTypeItemHolder;
import com.sy277.app.appstore.audit.vm.main.AuditMainViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;

import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;

public class AuditGameListFragment extends BaseListFragment<AuditMainViewModel> {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContentView();
        // Pull-to-refresh is the only way to reload, because the whole category set arrives in one
        // response and paging is switched off.
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(false);
        stopLoadingMore();
        // Only genre cells react to taps, and null items and the type row are ignored. For
        // example, genre id 12 sends the request map {api=gamelist_v3, genre_id=12} to the new
        // page together with the genre name.
        setItemClickListener((holder, position, itemData) -> {
            if (itemData == null) return;
            if (itemData instanceof ReGameCircleVo.GenreDataBean) {
                ReGameCircleVo.GenreDataBean data = (ReGameCircleVo.GenreDataBean) itemData;
                TreeMap<String, String> map = new TreeMap<>();
                map.put("api", "gamelist_v3");
                map.put("genre_id", data.getGanere_id());
                start(AuditGameItemListFragment.newInstanceWithoutDescription(data.getGenre_name(), map));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadGameTypes();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The parent is cast to BaseFragment and stored in the adapter extras under a fixed key. A
        // parent of any other type makes this cast throw ClassCastException.
        BaseFragment f = (BaseFragment) getParentFragment();
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameTypeVo.class, new GameTypeItemHolder(_mActivity));
        builder.register(ReGameCircleVo.GenreDataBean.class, new GameGenreItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, f);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadGameTypes();
    }

    /**
     * Without a view model nothing is requested, so the refresh indicator is not stopped from here
     * either.
     */
    private void loadGameTypes() {
        if (viewModel != null) {
            viewModel.loadAuditDetail(new ao<ReGameCircleDataVo>() {
                @Override
                public void c(ReGameCircleDataVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                List<ReGameCircleVo.GameTypeDataBean> gameTypeDataBeans = data.getData().getGame_type_data();
                                List<ReGameCircleVo.GenreDataBean> genreDataBeans = data.getData().getGenre_data();

                                // The list is cleared only once a response is OK and has a data
                                // body, so a failed or empty response leaves the current list on
                                // screen.
                                clearData();

                                // The type row is added only when there is at least one game type.
                                if (gameTypeDataBeans != null && !gameTypeDataBeans.isEmpty()) {
                                    addItem(new GameTypeVo(gameTypeDataBeans));
                                }

                                if (genreDataBeans != null) {
                                    setData(genreDataBeans);
                                }

                                notifyAdapterChanged();
                            }
                        } else {
                            // A response with a non-OK state passes its message to vo.a and leaves
                            // the list unchanged.
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    stopRefreshing();
                }
            });
        }
    }

    @Override
    public Object getStateEventKey() {
        return zl.O;
    }

    @Override
    public void start(ISupportFragment f) {
        // Pages opened from this tab are started by the parent fragment. If there is no parent,
        // this fragment starts them itself.
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent != null) {
            parent.start(f);
        } else {
            super.start(f);
        }
    }
}
