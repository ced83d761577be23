/*
 * Shows a pageable news list. Pull-to-refresh resets pageIndex to 0 and load-more raises it, and
 * both then call loadData, which reads that page straight from NewsViewModel. Page 0 replaces the
 * list, later pages are appended, and an empty page marks the end. Tapping a row stores its URL
 * and a no-picture flag in MMKV under fixed keys, then opens BrowserFragment through start, which
 * uses the parent fragment when there is one.
 */
package com.sy277.app.appstore.audit.view.news;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.news.AuditNewsVo;
import com.sy277.app.appstore.audit.vm.news.NewsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import me.yokeyword.fragmentation.ISupportFragment;

public class AuditNewsListFragment extends BaseListFragment<NewsViewModel> {

    /**
     * Zero-based page index passed to getNewsList.
     */
    int pageIndex = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        stopLoadingMore();
        setItemClickListener((view, i, o) -> {
            if (o != null && o instanceof AuditNewsVo) {
                // The keys are written before start so both values are already stored when
                // BrowserFragment is created.
                MMKV.defaultMMKV().putString("BROWSER_URL", ((AuditNewsVo) o).getTitleurl());
                MMKV.defaultMMKV().putBoolean("BROWSER_NO_PIC", true);
                start(new BrowserFragment());
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder b = new BaseRecyclerAdapter.Builder();
        b.register(AuditNewsVo.class, new AuditNewsItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = b.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageIndex is raised before loading and not stepped back when the page comes back empty,
        // so each further load-more asks for the next index.
        pageIndex++;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (viewModel != null) {
            // The page comes back as a return value, not through a callback, so the list is
            // already updated when loadData returns.
            ArrayList<AuditNewsVo> items = viewModel.getNewsList(pageIndex);
            if (items != null && items.size() > 0) {
                // Only page 0 clears, so a refresh replaces the rows while later pages are
                // appended to them.
                if (pageIndex == 0) {
                    clearData();
                }
                setData(items);
                //这里关键，表示是否有更多，如果为true就不再显示加载更多视图
                recyclerView.setNoMore(false);
            } else {
                //没有更多
                recyclerView.setNoMore(true);
                vo.a(_mActivity, getStringRes(R.string.text_1707));
            }
            // Runs on both branches, but only when viewModel is set; with a null viewModel,
            // loadData does nothing at all.
            stopRefreshing();
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // When this fragment is nested, the new fragment is pushed from the parent so it opens at
        // the parent's level; a parent that is not a BaseFragment fails this cast.
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (null != parent) {
            parent.start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
