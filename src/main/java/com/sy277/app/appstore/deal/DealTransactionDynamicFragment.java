/*
 * Shows a paged list of trade goods fetched through TransactionViewModel. The shared page counter
 * drives everything: reloadFirstPage resets it to 1, loadNextPage increments it, and loadTrades
 * sends scene, page and pagecount to the view model. The success callback passes the result to
 * handleTradeList, which clears the list on page 1, tags each item and adds it to the list. It
 * also marks the end with a placeholder row and a page of -1. Refresh, lazyLoad and initView all
 * go through reloadFirstPage, and load-more goes through loadNextPage. Tapping a trade opens its
 * detail fragment.
 */
package com.sy277.app.appstore.deal;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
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

public class DealTransactionDynamicFragment extends BaseListFragment<TransactionViewModel> {
    /**
     * A 1-based page number. It is set to -1 when a later page comes back with no data, which
     * blocks loadNextPage until reloadFirstPage sets it back to 1.
     */
    private int page = 1;
    /**
     * Sent as pagecount and also returned from getPageSize, so the base list uses the same size
     * the server is asked for.
     */
    private int pageSize = 20;
    /**
     * Sent as the scene parameter when it is not empty, and also chooses the sold flag in
     * handleTradeList.
     */
    private String scene = "trends";

    private void loadTrades() {
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageSize));

        // Clears the no-more-data flag on a first-page load, so load-more works again after an
        // earlier end was reached.
        if (page == 1) setNoMoreData(false);

        if (viewModel != null) {
            viewModel.submitTransactionParams(params, new ao<TradeGoodInfoListVo>() {
                @Override
                public void c(TradeGoodInfoListVo data) {
                    initBaseView();
                    handleTradeList(data);
                }

                @Override
                public void b(String msg) {
                    super.b(msg);
                    // Failure steps the page back and stops load-more; the refresh indicator is
                    // stopped in the finish callback.
                    if (page > 1) page--;
                    stopLoadingMore();
                }

                @Override
                public void d() {
                    super.d();
                    stopRefreshing();
                }
            });
        }
    }

    private void reloadFirstPage() {
        page = 1;
        loadTrades();
    }

    private void loadNextPage() {
        // a negative page means the last page has been reached
        if (page < 0) return;
        page++;
        loadTrades();
    }

    private void handleTradeList(TradeGoodInfoListVo data) {
        if (data == null) return;
        if (data.isStateOK()) {
            if (data.getData() != null) {
                // Old rows are cleared only for page 1, so a refresh replaces the list instead of
                // adding to it.
                if (page == 1) clearData();
                for (TradeGoodInfoVo item : data.getData()) {
                    // Items get sold flag 1 for "normal" and 2 for "trends", and any other scene
                    // leaves the flag as it is. With the default "trends", every item gets 2.
                    if (scene.equals("normal")) {
                        item.setIsSelled(1);
                    } else if (scene.equals("trends")) {
                        item.setIsSelled(2);
                    }
                }
                setData(data.getData());
            } else {
                // With no data, page 1 shows the empty placeholder. A later page sets page to -1
                // and adds a no-more row; for example, an empty page 3 makes the next load-more
                // return early. Both cases set the no-more-data flag.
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
            // A non-OK state steps the page back, so the next load-more asks for the same page
            // again. For example, a failed page 3 goes back to 2, and the next load asks for 3.
            // The message is then passed to vo.b.
            if (page > 1) page--;
            vo.b(data.getMsg());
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
        setTitle(getAppString(2131820681));
        // The first page is requested here and again in lazyLoad, so both entry paths trigger a
        // load.
        reloadFirstPage();

        setLoadMoreEnabled(true);
        setItemClickListener((view, position, data) -> {
            // Only trade rows open the detail screen, with request code 0, and the empty and
            // no-more placeholder rows are ignored.
            if (data != null && data instanceof TradeGoodInfoVo) {
                TradeGoodInfoVo gameInfoVo = (TradeGoodInfoVo) data;
                startForResult(DealTransactionGoodDetailFragment.newInstance(gameInfoVo.getGid(), gameInfoVo.getGameid(), gameInfoVo.getGoods_pic()), 0);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadFirstPage();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        // Registers the three row types that handleTradeList can add.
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
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        super.onRefresh();
        reloadFirstPage();
    }
}
