/*
 * Shows a paged list whose source depends on type. Types 1 and 3 request activity lists, type 2
 * requests announcements, and the type also picks the row delegate that renders each item.
 * reloadFirstPage and loadNextPage set the shared page counter, and the loaders then send page and
 * pageSize10 to the view model. Each response goes to handleListResult, which replaces the rows,
 * appends to them or marks the end of the list. Tapping a row opens that item's URL in
 * BrowserActivity.
 */
package com.sy277.app.core.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.activity.holder.ActivityListItemHolder;
import com.sy277.app.core.view.activity.holder.ActivityNewListItemHolder;
import com.sy277.app.core.view.activity.holder.AnnouncementListItemHolder;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.activity.ActivityViewModel;

public class ActivityListFragment extends BaseListFragment<ActivityViewModel> {
    /**
     * Comes from the "type" argument. Any value other than 1, 2 or 3 gets the default row
     * delegate, but reloadFirstPage and loadNextPage send no request for it.
     */
    private int type;
    /**
     * A 1-based page index shared by the loaders and handleListResult. Its value when a response
     * arrives decides whether the list is cleared first.
     */
    private int page = 1;
    private int pageSize10 = 12;

    public static ActivityListFragment newInstance(int type) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // type is set before super.initView runs, so any override below that the base setup calls
        // already sees the argument and not the default 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        super.initView(savedInstanceState);

        setItemClickListener((view, position, data) -> {
            // Only DataBean rows carry a URL, so a tap on the EmptyDataVo placeholder row does
            // nothing.
            if (data != null && data instanceof ActivityInfoListVo.DataBean) {
                ActivityInfoListVo.DataBean bean = (ActivityInfoListVo.DataBean) data;
                BrowserActivity.startUrl(_mActivity, bean.getUrl());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        reloadFirstPage();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Example: type 2 registers AnnouncementListItemHolder for DataBean, and any type other
        // than 1 or 2 falls back to ActivityNewListItemHolder. EmptyDataVo always gets
        // EmptyItemHolder.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        InflatingItemDelegate<ActivityInfoListVo.DataBean, ?> delegate;
        if (type == 1) {
            delegate = new ActivityListItemHolder(_mActivity);
        } else if (type == 2) {
            delegate = new AnnouncementListItemHolder(_mActivity);
        } else {
            delegate = new ActivityNewListItemHolder(_mActivity);
        }
        builder.register(ActivityInfoListVo.DataBean.class, delegate);
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.setTag(2131297509, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
    }

    @Override
    public int getPageSize() {
        return pageSize10;
    }

    /**
     * 第一次加载及刷新时
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    /**
     * Called from initData, dataObserver and onRefresh. Each call resets page to 1 before sending
     * a request, and nothing happens while viewModel is null.
     */
    private void reloadFirstPage() {
        if (viewModel != null) {
            page = 1;
            if (type == 1 ||
                    type == 3) {
                loadActivities();
            } else if (type == 2) {
                loadAnnouncements();
            }
        }
    }

    private void loadNextPage() {
        if (viewModel != null) {
            // page is advanced before the request is sent. If the request does not end with an OK
            // response, the callback steps it back, so the next load-more asks for the same page
            // again.
            page++;
            if (type == 1 ||
                    type == 3) {
                loadActivities();
            } else if (type == 2) {
                loadAnnouncements();
            }
        }
    }

    private void loadActivities() {
        viewModel.getActivityList(type, page, pageSize10, new ao<ActivityInfoListVo>() {
            // Set only in c and read in d to decide whether the page increment must be undone.
            // Example: a request for page 3 gets no OK data, loaded stays false, and d sets page
            // back to 2. On page 1 nothing is undone.
            private boolean loaded;
            @Override
            public void c(ActivityInfoListVo data) {
                loaded = data != null && data.isStateOK();
                handleListResult(data);
            }

            @Override
            public void d() {
                super.d();
                if (!loaded && page > 1) {
                    page--;
                }
                stopRefreshing();
            }
        });
    }

    private void loadAnnouncements() {
        // Same flow as loadActivities, but it calls getAnnouncementList.
        viewModel.getAnnouncementList(type, page, pageSize10, new ao<ActivityInfoListVo>() {
            private boolean loaded;
            @Override
            public void c(ActivityInfoListVo data) {
                loaded = data != null && data.isStateOK();
                handleListResult(data);
            }

            @Override
            public void d() {
                super.d();
                if (!loaded && page > 1) {
                    page--;
                }
                stopRefreshing();
            }
        });
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public Object getStateEventKey() {
        // Every instance shares this key, and getStateEventTag returns the type as text ("1",
        // "2"), so state events can be told apart per tab.
        return zl.E;
    }

    @Override
    protected String getStateEventTag() {
        return String.valueOf(type);
    }

    /**
     * A null response is ignored, and a non-OK state passes its message to vo.a. Non-empty data on
     * page 1 clears the list first, so a refresh replaces rows, while later pages append. Empty
     * data on page 1 shows a single EmptyDataVo row, and on a later page it sets page to -1.
     * Either way setNoMoreData(true) stops further loading.
     */
    private void handleListResult(ActivityInfoListVo data) {
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null && !data.getData().isEmpty()) {
                    if (page == 1) {
                        clearData();
                    }
                    setData(data.getData());
                } else {
                    if (page == 1) {
                        clearData();
                        addItemAndNotify(new EmptyDataVo(2131624336));
                    } else {
                        page = -1;
                    }
                    setNoMoreData(true);
                }
            } else {
                vo.a(_mActivity, data.getMsg());
            }
        }
    }
}
