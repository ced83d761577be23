package com.sy277.app.appstore.coin;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.integral.holder.IntegralListItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

/**
 * 金币明细的一页：1 收入，2 支出，分页列出（积分明细接口）。
 */
public final class CoinListFragment extends BaseListFragment<CoinViewModel> {
    public static final Companion Companion = new Companion();

    private int type;
    private int page = 1;
    private final int pageCount = 12;

    public static final class Companion {
        public CoinListFragment newInstance(int type) {
            CoinListFragment fragment = new CoinListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        super.initView(state);
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        reload();
    }

    private void reload() {
        page = 1;
        loadDetails();
    }

    private void loadDetails() {
        if (viewModel == null) return;
        viewModel.loadIntegralDetails(page, pageCount, type, new ao<IntegralDetailListVo>() {
            @Override
            public void c(IntegralDetailListVo data) {
                if (data == null) return;
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                if (page == 1) clearData();
                if (data.getData() != null && !data.getData().isEmpty()) {
                    setData(data.getData());
                } else {
                    if (page == 1) {
                        addItemAndNotify(new EmptyDataVo(R.drawable.icon_empty_list));
                    } else {
                        page = -1;
                    }
                    setNoMoreData(true);
                }
            }

            @Override
            public void d() {
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page < 0) return;
        page++;
        loadDetails();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(IntegralDetailListVo.DataBean.class, new IntegralListItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
