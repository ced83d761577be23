/*
 * Shows one paged list of IntegralDetailListVo.DataBean rows for a given type under a three-column
 * caption header; the type arrives through newInstance's arguments and is sent with every
 * getIntegralDetailList request. currentPage and pageSize drive paging: refreshData resets to page
 * 1, onLoadMore advances the page, and both call requestList, whose handler clears old rows only
 * for page 1. initView here only reads the type and adds the header, while page-1 loads are
 * started from lazyLoad, onRefresh and onStateRefresh.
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
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.integral.holder.IntegralListItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

public class IntegralListFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * Sent unchanged with every request; IntegralDetailFragment passes 1 or 2.
     */
    private int type;
    /**
     * 1-based page number; only page 1 responses clear the existing rows.
     */
    private int currentPage = 1;
    private int pageSize = 12;

    /**
     * Same caption header as the activity-value list except for the middle column's string;
     * hasHeader is not overridden here.
     */
    private void addSummaryHeader() {
        View headerView = LayoutInflater.from(_mActivity).inflate(2131493238, null);
        TextView tvDate = headerView.findViewById(R.id.tv_col1);
        TextView tvValue = headerView.findViewById(R.id.tv_col2);
        TextView tvExpiry = headerView.findViewById(R.id.tv_expiry);
        tvDate.setText(getAppString(2131821601));
        tvValue.setText(getAppString(2131821041));
        tvExpiry.setText(getAppString(2131820607));
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    /**
     * Does nothing while mViewModel is null; a null response is ignored and a response that is not
     * OK only passes its message to vo.a.
     */
    private void requestList() {
        if (mViewModel != null) {
            ((CommunityViewModel) mViewModel).getIntegralDetailList(type, currentPage, pageSize, new ao<IntegralDetailListVo>() {
                @Override
                public void c(IntegralDetailListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                // Clearing on page 1 makes a refresh or state refresh replace the
                                // list instead of appending to rows of earlier pages.
                                if (currentPage == 1) clearData();
                                setData(data.getData());
                            } else {
                                // With no data, page 1 becomes a single EmptyDataVo placeholder
                                // and load-more stops; if page 2 returns nothing, the 12 rows of
                                // page 1 stay and only load-more is switched off.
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
     * Resetting to page 1 before requesting is what makes the response handler clear old rows.
     */
    private void refreshData() {
        currentPage = 1;
        requestList();
    }

    /**
     * Stores type under the key "type", which initView reads back; both places must use the same
     * key.
     */
    public static IntegralListFragment newInstance(int type) {
        IntegralListFragment fragment = new IntegralListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances before the request, so the first load-more after page 1 asks for page
        // 2.
        currentPage++;
        requestList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before super.initView so type is already set if the base class starts a load
        // during setup. Without arguments, type stays 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        super.initView(savedInstanceState);
        addSummaryHeader();
    }

    @Override
    protected void onStateRefresh() {
        // Restarts the list from page 1 after the base class's state refresh.
        super.onStateRefresh();
        refreshData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Maps EmptyDataVo to the placeholder holder and DataBean to the row holder, and stores
        // this fragment in the adapter under R.id.tag_fragment.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(IntegralDetailListVo.DataBean.class, new IntegralListItemHolder(_mActivity));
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
        // Reports the same 12-row page size that requestList sends.
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh restarts from page 1 with the same type.
        refreshData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
