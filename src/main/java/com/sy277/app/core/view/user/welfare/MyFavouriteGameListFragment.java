/*
 * Shows the user's favourite games as a paged list, with a header row above the first page and an
 * empty-data row when there are no games. The page field drives the paging. A refresh, the first
 * load and each visible event reset it to 1, and load-more raises it by one. The request callback
 * then either rolls it back or sets it to -1 to stop further loads. The adapter receives this
 * fragment under an extra key and removeFavourite is public, so a removal can be started from
 * outside the fragment.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.FavouriteGameHeadVo;
import com.sy277.app.core.data.model.welfare.MyFavouriteGameListVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.FavouriteGameHeaderItemHolder;
import com.sy277.app.core.view.user.welfare.holder.FavouriteGameItemHolder;
import com.sy277.app.core.vm.user.welfare.MyFavouriteGameViewModel;

public class MyFavouriteGameListFragment extends BaseListFragment<MyFavouriteGameViewModel> {
    /**
     * The 1-based page to request. The value -1 means a later page came back empty; onLoadMore
     * then does nothing until a reload resets it to 1.
     */
    private int page = 1;
    /**
     * Sent with every request and also returned by getPageSize.
     */
    private int pageSize = 12;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFromFirstPage();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        reloadFromFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Registers holders for the empty row, the game rows and the header row. The adapter gets
        // the parent fragment (or this one) and this fragment under two resource-id keys, and a
        // parent that is not a BaseFragment makes the cast throw.
        BaseFragment fragment;
        if (this.getParentFragment() != null)
            fragment = (BaseFragment) this.getParentFragment();
        else
            fragment = (BaseFragment) this;
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(this._mActivity));
        builder.register(GameInfoVo.class, new FavouriteGameItemHolder(this._mActivity));
        builder.register(FavouriteGameHeadVo.class, new FavouriteGameHeaderItemHolder(this._mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(2131297509, fragment);
        adapter.putExtra(2131297526, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this._mActivity);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        getLiveData(zl.G, BaseResponseVo.class).observe(this, responseVo -> {
        });
    }

    private void loadFavourites() {
        // The page this request was made for, kept so the d override can tell whether page has
        // been changed since by another load.
        final int requestedPage = page;
        viewModel.getFavouriteGameList(page, pageSize, new ao<MyFavouriteGameListVo>() {
            // Set only when a response arrives with an OK state; it decides whether the d override
            // rolls the page back.
            private boolean loaded;
            @Override
            public void c(MyFavouriteGameListVo baseVo) {
                if (baseVo != null) {
                    if (baseVo.isStateOK()) {
                        loaded = true;
                        if (baseVo.getData() != null && !baseVo.getData().isEmpty()) {
                            // Only the first page clears the list and adds the header row before
                            // the games; later pages go straight to setData.
                            if (page == 1) {
                                clearData();
                                addItem(new FavouriteGameHeadVo());
                            }
                            setData(baseVo.getData());
                        } else {
                            if (page == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(2131624336));
                            } else {
                                // An empty later page marks the end, so page 3 returning nothing
                                // sets page to -1. Because loaded is already true, d does not roll
                                // this back.
                                page = -1;
                            }
                            setNoMoreData(true);
                        }
                    } else {
                        vo.a(_mActivity, baseVo.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                super.d();
                // A rollback needs three things: no OK response, a page after the first, and page
                // still equal to the one requested. For example, load-more raises page to 2 and
                // the response is not OK, so d sets page back to 1. If a refresh reset page to 1
                // in the meantime, it is left alone.
                if (!loaded && requestedPage > 1 && page == requestedPage) {
                    page--;
                }
                stopRefreshing();
            }
        });
    }

    private void loadNextPage() {
        if (this.viewModel != null) {
            // The page number goes up before the request and is rolled back if the request fails,
            // so the same page is requested again on the next load-more.
            this.page++;
            loadFavourites();
        }
    }

    private void reloadFromFirstPage() {
        if (this.viewModel != null) {
            // Resetting to 1 also clears the -1 end marker, so load-more works again after a
            // refresh or a visible event.
            this.page = 1;
            loadFavourites();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFromFirstPage();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Stops any request past the end marker set in loadFavourites.
        if (page < 0) {
            return;
        }
        loadNextPage();
    }

    /**
     * Asks the view model to remove the game with this id. The e override shows loading and the d
     * override hides it, and a response that is not OK passes its message to vo.a.
     */
    public void removeFavourite(int gameId) {
        if (viewModel != null) {
            viewModel.removeFavouriteGame(gameId, new ao<BaseVo>() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            vo.l(_mActivity, R.string.success);
                            // A successful removal refreshes the list through stopLoadingMore, so
                            // the removed game disappears.
                            stopLoadingMore();
                        } else {
                            vo.a(_mActivity, baseVo.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }

                @Override
                public void e() {
                    super.e();
                    showLoading();
                }
            });
        }
    }

    @NonNull
    @Override
    public Object getStateEventKey() {
        return zl.t;
    }
}
