/*
 * Shows trade listings for the "trends" scene in a paged list with a title and header, twelve per
 * page. initView loads page one and enables load-more, and refresh and state refresh reload page
 * one. Load-more moves pageNo forward unless pageNo is -1. Each request sends scene, page and
 * pagecount in a sorted map. The callback records whether the result was OK and hands it to
 * handleListResult. If a later page did not load, pageNo is stepped back on completion. Tapping a
 * listing opens its detail screen for a result.
 */
package com.sy277.app.appstore.audit.view.transaction;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoListVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.appstore.audit.view.transaction.holder.AuditTradeItemHolder;
import com.sy277.app.appstore.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.TreeMap;

/**
 * 交易动态列表
 */
public class AuditTransactionDynamicFragment extends BaseListFragment<AuditTransactionViewModel> {

    /**
     * Starts at 1 and is set to -1 after an empty later page. At -1, loadNextPage does nothing
     * until a reload sets it back to 1.
     */
    private int pageNo = 1;
    private int pageSize8 = 12;
    /**
     * Sent as the scene parameter, and it also decides the isSelled value written on each item.
     */
    private String scene = "trends";

    @Override
    protected boolean hasHeader() {
        return true;
    }

    //请求列表数据
    private void requestPage() {
        // TreeMap orders the keys as "page", "pagecount", "scene".
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.clear();
        if (!TextUtils.isEmpty(scene)) {
            paramsMap.put("scene", scene);
        }
        paramsMap.put("page", String.valueOf(pageNo));
        paramsMap.put("pagecount", String.valueOf(pageSize8));
        // A first-page request turns load-more back on after an earlier empty page turned it off.
        if (pageNo == 1) {
            setNoMoreData(false);
        }
        if (viewModel != null) {
            viewModel.createTransaction(paramsMap, new ao<AuditTradeGoodInfoListVo>() {
                private boolean loaded;
                @Override
                public void c(AuditTradeGoodInfoListVo result) {
                    // A null or non-OK result leaves loaded false, which d uses to roll back the
                    // page.
                    loaded = result != null && result.isStateOK();
                    showContent();
                    handleListResult(result);
                }

                @Override
                public void b(String str) {
                    super.b(str);
                    showErrorView();
                }

                @Override
                public void d() {
                    super.d();
                    // Example: if page 3 fails, pageNo drops back to 2, so the next load-more asks
                    // for page 3 again. Page 1 and the -1 marker are never changed here.
                    if (!loaded && pageNo > 1) pageNo--;
                    stopRefreshing();
                }
            });
        }
    }

    //刷新初始化列表
    private void reloadFirstPage() {
        pageNo = 1;
        requestPage();
    }

    //加载下一页数据
    private void loadNextPage() {
        if (pageNo < 0) return;
        pageNo++;
        requestPage();
    }

    //处理列表请求结果
    private void handleListResult(AuditTradeGoodInfoListVo goodInfoListVo) {
        if (null != goodInfoListVo) {
            if (goodInfoListVo.isStateOK()) {
                // A null or empty list takes the else branch, which shows the empty view or the
                // no-more marker.
                if (null != goodInfoListVo.getData() && !goodInfoListVo.getData().isEmpty()) {
                    if (pageNo == 1) {
                        clearData();
                    }
                    for (AuditTradeGoodInfoVo tmpVo : goodInfoListVo.getData()) {
                        // With the scene "trends" each item gets isSelled 2; "normal" would give
                        // 1, and any other scene leaves the value as it is.
                        if (scene.equals("normal")) {
                            tmpVo.setIsSelled(1);
                        } else if (scene.equals("trends")) {
                            tmpVo.setIsSelled(2);
                        }
                    }
                    setData(goodInfoListVo.getData());
                } else {
                    if (pageNo == 1) {
                        clearData();
                        // An empty first page replaces the list with a single empty-data row.
                        addItem(new EmptyDataVo(2131624336));
                    } else {//无更多数据
                        // -1 stops loadNextPage, and the NoMoreDataVo row marks the end of the
                        // list.
                        pageNo = -1;
                        addItem(new NoMoreDataVo());
                    }
                    // Reached on both empty branches, so load-more stops until a first-page
                    // request turns it back on.
                    setNoMoreData(true);
                }
            } else {
                // The server message goes to vo.b, and because loaded is false, d also steps
                // pageNo back.
                vo.b(goodInfoListVo.getMsg());

            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadFirstPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getAppString(2131820681));
        // The first page is requested straight from initView, and load-more is turned on right
        // after.
        reloadFirstPage();
        setLoadMoreEnabled(true);

        setItemClickListener((view1, position, data) -> {
            // The type check skips the empty and no-more rows, so only real listings open details.
            if (data != null && data instanceof AuditTradeGoodInfoVo) {
                AuditTradeGoodInfoVo tmpVo = (AuditTradeGoodInfoVo) data;
                //跳转详情
                startForResult(AuditTransactionGoodDetailFragment.newInstance(tmpVo.getGid(), tmpVo.getGameid(), tmpVo.getGoods_pic()), 0);
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(AuditTradeGoodInfoVo.class, new AuditTradeItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        // Registered because handleListResult adds a NoMoreDataVo when a later page is empty.
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }
}
