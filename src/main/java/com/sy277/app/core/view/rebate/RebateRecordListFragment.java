/*
 * Shows one rebate type's application records as a paged list with a header, asking
 * RebateViewModel for pages by rebateType, pageIndex and pageSize25. Every refresh path (initView,
 * lazyLoad, pull refresh, state refresh, and a RESULT_OK return with code 17445) calls
 * reloadFirstPage, while onLoadMore calls loadNextPage. Both paths go through requestRecords,
 * whose callback clears the list on page 1 and reports when no more data is left. pageIndex is the
 * shared state: it counts pages from 1, and is set to -1 once a later page comes back empty. While
 * it is -1, onLoadMore does nothing until a reload sets it back to 1.
 */
package com.sy277.app.core.view.rebate;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wq;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;
import com.sy277.app.core.view.rebate.holder.RebateRecordItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.rebate.RebateViewModel;

public class RebateRecordListFragment extends BaseListFragment<RebateViewModel> {
    /**
     * Set from the "rebate_type" argument. It picks the title, is sent with every request, is
     * handed to the adapter and becomes the state event tag.
     */
    private int rebateType;
    private String title;
    /**
     * Starts at 1 for the first page. A value of -1 means there are no more pages, which
     * onLoadMore checks.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request and also returned by getPageSize.
     */
    private int pageSize25 = 12;
    wq tipDialog;

    private void addHeaderView() {
        View header = LayoutInflater.from(_mActivity)
                .inflate(R.layout.sy_header_reward_list, null);
        FrameLayout btnCopyQQ = header.findViewById(R.id.btn_copy_qq);


        GradientDrawable gd = new GradientDrawable();
        // Pill shape: a corner radius of 30 density-scaled pixels and a one-density-pixel orange
        // outline.
        gd.setCornerRadius(30 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.sy_white));//背景色
        gd.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, R.color.bt_btn_orange));
        btnCopyQQ.setBackground(gd);


        btnCopyQQ.setOnClickListener(v -> {
            if(tipDialog == null){
                tipDialog = new wq();
            }
            tipDialog.f(_mActivity);
        });
        // The header takes its width from to.e and wraps its height before it is added to the
        // list.
        header.setLayoutParams(new ViewGroup.LayoutParams(to.e(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(header);
    }

    private void loadNextPage() {
        if (viewModel == null) return;
        // The index is raised before the request so the callback sees the page it is handling;
        // after page 1 this asks for page 2.
        pageIndex++;
        requestRecords();
    }

    private void reloadFirstPage() {
        if (viewModel == null) return;
        pageIndex = 1;
        requestRecords();
    }

    private void requestRecords() {
        viewModel.getRebateRecordList(rebateType, pageIndex, pageSize25, new ao<RebateRecordListVo>() {
            @Override
            public void c(RebateRecordListVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        // An empty first page replaces the list with a single EmptyDataVo row. An
                        // empty later page only sets pageIndex to -1, so if page 3 is empty,
                        // onLoadMore stops before asking for page 4. Both cases report no more
                        // data.
                        if (data.getData() == null || data.getData().isEmpty()) {
                            if (pageIndex == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(2131624336));
                            } else {
                                pageIndex = -1;
                            }
                            setNoMoreData(true);
                        } else {
                            // Page 1 clears the old rows first, so a refresh replaces the list
                            // instead of adding to it.
                            if (pageIndex == 1) {
                                clearData();
                            }
                            setData(data.getData());
                        }
                    } else {
                        // A response that is not OK leaves the rows and pageIndex unchanged and
                        // passes the server message to vo.a.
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

    public static RebateRecordListFragment newInstance(int type) {
        RebateRecordListFragment fragment = new RebateRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rebate_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageIndex is -1 after an empty later page; skip the request until a reload sets it back
        // to 1.
        if (pageIndex < 0) return;
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Types 1, 2 and 3 each get a title; any other value leaves title null when it reaches
            // setTitleText.
            rebateType = getArguments().getInt("rebate_type");
            switch (rebateType) {
                case 1:
                    title = getResString(R.string.text_has_got);
                    break;
                case 2:
                    title = getResString(R.string.text_wait_audit2);
                    break;
                case 3:
                    title = getResString(R.string.text_has_refuse);
                    break;
            }
        }
        super.initView(savedInstanceState);
        setTitleText(title);
        // The header and the first request come after super.initView, and rebateType is already
        // read by then, so the first page is asked for the right type.
        addHeaderView();
        reloadFirstPage();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadFirstPage();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(RebateRecordListVo.DataBean.class, new RebateRecordItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // rebateType is stored under R.id.ll_status_logo, the same id that
        // RebateRecordItemHolder.bindFragment reads as a tag. The fragment is stored under
        // R.id.tag_fragment.
        adapter.putExtra(R.id.ll_status_logo, rebateType);
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize25;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 17445 is the request code RebateRecordItemHolder uses to open RebateRecordItemFragment;
        // a RESULT_OK return from it reloads page 1.
        if (resultCode == RESULT_OK && requestCode == 17445) {
            reloadFirstPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public Object getStateEventKey() {
        return zl.y;
    }

    @Override
    protected String getStateEventTag() {
        // Each rebate type gives its own tag, so instances for types 1, 2 and 3 are told apart
        // under the same key zl.y.
        return String.valueOf(rebateType);
    }
}
