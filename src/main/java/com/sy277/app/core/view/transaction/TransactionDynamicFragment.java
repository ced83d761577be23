/*
 * Shows a paged list of trade goods for a fixed scene, requesting each page through the view model
 * and putting the results into the adapter. Initial setup, lazy load and refresh all reset the
 * page to 1, while load-more moves to the next page unless the list has already been marked as
 * ended. The callback passed with each request records whether the response was usable, and when
 * it finishes it steps the page back after a failed later page so that the next load-more asks for
 * that page again. Each item gets a sold flag based on the scene, and clicking an item opens its
 * detail screen.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.TreeMap;

public class TransactionDynamicFragment extends BaseListFragment<TransactionViewModel> {
    /**
     * This is the 1-based page sent as "page". The callback's d override can lower it by one, and
     * handleGoodsList sets it to -1.
     */
    private int page = 1;
    private int pageCount = 20;
    /**
     * The scene is sent as "scene" and also picks the sold flag in handleGoodsList. With "trends",
     * every item gets 2.
     */
    private String scene = "trends";

    private void resetAndLoad() {
        page = 1;
        loadData();
    }

    private void loadNextPage() {
        // page is set to -1 once the last page has been reached
        if (page < 0) {
            return;
        }
        // For example, page 3 becomes 4 before the request is made. If that load is not usable,
        // the d override brings it back to 3.
        page += 1;
        loadData();
    }

    private void loadData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        // Loading the first page clears the no-more-data state, so load-more works again after
        // refreshing a list that had ended.
        if (page == 1) {
            setNoMoreData(false);
        }

        if (viewModel != null) {
            viewModel.submitTransactionParams(params, new ao<TradeGoodInfoListVo>() {
                // loaded becomes true only when c receives a non-null response whose state is OK.
                // The b override never sets it, so it stays false after an error.
                private boolean loaded;
                @Override
                public void c(TradeGoodInfoListVo data) {
                    loaded = data != null && data.isStateOK();
                    showSuccess();
                    handleGoodsList(data);
                }

                @Override
                public void b(String error) {
                    super.b(error);
                    showError();
                }

                @Override
                public void d() {
                    super.d();
                    // Page 1 is never lowered, and page -1 also fails this test, so the end marker
                    // survives. For example, a failed page 4 returns to 3.
                    if (!loaded && page > 1) {
                        page--;
                    }
                    stopRefreshing();
                }
            });
        }
    }

    private void handleGoodsList(TradeGoodInfoListVo vo) {
        // A null response leaves the list as it was. The d override still stops refreshing.
        if (vo != null) {
            if (vo.isStateOK()) {
                if (vo.getData() != null) {
                    // Only page 1 removes earlier rows before the new goods are set, so a refresh
                    // replaces the old list.
                    if (page == 1) {
                        clearData();
                    }
                    for (TradeGoodInfoVo tradeGoodInfoVo : vo.getData()) {
                        // Because the scene is fixed at "trends", only the second branch runs
                        // here.
                        if (scene.equals("normal")) {
                            tradeGoodInfoVo.setIsSelled(1);
                        } else if (scene.equals("trends")) {
                            tradeGoodInfoVo.setIsSelled(2);
                        }
                    }
                    setData(vo.getData());
                } else {
                    // If data is missing on page 1, the empty placeholder is shown. On a later
                    // page, the list is marked ended and a no-more row is added. Both cases turn
                    // further loading off.
                    if (page == 1) {
                        clearData();
                        addItem(new EmptyDataVo(2131624337));
                    } else {
                        page = -1;
                        addItem(new NoMoreDataVo());
                    }
                    setNoMoreData(true);
                }
            } else {
                com.bytedance.bdtracker.vo.b(vo.getMsg());
            }
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTitleText(getStringRes(2131820681));
        // initView, lazyLoad and onRefresh each reset to page 1, so page 1 can be requested more
        // than once.
        resetAndLoad();
        setLoadMoreEnabled(true);

        setItemClickListener((view, position, bean) -> {
            // The instanceof check already rules out null. The detail screen is given the good's
            // id, game id and picture, and is started with request code 0.
            if (bean != null && bean instanceof TradeGoodInfoVo) {
                TradeGoodInfoVo goods = (TradeGoodInfoVo) bean;
                startForResult(TransactionGoodDetailFragment.newInstance(goods.getGid(), goods.getGameid(), goods.getGoods_pic()), 0);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        resetAndLoad();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        // Each registered data class matches one of the three item types that handleGoodsList puts
        // into the list.
        builder.register(TradeGoodInfoVo.class, new TradeItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getPageSize() {
        // This returns the same 20 that each request sends as "pagecount".
        return pageCount;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        resetAndLoad();
    }
}
