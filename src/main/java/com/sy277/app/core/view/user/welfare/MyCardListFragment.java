/*
 * Lists the user's gift cards page by page, 12 at a time, through
 * MyGiftCardViewModel.loadGiftCards. Lazy load, pull-to-refresh and state refresh all reset
 * pageIndex to 1, while load-more increases it. requestCards and its callback share pageIndex.
 * Page 1 clears the list first. A short page adds a footer row. An empty first page shows an
 * empty-data row. An empty later page sets pageIndex to -1, adds a footer and turns off further
 * loading.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.GiftCardFootVo;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.GiftCardFooterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.GiftCardItemHolder;
import com.sy277.app.core.vm.user.welfare.MyGiftCardViewModel;

public class MyCardListFragment extends BaseListFragment<MyGiftCardViewModel> {
    /**
     * 1-based page number; it becomes -1 after a later page comes back empty.
     */
    private int pageIndex = 1;
    private int pageSize = 12;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadMore();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshCards();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refreshCards();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Holders get the parent fragment when this list sits inside another fragment, such as
        // GameWelfareFragment's pager; otherwise they get this one.
        BaseFragment fragment = getParentFragment() == null ? this : (BaseFragment) getParentFragment();
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(MyGiftCardListVo.DataBean.class,
                new GiftCardItemHolder(_mActivity));
        builder.register(GiftCardFootVo.class,
                new GiftCardFooterItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();

        adapter.putExtra(2131297509, fragment);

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
    public Object getStateEventKey() {
        return zl.u;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshCards();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (mViewModel != null) {
            // Increased before the request. The d callback steps it back if this page fails to
            // load.
            pageIndex++;
            requestCards();
        }
    }

    /**
     * 刷新卡券
     */
    private void refreshCards() {
        if (mViewModel != null) {
            pageIndex = 1;
            requestCards();
        }
    }

    private void requestCards() {
        mViewModel.loadGiftCards(pageIndex, pageSize, new ao<MyGiftCardListVo>() {
            // A new flag for each request, set only when the reply is OK.
            private boolean loaded;

            @Override
            public void c(MyGiftCardListVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        loaded = true;
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            // Page 1 replaces the list; later pages are appended.
                            if (pageIndex == 1) {
                                clearData();
                            }
                            setData(data.getData());

                            // Fewer items than the page size means this was the last page. For
                            // example, 7 of 12 adds a footer row.
                            if (data.getData().size() < getPageSize()) {
                                addItemAndNotify(new GiftCardFootVo());
                            }

                        } else {
                            if (pageIndex == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(2131624336));
                            } else {
                                // loaded is already true here, so d does not step this -1 back.
                                pageIndex = -1;
                                addItemAndNotify(new GiftCardFootVo());
                            }

                            setNoMoreData(true);
                        }
                    } else {
                        // A reply that is not OK shows its message; a null reply changes nothing.
                        vo.a(_mActivity, data.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                super.d();
                stopRefreshing();
                // A later page that did not load is asked for again on the next load-more.
                if (!loaded && pageIndex > 1) {
                    // For example, if page 3 fails, pageIndex goes back to 2, and the next
                    // load-more asks for 3 again.
                    pageIndex--;
                }
            }
        });
    }
}
