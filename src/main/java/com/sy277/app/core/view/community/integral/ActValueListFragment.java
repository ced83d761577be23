/*
 * Shows a paged, single-column list of ActValueListVo.DataBean rows under a three-column caption
 * header, fetched through CommunityViewModel.getActValueList. currentPage and pageSize are the
 * paging state shared by the methods: refreshData resets the page to 1 and onLoadMore advances it,
 * and both then call requestList. requestList's response handler clears the old rows only for page
 * 1. initView, lazyLoad and onRefresh each start again from page 1.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.integral.holder.ActValueItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

public class ActValueListFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * 1-based page number sent with each request; page 1 is the only page on which existing rows
     * are cleared before new ones are set.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, also reported to the base class through getPageSize.
     */
    private int pageSize = 12;

    /**
     * Builds the caption row by filling the three columns of the inflated header with app strings,
     * then hands it to addHeaderView; hasHeader returns true to match.
     */
    private void addSummaryHeader() {
        View headerView = LayoutInflater.from(_mActivity).inflate(2131493238, null);
        TextView tvDate = headerView.findViewById(R.id.tv_col1);
        TextView tvValue = headerView.findViewById(R.id.tv_col2);
        TextView tvExpiry = headerView.findViewById(R.id.tv_expiry);
        tvDate.setText(getAppString(2131821601));
        tvValue.setText(getAppString(2131820992));
        tvExpiry.setText(getAppString(2131820607));
        // Inflating with a null parent drops the root's layout attributes, so full width and
        // wrapped height are set here before the header is added.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    /**
     * Does nothing while mViewModel is null; otherwise requests page currentPage of pageSize rows
     * and handles the result in the c and d overrides below.
     */
    private void requestList() {
        if (mViewModel != null) {
            ((CommunityViewModel) mViewModel).getActValueList(currentPage, pageSize, new ao<ActValueListVo>() {
                @Override
                public void c(ActValueListVo data) {
                    // A null response is ignored, and a response whose state is not OK only passes
                    // its message to vo.a.
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                // Clearing on page 1 makes a refresh replace the list instead of
                                // mixing new rows with rows from earlier pages.
                                if (currentPage == 1) clearData();
                                setData(data.getData());
                            } else {
                                // With no data, page 1 shows a single EmptyDataVo placeholder, and
                                // loading stops on any page; for example, if page 3 returns
                                // nothing, the rows of pages 1 and 2 stay and only load-more is
                                // switched off.
                                if (currentPage == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(2131624336));
                                }
                                setNoMoreData(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    // After super.d, shows the content state and ends the refresh indicator.
                    super.d();
                    showSuccess();
                    stopRefreshing();
                }
            });
        }
    }

    /**
     * Resetting to page 1 before requesting is what makes the handler clear the old rows.
     */
    private void refreshData() {
        currentPage = 1;
        requestList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances before the request, so after page 1 the first load-more asks for page
        // 2.
        currentPage++;
        requestList();
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // The header is added before the first load so it sits above the first rows.
        setTitleText(getAppString(2131820995));
        addSummaryHeader();
        refreshData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Maps each item class to its holder: EmptyDataVo to the placeholder holder and DataBean
        // to the row holder; this fragment is stored in the adapter under R.id.tag_fragment.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(ActValueListVo.DataBean.class, new ActValueItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
