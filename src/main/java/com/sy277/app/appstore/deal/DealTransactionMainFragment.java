/*
 * Shows a paged list of tradable goods that can be narrowed to one game and sorted by price, with
 * pull-to-refresh and load-more. Filter and sort actions update the shared gameId, orderBy and
 * page fields, then call requestList, which turns that state into a TreeMap of request parameters.
 * The reply goes through onListLoaded, which fills the adapter or appends placeholder rows. The
 * first page stores the response message as rTime, and later pages send it back. A game chosen on
 * a search screen comes back under request code 1350, through either the activity-result or the
 * fragment-result path.
 */
package com.sy277.app.appstore.deal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.appstore.store.StoreActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 交易商品列表，支持按游戏筛选和按价格排序
 */
public class DealTransactionMainFragment extends BaseFragment<TransactionViewModel> implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private TextView defaultSortView;
    private TextView gameFilterView;
    private TextView priceSortView;
    BaseRecyclerAdapter adapter;
    private String gameName;

    private String gameId;
    private String orderBy;
    /**
     * 1-based page to request next. onListLoaded sets it to -1 once a later page returns no data,
     * which stops onLoadMore until a refresh or filter change sets it back to 1.
     */
    private int page = 1;
    /**
     * Items per page, sent as pagecount.
     */
    private int pageCount = 12;
    /**
     * Sent as the scene parameter and used in onListLoaded to choose each item's sold flag.
     */
    private String scene = "normal";
    /**
     * Message from the last page-1 response, sent as r_time only with pages after the first.
     */
    private String rTime = "";
    /**
     * Click counter for the price button: 1 is ascending, 2 is descending (the counter is then
     * stored as -1), and 0 is default; see onClick.
     */
    private int priceSortState = 0;

    @Override
    protected boolean isScrollAware() {
        return true;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493041;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Clears the game filter and price sort, restores the default tab colours and label, and
     * reloads page 1. gameId becomes empty, so requestList leaves gameid out of the request.
     */
    private void resetFilters() {
        defaultSortView.setTextColor(ContextCompat.getColor(_mActivity, 2131099751));
        gameFilterView.setTextColor(ContextCompat.getColor(_mActivity, 2131099731));
        gameFilterView.setText(getResString(2131822127));
        gameFilterView.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(2131623956), null);
        page = 1;
        // scene is refilled only when it is empty, so a non-empty scene survives a reset.
        if (TextUtils.isEmpty(scene)) {
            scene = "normal";
        }
        gameId = "";
        // Also clears orderBy and sets page back to 1.
        updateSortIcon(0);

        this.requestList();
    }

    private void initViews() {
        this.recyclerView = (XRecyclerView) findViewById(R.id.ll_transaction_main_recycler);
        this.defaultSortView = (TextView) findViewById(R.id.tv_transaction_default);
        this.gameFilterView = (TextView) findViewById(R.id.tv_transaction_select_game);
        this.priceSortView = (TextView) findViewById(R.id.tv_transaction_price_sort);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_transaction_main_layout);
        defaultSortView.setOnClickListener(this);
        gameFilterView.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
    }


    /**
     * Both the gamename and gameid arguments must be non-empty to open filtered. If either is
     * missing, or there are no arguments, the list opens unfiltered through resetFilters.
     */
    private void loadInitialData() {
        if (getArguments() != null) {
            gameName = getArguments().getString("gamename");
            gameId = getArguments().getString("gameid");
        }
        if (TextUtils.isEmpty(gameName) || TextUtils.isEmpty(gameId)) {
            resetFilters();
        } else {
            applyGameFilter(gameName, gameId);
        }
    }

    /**
     * Builds the request from the current state. scene, orderby and gameid are added only when
     * non-empty; page and pagecount are always added. Example: page 2 with orderBy price_up and no
     * game sends orderby=price_up, page=2, pagecount=12, scene=normal, plus r_time if it is set.
     */
    private void requestList() {
        final TreeMap<String, String> map = new TreeMap<>();
        map.clear();
        if (!TextUtils.isEmpty(scene)) {
            map.put("scene", scene);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            map.put("orderby", orderBy);
        }
        if (!TextUtils.isEmpty(gameId)) {
            map.put("gameid", gameId);
        }
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));
        // Page 1 re-enables load-more, which onListLoaded may have switched off. Later pages
        // instead carry r_time taken from the first page's response.
        if (page == 1) {
            recyclerView.setNoMore(false);
        } else {
            if (!TextUtils.isEmpty(rTime)) map.put("r_time", rTime);
        }

        if (viewModel != null) {
            ((TransactionViewModel) viewModel).submitTransactionParams(map, new ao<TradeGoodInfoListVo>() {
                // Records whether c saw an OK response, so d can undo the page advance when it did
                // not.
                private boolean loaded;
                @Override
                public void c(TradeGoodInfoListVo data) {
                    loaded = data != null && data.isStateOK();
                    showSuccess();
                    onListLoaded(data);
                }

                @Override
                public void b(String msg) {
                    super.b(msg);
                    showError();
                }

                @Override
                public void d() {
                    super.d();
                    // A failed or non-OK page is rolled back so the next load-more asks for it
                    // again. If page 3 fails, page becomes 2 and onLoadMore then requests 3. Page
                    // 1 and the -1 stop marker are left alone because neither is above 1.
                    if (!loaded && page > 1) page--;
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            });
        }
    }

    /**
     * Reloads from page 1 with the current filter and sort unchanged, which also clears the -1
     * stop marker.
     */
    private void refreshList() {
        page = 1;
        requestList();
    }

    /**
     * Registers one holder per row type: goods, the empty placeholder and the end-of-list row that
     * onListLoaded adds.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(TradeGoodInfoVo.class, new TradeItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));

        adapter = builder.build();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // -1 means the last request found no more data.
                if (page < 0) return;
                page = page + 1;
                requestList();
            }
        });

        adapter.setOnItemClickListener((view, position, data) -> {
            if (data == null) return;
            // Placeholder rows are not TradeGoodInfoVo, so tapping them opens nothing.
            if (!(data instanceof TradeGoodInfoVo)) return;
            TradeGoodInfoVo vo = (TradeGoodInfoVo) data;
            start(TransactionGoodDetailFragment.newInstance(vo.getGid(), vo.getGameid(), vo.getGoods_pic()));
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The direction callbacks fire only while the list is not being dragged by touch;
                // dy > 0 means scrolling toward later items.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) {
                        onScrollDown();
                    }
                    if (dy < 0) {
                        onScrollUp();
                    }
                }
            }
        });
    }


    /**
     * Shows the chosen game's name on the filter tab, stores its id, resets the price sort and
     * reloads page 1.
     */
    private void applyGameFilter(String gamename, String gameid) {
        defaultSortView.setTextColor(ContextCompat.getColor(_mActivity, 2131099786));
        gameFilterView.setText(gamename);
        gameFilterView.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(2131623956), null);
        page = 1;
        this.gameId = gameid;
        updateSortIcon(0);
        this.requestList();
    }


    /**
     * Stores the game under the gamename and gameid keys that loadInitialData reads; both must be
     * non-empty to open filtered.
     */
    public static DealTransactionMainFragment newInstance(String gameName,String gameId){
        DealTransactionMainFragment dealTransactionMainFragment = new DealTransactionMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gamename", gameName);
        bundle.putString("gameid", gameId);
        dealTransactionMainFragment.setArguments(bundle);
        return dealTransactionMainFragment;

    }

    /**
     * 0：默认排序，1：价格升序，2：价格降序
     */
    private void updateSortIcon(int state) {
        // Values outside 0 to 2 change neither the icon nor orderBy, but page is reset to 1 in
        // every case, so the caller's next request starts the list over.
        switch (state) {
            case 0:
                priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(2131624275), null);
                orderBy = "";
                break;
            case 1:
                priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(2131624277), null);
                orderBy = "price_up";
                break;
            case 2:
                priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(2131624276), null);
                orderBy = "price_down";
                break;
            default:
                break;
        }
        page = 1;
    }

    /**
     * Page 1 replaces the current rows, and later pages append to them.
     */
    private void onListLoaded(TradeGoodInfoListVo listVo) {
        if (listVo == null) return;
        if (listVo.isStateOK()) {
            if (listVo.getData() != null) {
                if (page == 1) adapter.clearItems();//刷新清除数据
                for (TradeGoodInfoVo d : listVo.getData()) {
                    // Marks each item with a sold flag based on scene: 1 for normal, 2 for trends,
                    // and unchanged for any other scene.
                    if (scene.equals("normal")) {
                        d.setIsSelled(1);
                    } else if (scene.equals("trends")) {
                        d.setIsSelled(2);
                    }
                }
                adapter.addAll(listVo.getData());
                adapter.notifyDataSetChanged();
            } else {
                // No data on page 1 shows an empty placeholder. On a later page it adds an end row
                // and sets page to -1 so onLoadMore stops. Either way, load-more is turned off.
                if (page == 1) {
                    adapter.clearItems();//刷新清除数据
                    adapter.addData(new EmptyDataVo(2131624337));
                } else {
                    page = -1;
                    adapter.addData(new NoMoreDataVo());
                }
                adapter.notifyDataSetChanged();
                recyclerView.setNoMore(true);
            }

            // Only a first page stores its message as rTime and scrolls back to the top.
            if (page == 1) {
                rTime = listVo.getMsg();
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            // A non-OK reply keeps the current rows and passes the server message to vo.b.
            vo.b(listVo.getMsg());
        }
    }

    /**
     * Order matters: views must be found before setupRecycler uses recyclerView, and the adapter
     * must exist before loadInitialData sends the first request.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initViews();
        setupRecycler();
        loadInitialData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // 1350 is the code onClick uses to open the game search; the returned gamename and
            // gameid become the new filter.
            case 1350:
                applyGameFilter(data.getStringExtra("gamename"), data.getStringExtra("gameid"));
                break;
            case 1366:
            case 1382:
                refreshList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transaction_default:
                resetFilters();
                break;
            case R.id.tv_transaction_select_game:
                startForResult(new TransactionSearchFragment(), 1350);
                {
                    ks.c().a(7, 102);
                }
                break;
            case R.id.tv_transaction_price_sort:
                // 依次切换：升序 -> 降序 -> 默认
                updateSortIcon(++priceSortState);
                // Traced from 0: the first click gives 1 (ascending); the second gives 2
                // (descending), and the counter becomes -1; the third gives 0 (default); then the
                // cycle repeats.
                if (priceSortState >= 2) priceSortState = -1;
                this.requestList();
                {
                    ks.c().a(7, 103);
                }
                break;
        }
    }

    /**
     * Same handling as onActivityResult, for results delivered between fragments rather than
     * through an activity.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1350:
                applyGameFilter(data.getString("gamename"), data.getString("gameid"));
                break;
            case 1366:
            case 1382:
                refreshList();
                break;
        }
    }


    /**
     * Inside DealActivity the target opens in a separate FragmentHolderActivity. Otherwise it goes
     * through the parent fragment when there is one, so it lands on the parent's stack.
     */
    @Override
    public void start(ISupportFragment toFragment) {
        if (_mActivity instanceof DealActivity) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, (SupportFragment) toFragment);
            return;
        }
        if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    /**
     * Same routing as start, except that the separate-activity path is taken inside StoreActivity
     * rather than DealActivity.
     */
    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (_mActivity instanceof StoreActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, (SupportFragment) toFragment, requestCode);
            return;
        }
        if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }


}
