/*
 * Shows the trade market's goods list with a filter bar and shortcut entries to trends, selling,
 * records and notices. The filter bar offers a region/scene chooser, a game picked on a search
 * screen and a three-step price sort. Every filter change runs through loadGoods, which builds a
 * parameter map from the shared fields scene, orderBy, gameId, page and pageCount, and hands the
 * view model's result to onGoodsLoaded. Load-more raises page by one; page -1 marks the end, and
 * the first page's message is kept as serverTime and sent with later pages. initView must read the
 * arguments, bind the views and set up the list before the first load, because the loaders use
 * those views. New screens are pushed through the parent fragment when it is a SupportFragment.
 */
package com.sy277.app.appstore.audit.view.transaction;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoListVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.appstore.audit.view.transaction.adapter.AuditTypeChooseAdapter;
import com.sy277.app.appstore.audit.view.transaction.holder.AuditTradeItemHolder;
import com.sy277.app.appstore.audit.view.transaction.record.AuditTransactionRecordFragment;
import com.sy277.app.appstore.audit.view.transaction.sell.AuditTransactionSellFragment;
import com.sy277.app.appstore.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.Arrays;
import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * @description 交易主页面
 */
public class AuditTransactionMainFragment extends BaseFragment<AuditTransactionViewModel> implements View.OnClickListener {
    /**
     * Request codes given to startForResult and matched in onFragmentResult to choose between
     * reloading the first page and applying a picked game.
     */
    private final static int CODE_GAME_SEARCH = 1350;
    private final static int CODE_RECORD_LIST = 1366;
    private final static int CODE_GOOD_DETAIL = 1382;

    private AppBarLayout appBarLayout;
    private ImageView dynamicImage;
    private ImageView sellImage;
    private ImageView recordImage;
    private ImageView noticeImage;
    private LinearLayout dynamicLayout, sellLayout, recordLayout, noticeLayout;
    private XRecyclerView recyclerView;
    BaseRecyclerAdapter goodsAdapter;
    private TextView regionText;
    private TextView gameText;
    private TextView priceSortText;
    private LinearLayout filterBar;

    /**
     * Scene sent with every request; it also sets the isSelled flag on loaded goods ("normal"
     * gives 1, "trends" gives 2). resetFilters puts it back to "normal" when it is empty.
     */
    private String scene = "normal";

    private PopupWindow popupWindow;
    private AuditTypeChooseAdapter typeAdapter;

    private String gameName;
    private String gameId;

    /**
     * Empty when unsorted, so loadGoods leaves the orderby key out.
     */
    private String orderBy;
    /**
     * page starts at 1, grows by one on each load-more and is set to -1 once a later page comes
     * back with no data; pageCount is the page size sent as pagecount.
     */
    private int page = 1, pageCount = 12;
    /**
     * Copied from the first page's message and sent as r_time with each later page; stays empty
     * until a first page succeeds.
     */
    private String serverTime = "";

    // price sort step: 0 none, 1 price_up, 2 price_down
    private int sortIndex = 0;

    /**
     * Set up once together with the popup; the null check keeps the adapter and its click listener
     * from being created twice.
     */
    private RecyclerView typeRecyclerView = null;

    /**
     * Builds the popup on first use and reuses it afterwards; every call drops it below the filter
     * bar.
     */
    private void showTypeChooser() {
        if (popupWindow == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.pwd_type_choose_layout, null);
            if (typeRecyclerView == null) {
                typeRecyclerView = v.findViewById(R.id.typeRecyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                typeRecyclerView.setLayoutManager(layoutManager);

                String[] strArray = getActivity().getResources().getStringArray(R.array.trade_game_region);
                typeAdapter = new AuditTypeChooseAdapter(getActivity(), Arrays.asList(strArray));
                typeRecyclerView.setAdapter(typeAdapter);
                typeAdapter.setOnItemClickListener((itemView, position) -> {
                    // items are "label@scene"
                    String item = typeAdapter.getItem(position);
                    // For "label@scene" the label goes to the region text and the part after @
                    // becomes the scene; an item without @ changes the label but keeps the current
                    // scene. resetFilters then reloads from page 1.
                    String[] arr = item.split("@");
                    regionText.setText(arr[0]);
                    if (arr.length > 1) {
                        scene = arr[1];
                    }
                    resetFilters();
                    popupWindow.dismiss();
                });

                // The first entry starts as the selected one.
                typeAdapter.setSelectedPosition(0);
            }

            v.findViewById(R.id.ivClose).setOnClickListener(v1 -> popupWindow.dismiss());
            // The final true makes the popup focusable.
            popupWindow = new PopupWindow(v, ep.a(_mActivity), ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    // fill the space below the anchor
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Rect rect = new Rect();
                        anchor.getGlobalVisibleRect(rect);
                        // Example: a screen height of 1920 px and an anchor bottom at 600 px give
                        // a popup 1320 px tall, covering only the area under the filter bar; older
                        // releases keep MATCH_PARENT.
                        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        setHeight(h);
                    }
                    super.showAsDropDown(anchor);
                }
            };
            popupWindow.setOutsideTouchable(false);
            // Semi-transparent black backdrop over the list behind the popup.
            ColorDrawable cd = new ColorDrawable(0x76000000);
            popupWindow.setBackgroundDrawable(cd);
        }
        popupWindow.showAsDropDown(filterBar);
    }

    /**
     * Clears the game filter and the sort, restores the label colours and the placeholder text,
     * then reloads page 1 under the current scene.
     */
    private void resetFilters() {
        regionText.setTextColor(ContextCompat.getColor(_mActivity, R.color.cs_333640));
        gameText.setTextColor(ContextCompat.getColor(_mActivity, R.color.cs_999DAE));
        gameText.setText(getResString(R.string.select_game));
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.bg_transaction_filter_arrow);
        gameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        page = 1;
        // Guarantees that loadGoods always sends a scene and that the isSelled tagging finds a
        // known value.
        if (TextUtils.isEmpty(scene)) {
            scene = "normal";
        }

        gameId = "";
        applySortOrder(0);
        loadGoods();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_transaction_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean isChildFragment() {
        // Returns true; start and startForResult below push new screens through the parent
        // fragment when there is one.
        return true;
    }

    /**
     * Looks up the header, the shortcut entries and the filter bar and routes their clicks to
     * onClick; it must run before initRecyclerView and the first load, which use these fields.
     */
    private void initViews() {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.ll_content_layout);
        appBarLayout = findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        LinearLayout topScrollLayout = findViewById(R.id.ll_scroll);
        LinearLayout topLayout = findViewById(R.id.ll_top);
        dynamicImage = findViewById(R.id.iv_dynamic);
        sellImage = findViewById(R.id.iv_sell);
        recordImage = findViewById(R.id.iv_record);
        noticeImage = findViewById(R.id.iv_notice);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        dynamicLayout = findViewById(R.id.ll_dynamic_layout);
        sellLayout = findViewById(R.id.ll_sell_layout);
        recordLayout = findViewById(R.id.ll_records_layout);
        noticeLayout = findViewById(R.id.ll_notice_layout);

        recyclerView = findViewById(R.id.recyclerView);
        dynamicLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);

        dynamicImage.setOnClickListener(this);
        sellImage.setOnClickListener(this);
        recordImage.setOnClickListener(this);
        noticeImage.setOnClickListener(this);

        regionText = findViewById(R.id.tv_select_region);
        gameText = findViewById(R.id.tv_input_game);
        priceSortText = findViewById(R.id.tv_trade_sort);
        filterBar = findViewById(R.id.ll_trade_bar);

        regionText.setOnClickListener(this);
        gameText.setOnClickListener(this);
        priceSortText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the EXPANDED state acts; collapsing leaves the list position alone.
                if (state == State.EXPANDED) {
                    onAppBarExpanded();
                }
            }
        });
    }

    /**
     * With the header fully open the list shows from its first row, as after a first-page load.
     */
    private void onAppBarExpanded() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Asks the view model whether selling is allowed. On an OK state and a passed login check it
     * opens the sell screen; otherwise it passes the server message to vo.b. A null result does
     * nothing.
     */
    private void requestSell() {
        if (viewModel != null) {
            viewModel.checkSellPermission(new ao<BaseVo>() {
                @Override
                public void c(BaseVo t) {
                    if (t != null) {
                        if (t.isStateOK()) {
                            if (checkLogin()) {
                                start(AuditTransactionSellFragment.newInstance());
                            }
                        } else {
                            vo.b(t.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    // The d override hides the loading view and the e override shows it, so the
                    // indicator frames the permission request.
                    super.d();
                    hideLoading();
                }

                @Override
                public void e() {
                    super.e();
                    showLoading();
                }
            });
        }
    }

    /**
     * Arguments with both a game name and a game id open the list filtered to that game; otherwise
     * it starts from cleared filters. Both paths make the first load.
     */
    private void loadInitialGoods() {
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(gameId)) {
            applyGameFilter(gameName, gameId);
        } else {
            resetFilters();
        }
    }

    /**
     * Puts scene, orderby and gameid in the map only when they are non-empty, and page and
     * pagecount always. Example: scene "normal", no sort, no game, page 2 gives page=2,
     * pagecount=12, r_time=serverTime, scene=normal, with keys kept in sorted order.
     */
    private void loadGoods() {
        TreeMap<String, String> map = new TreeMap<>();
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
        // A first-page request turns load-more back on after an earlier end of data; later pages
        // carry the r_time taken from the first page.
        if (page == 1) {
            recyclerView.setNoMore(false);
        } else {
            if (!TextUtils.isEmpty(serverTime)) {
                map.put("r_time", serverTime);
            }
        }
        // No request is made while viewModel is null.
        if (viewModel != null) {
            viewModel.createTransaction(map, new ao<AuditTradeGoodInfoListVo>() {
                @Override
                public void c(AuditTradeGoodInfoListVo data) {
                    showSuccess();
                    onGoodsLoaded(data);
                }

                @Override
                public void b(String exceptionMsg) {
                    super.b(exceptionMsg);
                    showError();
                }

                @Override
                public void d() {
                    // Stops both the pull-to-refresh and the load-more indicators, whichever of
                    // them started the request.
                    super.d();
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            });
        }
    }

    /**
     * Used by pull-to-refresh and by results from the record and detail screens; it keeps the
     * current scene, game and sort.
     */
    private void reloadFirstPage() {
        page = 1;
        loadGoods();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Binds each row type to its holder: goods, the empty placeholder for a first page without
        // data, and the end marker for later pages.
        builder.bind(AuditTradeGoodInfoVo.class, new AuditTradeItemHolder(_mActivity));
        builder.bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.bind(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        goodsAdapter = builder.build();
        recyclerView.setAdapter(goodsAdapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // a negative page marks that everything has been loaded
                if (page < 0) {
                    return;
                }
                // Example: after page 2 the next load-more asks for page 3 with the stored r_time.
                page++;
                loadGoods();
            }
        });
        // Only goods rows open the detail screen; placeholder and end rows are ignored. The detail
        // screen reports back under CODE_GOOD_DETAIL.
        goodsAdapter.setOnItemClickListener((itemView, position, data) -> {
            if (data != null && data instanceof AuditTradeGoodInfoVo) {
                AuditTradeGoodInfoVo vo = (AuditTradeGoodInfoVo) data;
                startForResult(AuditTransactionGoodDetailFragment.newInstance(vo.getGid(), vo.getGameid(), vo.getGoods_pic()), CODE_GOOD_DETAIL);
            }
        });

    }

    /**
     * Like resetFilters but shows the picked game's name and keeps the scene; the sort is cleared
     * and the list reloads from page 1.
     */
    private void applyGameFilter(String gName, String gId) {
        regionText.setTextColor(ContextCompat.getColor(_mActivity, R.color.cs_448EFE));
        gameText.setText(gName);
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.bg_transaction_filter_arrow);
        gameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        page = 1;
        gameId = gId;
        applySortOrder(0);
        loadGoods();
    }

    /**
     * Sets the arrow icon and orderBy for 0 (none), 1 (price_up) and 2 (price_down); any other
     * index only resets page. It never loads by itself.
     */
    private void applySortOrder(int index) {
        switch (index) {
            case 0:
                priceSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(R.mipmap.icon_transaction_orderby_both), null);
                orderBy = "";
                break;
            case 1:
                priceSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(R.mipmap.icon_transaction_orderby_up), null);
                orderBy = "price_up";
                break;
            case 2:
                priceSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(R.mipmap.icon_transaction_orderby_down), null);
                orderBy = "price_down";
                break;
            default:
                break;
        }
        page = 1;
    }

    /**
     * On an OK response with a list, it clears the adapter on page 1, tags each good by scene and
     * appends the rows. With a null list it shows the empty placeholder on page 1, or adds the end
     * marker and sets page to -1 later, and turns load-more off. A response that is not OK passes
     * its message to vo.b.
     */
    private void onGoodsLoaded(AuditTradeGoodInfoListVo dataVo) {
        if (dataVo != null) {
            if (dataVo.isStateOK()) {
                if (dataVo.getData() != null) {
                    if (page == 1) {
                        goodsAdapter.clear();
                    }
                    for (AuditTradeGoodInfoVo vo : dataVo.getData()) {
                        if (scene.equals("normal")) {
                            vo.setIsSelled(1);
                        } else if (scene.equals("trends")) {
                            vo.setIsSelled(2);
                        }
                    }
                    goodsAdapter.addAllData(dataVo.getData());
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        goodsAdapter.clear();
                        goodsAdapter.addData(new EmptyDataVo(R.mipmap.img_empty_data));
                    } else {
                        // With -1, onLoadMore returns early until a refresh or a filter change
                        // sets page back to 1.
                        page = -1;
                        goodsAdapter.addData(new NoMoreDataVo());
                    }
                    goodsAdapter.notifyDataSetChanged();
                    recyclerView.setNoMore(true);
                }
                // Also runs after the placeholder branch. Because a later page that ends sets page
                // to -1, only first-page responses replace serverTime, scroll to the top and
                // expand the header.
                if (page == 1) {
                    // the first page's message carries the time used for the following pages
                    serverTime = dataVo.getMsg();
                    recyclerView.smoothScrollToPosition(0);
                    appBarLayout.setExpanded(true, true);
                }
            } else {
                vo.b(dataVo.getMsg());
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before the views exist; loadInitialGoods needs both values.
        if (getArguments() != null) {
            gameName = getArguments().getString("gamename");
            gameId = getArguments().getString("gameid");
        }
        // The order matters: base setup, then views, then the list adapter, then the first load,
        // which needs recyclerView and goodsAdapter.
        super.initView(savedInstanceState);
        initViews();
        initRecyclerView();
        loadInitialGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dynamic:
            case R.id.ll_dynamic_layout: {
                start(new AuditTransactionDynamicFragment());
                break;
            }
            case R.id.iv_sell:
            case R.id.ll_sell_layout: {
                if (checkLogin()) {
                    requestSell();
                }
                break;
            }
            case R.id.iv_record:
            case R.id.ll_records_layout: {
                if (checkLogin()) {
                    startForResult(new AuditTransactionRecordFragment(), CODE_RECORD_LIST);
                }
                break;
            }
            case R.id.iv_notice:
            case R.id.ll_notice_layout: {
                start(new AuditTransactionNoticeFragment());
                break;
            }
            case R.id.tv_select_region:
                showTypeChooser();
                break;
            case R.id.tv_input_game:
                startForResult(new AuditTransactionSearchFragment(), CODE_GAME_SEARCH);
                break;
            case R.id.tv_trade_sort:
                // Each click moves sortIndex 0→1 (price_up), 1→2 (price_down, then parked at -1),
                // -1→0 (unsorted). applySortOrder has already set page to 1, so loadGoods fetches
                // a fresh first page.
                sortIndex++;
                applySortOrder(sortIndex);
                if (sortIndex >= 2) {
                    sortIndex = -1;
                }
                loadGoods();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. The record and detail screens trigger a first-page reload;
        // the search screen returns gamename and gameid in the bundle, which become the game
        // filter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_RECORD_LIST:
                case CODE_GOOD_DETAIL: {
                    reloadFirstPage();
                    break;
                }
                case CODE_GAME_SEARCH: {
                    applyGameFilter(data.getString("gamename"), data.getString("gameid"));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Pushes onto the parent SupportFragment's stack when there is one and otherwise onto this
        // fragment's own; startForResult below does the same and adds the request code.
        if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }
}
