/*
 * Builds a paged list screen on top of BaseFragment, backed by an XRecyclerView. initView binds
 * the containers from base_rv_fragment, optionally inflates a shared header, mounts a
 * subclass-supplied empty view, then asks the subclass for the adapter and layout manager. The
 * fragment registers itself as the list's loading listener, but its onRefresh and onLoadMore are
 * empty, so subclasses drive the actual loading. Each loaded page goes through setData, which
 * appends to the adapter and uses pageSize to decide whether load-more stays open. stopRefreshing
 * closes both the refresh and load-more indicators.
 */
package com.sy277.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.R;
import com.trecyclerview.adapter.a;

import java.util.List;

/**
 * 列表式Fragment
 */
public abstract class BaseListFragment<T extends AbsViewModel> extends BaseFragment<T>
        implements XRecyclerView.LoadingListener {

    protected XRecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    protected LinearLayout headerContainer;
    /**
     * Receives the view from createEmptyView in initEmptyView, and stays empty when that method
     * returns null.
     */
    private FrameLayout emptyContainer;
    protected FrameLayout errorContainer;
    protected FrameLayout loadingContainer;
    /** 列表下方固定的底部栏（fl_footer_layout），默认隐藏 */
    protected FrameLayout bottomLayout;
    /**
     * The rv_container layout, recoloured by setBackgroundColor2.
     */
    private FrameLayout backgroundLayout;
    /**
     * Compared with each page's length in setData: a page shorter than this marks the list as
     * having no more data.
     */
    protected int pageSize = 20;
    /** 当前页码，从 1 开始 */
    protected int pageNum = 1;


    protected void stopLoadingMore() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    /**
     * Appends and never replaces, so clearData must run first to start over. With pageSize 20, a
     * 20-item page keeps load-more open, while a 15-item page sets no-more. A null list changes
     * nothing, including the no-more flag.
     */
    protected void setData(@Nullable List<?> list) {
        if (list != null) {
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            setNoMoreData(list.size() < getPageSize());
        }
    }

    /**
     * Relies only on the adapter's own single-item insert notification, while addItemAndNotify
     * also redraws the whole list.
     */
    protected void addItem(@Nullable Object item) {
        if (item != null) {
            adapter.addData(item);
        }
    }

    protected void addItemAndNotify(@Nullable Object item) {
        if (item != null) {
            adapter.addData(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_rv_fragment;
    }

    @Override
    public int getTitleBarId() {
        return R.id.title_bar;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // bindViews must run first, because initHeader, initEmptyView and setupRecyclerView read
        // the fields it fills and skip their work while those fields are null.
        bindViews();
        initHeader();
        initEmptyView();
        new a();
        new a();
        setupRecyclerView();
    }

    /**
     * Returning true makes initHeader insert item_header_base at index 0 of headerContainer.
     */
    protected boolean hasHeader() {
        return false;
    }

    protected void addHeaderView(View headerView) {
        if (recyclerView != null) {
            recyclerView.addHeaderView(headerView);
        }
    }

    private void initHeader() {
        if (hasHeader()) {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied when it is added.
            View header = LayoutInflater.from(_mActivity).inflate(R.layout.item_header_base, null);
            if (headerContainer != null) {
                headerContainer.addView(header, 0);
            }
            // Dark status-bar icons are requested only when there is a header and immersion is
            // enabled.
            if (isImmersionBarEnabled()) {
                setImmersionBarDarkFont(true);
            }
        }
    }

    protected void initEmptyView() {
        View emptyView = createEmptyView();
        if (emptyView != null && emptyContainer != null) {
            emptyContainer.addView(emptyView);
        }
    }

    @Nullable
    protected View createEmptyView() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Empty here, so pulling to refresh does nothing unless a subclass overrides it.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * The adapter's clearItems sends no notification, so the redraw here is what updates the
     * screen.
     */
    protected void clearData() {
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {

    }

    protected void bindViews() {
        headerContainer = (LinearLayout) findView(R.id.header_container);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        emptyContainer = (FrameLayout) findView(R.id.empty_container);
        errorContainer = (FrameLayout) findView(R.id.error_container);
        loadingContainer = (FrameLayout) findView(R.id.loading_container);
        backgroundLayout = (FrameLayout) findView(R.id.rv_container);
        bottomLayout = (FrameLayout) findView(R.id.fl_footer_layout);
    }


    protected int getPageSize() {
        return pageSize;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    protected void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once from setupRecyclerView, after bindViews has run.
     */
    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();


    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // Ends both indicators, so it works after either a refresh or a load-more.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }


    protected void setNoMoreData(boolean noMore) {
        // Expects recyclerView to be bound already; setData calls this after each non-null page.
        recyclerView.setNoMore(noMore);
    }

    public void setBackgroundColor2(@ColorInt int color) {
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(color);
        }
    }

    protected void setLoadMoreEnabled(boolean z) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabled(z);
        }
    }

    /**
     * Takes effect only after setupRecyclerView has created the adapter, and earlier calls are
     * ignored.
     */
    protected void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    protected void setPullRefreshEnabled(boolean z) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(z);
        }
    }


    /**
     * This fragment becomes the loading listener, so pull-to-refresh reaches onRefresh and
     * reaching the list end reaches onLoadMore.
     */
    protected void setupRecyclerView() {
        if (recyclerView != null) {
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(createLayoutManager());
            recyclerView.setLoadingListener(this);
            recyclerView.setRefreshTimeVisible(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }
}
