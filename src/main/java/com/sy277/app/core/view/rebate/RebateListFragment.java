/*
 * Shows the rebate list for one rebate type, chosen by the "rebate_type" argument that newInstance
 * stores. initView reads that type, picks the title, builds a header with help, service and record
 * buttons, and starts the first load. The initial load, pull-to-refresh, state refresh and
 * lazyLoad all go through loadRebates, which asks RebateViewModel for the whole list and replaces
 * what the adapter holds. The adapter draws RebateInfoVo rows and a RebateEmptyDataVo placeholder
 * with separate holders.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.sy277.app.core.data.model.rebate.RebateEmptyDataVo;
import com.sy277.app.core.data.model.rebate.RebateInfoVo;
import com.sy277.app.core.data.model.rebate.RebateListVo;
import com.sy277.app.core.view.rebate.holder.RebateEmptyItemHolder;
import com.sy277.app.core.view.rebate.holder.RebateItemHolder;
import com.sy277.app.core.vm.rebate.RebateViewModel;

/**
 * 功能：返利列表
 */
public class RebateListFragment extends BaseListFragment<RebateViewModel> implements View.OnClickListener {
    public static RebateListFragment newInstance(int rebateType) {
        RebateListFragment fragment = new RebateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rebate_type", rebateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays null when the type is not 1, 2 or 3, so setTitleText then gets null.
     */
    private String title;
    /**
     * Defaults to 0 when no arguments were set, and is passed unchanged to the view model and to
     * the record screen.
     */
    private int rebateType;

    private FrameLayout helpLayout;
    private FrameLayout serviceLayout;
    private FrameLayout recordLayout;

    /**
     * Created on the first service tap and reused on later taps.
     */
    wq serviceHelper;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The type and title are resolved before super.initView, and the title is applied only
        // after it.
        if (getArguments() != null) {
            rebateType = getArguments().getInt("rebate_type");
            switch (rebateType) {
                case 1:
                    title = getResString(R.string.text_main_rebate_1);
                    break;
                case 2:
                    title = getResString(R.string.text_main_rebate_2);
                    break;
                case 3:
                    title = getResString(R.string.text_main_rebate_3);
                    break;
            }
        }
        super.initView(savedInstanceState);
        setTitleText(title);

        // The rebate list comes back whole in one response, so paging is switched off. lazyLoad
        // still reloads the full list if it is ever called.
        setLoadMoreEnabled(false);

        initHeaderView();
        loadRebates();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    /**
     * The header is inflated with a null parent, so its root layout attributes are dropped; the
     * explicit LayoutParams below restore full-width, wrap-content sizing.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_rebate_header, null);

        helpLayout = headerView.findViewById(R.id.layout_rebate_help);
        serviceLayout = headerView.findViewById(R.id.layout_rebate_service);
        recordLayout = headerView.findViewById(R.id.layout_rebate_record);

        helpLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);

        headerView.setLayoutParams(new ViewGroup.LayoutParams(to.e(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));

        addHeaderView(headerView);
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        loadRebates();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadRebates();
    }

    /**
     * 加载返利数据
     */
    private void loadRebates() {
        // With no view model nothing is requested, so neither callback runs and stopRefreshing is
        // not called.
        if (null != mViewModel) {
            mViewModel.getRebateList(rebateType, new ao<RebateListVo>() {
                @Override
                public void c(RebateListVo data) {
                    // A null response leaves the current list as it is.
                    if (null != data) {
                        if (data.isStateOK()) {
                            // The list is cleared before new data is added, so every reload
                            // replaces the rows instead of appending to them. A response with null
                            // data leaves one RebateEmptyDataVo row, which createAdapter maps to
                            // the empty holder.
                            clearData();
                            if (data.getData() != null) {
                                setData(data.getData());
                            } else {
                                addItemAndNotify(new RebateEmptyDataVo());
                            }
                        } else {
                            // A response that is not OK keeps the old rows and passes the server
                            // message, with the activity, to vo.a.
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
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        // Each model class is tied to its own holder, so the row type follows the class of each
        // item added.
        builder.register(RebateEmptyDataVo.class, new RebateEmptyItemHolder(_mActivity));
        builder.register(RebateInfoVo.class, new RebateItemHolder(_mActivity));
        BaseRecyclerAdapter rebateAdapter = builder.build();
        // resource id used as the key for this fragment
        rebateAdapter.putExtra(2131297509, this);
        return rebateAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        String sourceId = String.valueOf(rebateType);
        registerObserver(zl.x, sourceId, RebateListVo.class).observe(this, event -> {
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_rebate_record://申请记录
                // Passes on the current type, so the record screen lists applications for the same
                // rebate type.
                start(RebateRecordListFragment.newInstance(rebateType));
                break;
            case R.id.layout_rebate_service:
                if (serviceHelper == null) {
                    serviceHelper = new wq();
                }
                serviceHelper.f(_mActivity);
                break;
            case R.id.layout_rebate_help:
                start(RebateHelpFragment.newInstance(1));
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Loading more is stopped only when request code 5100 returns with RESULT_OK.
        if (requestCode == 5100 && resultCode == RESULT_OK) {
            stopLoadingMore();
        }
    }

    @Override
    public Object getStateEventKey() {
        return zl.w;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadRebates();
    }
}
