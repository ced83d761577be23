/*
 * Lets the user search games by keyword and pick one, returning its name and id to the screen that
 * opened it. Typing is debounced: each change cancels the pending searchRunnable and, for a
 * non-empty keyword, schedules it 500 ms later. It refreshes the list, whose onRefresh runs
 * refreshSearch, resetPageAndSearch and then doSearch. Picked games are saved through sr.d() on
 * background threads, and each save or delete reloads the history chips into a FlexboxLayout.
 * Choosing either a result or a history chip ends in returnResult, which sets the result and pops
 * this fragment.
 */
package com.sy277.app.appstore.deal;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.ap;
import com.bytedance.bdtracker.sr;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.SearchGameVo;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.google.android.flexbox.FlexboxLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.view.transaction.holder.SearchGameItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.List;
import java.util.TreeMap;

/**
 * 交易游戏搜索，选中游戏后把游戏名和游戏 id 回传给上一页
 */
public class DealTransactionSearchFragment extends BaseFragment<TransactionViewModel> {
    private ImageView clearButton;
    private EditText searchInput;
    private TextView cancelView;
    private XRecyclerView resultList;
    private LinearLayout historyPanel;
    private FlexboxLayout historyFlow;
    private BaseRecyclerAdapter adapter;

    /**
     * Reused for every request; resetPageAndSearch creates it, and doSearch needs it to exist.
     */
    private TreeMap<String, String> searchParams;
    /**
     * When true, the next text change is ignored once and the flag is cleared.
     */
    private boolean suppressWatcher = false;
    private Handler handler = new Handler();
    /**
     * Example: typing "abc" with gaps under 500 ms fires one search, 500 ms after the "c".
     */
    long debounceMillis = 500;
    /**
     * 1-based page; it becomes -1 after a later page returns no data, which blocks onLoadMore
     * until a refresh.
     */
    private int page = 1;
    private int pageCount = 12;

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493043;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }



    /**
     * Starts a search by refreshing the list, whose onRefresh restarts at page 1.
     */
    Runnable searchRunnable = () -> {
        if (resultList != null) resultList.refresh();
    };

    /**
     * Search type saved with each history record and used when loading, so only these records are
     * read back.
     */
    private int historyType = 3;

    /**
     * Re-saves a tapped history entry with a fresh add time, then reloads the list, all on a new
     * thread.
     */
    private void saveHistory(SearchGameVo history) {
        Runnable r = () -> {
            history.setAddTime(System.currentTimeMillis());
            sr.d().a(history);
            this.loadHistory();
        };
        new Thread(r).start();
    }


    /**
     * With no previous fragment, the result goes to the host activity as an Intent; otherwise it
     * goes to the previous fragment as a Bundle. Both use the gamename and gameid keys that
     * DealTransactionMainFragment reads for request 1350.
     */
    private void returnResult(String gamename, String gameid) {
        if (getPreFragment() == null) {
            Intent intent = new Intent();
            intent.putExtra("gamename", gamename);
            intent.putExtra("gameid", gameid);
            _mActivity.setResult(RESULT_OK, intent);
        } else {
            Bundle data = new Bundle();
            data.putString("gamename", gamename);
            data.putString("gameid", gameid);
            setFragmentResult(RESULT_OK, data);
        }
        pop();
    }

    private void bindListeners() {
        // The back button closes the screen without setting a result.
        clearButton.setOnClickListener(v -> pop());
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (suppressWatcher) {
                    suppressWatcher = false;
                    return;
                }
                handler.removeCallbacks(searchRunnable);
                String keyword = searchInput.getText().toString().trim();
                // Clearing the box hides the results and shows the history panel without sending a
                // request.
                if (TextUtils.isEmpty(keyword)) {
                    resultList.setVisibility(View.GONE);
                    showHistoryPanel();
                } else {
                    handler.postDelayed(searchRunnable, debounceMillis);
                }
            }
        });
        // Calls ap.b on each touch of the results and returns false, so the list still receives
        // the touch.
        resultList.setOnTouchListener((view, motionEvent) -> {
            ap.b(_mActivity, searchInput);
            return false;
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Send or Enter starts a search at once instead of waiting for the debounce.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ap.b(_mActivity, searchInput);
                resultList.refresh();
            }
            return false;
        });
        cancelView.setOnClickListener(v -> resultList.refresh());
        // showSoftInput is called 200 ms after the listeners are bound.
        searchInput.postDelayed(() -> showSoftInput(searchInput), 200);
    }

    /**
     * Page 1 replaces the rows and later pages append. An empty first page clears and hides the
     * list and shows a message through vo.q; an empty later page sets page to -1 and turns off
     * load-more.
     */
    private void handleSearchResult(GameListVo listVo) {
        if (listVo.isStateOK()) {
            if (listVo.getData() != null) {
                if (page == 1) adapter.clearItems();//刷新清除数据
                adapter.addAll(listVo.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    adapter.clearItems();//刷新清除数据
                    adapter.notifyDataSetChanged();
                    resultList.setVisibility(View.GONE);
                    vo.q(getResString(2131821206));
                } else {
                    page = -1;
                    resultList.setNoMore(true);
                }
            }
        } else {
            // A non-OK reply keeps the current rows and passes the server message to vo.b.
            vo.b(listVo.getMsg());
        }
    }

    private void showHistoryPanel() {
        this.historyPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a picked result into a history record of type historyType stamped with the current
     * time, saves it off the main thread, then reloads the history.
     */
    private void saveGameHistory(GameInfoVo gameInfoVo) {
        Runnable r = () -> {
            SearchGameVo infoVo = new SearchGameVo();
            infoVo.setGameId(gameInfoVo.getGameid());
            infoVo.setGameType(gameInfoVo.getGame_type());
            infoVo.setGameName(gameInfoVo.getGamename());
            infoVo.setAddTime(System.currentTimeMillis());
            infoVo.setSearchType(historyType);
            sr.d().a(infoVo);
            this.loadHistory();
        };
        new Thread(r).start();
    }


    private void initViews() {
        this.clearButton = (ImageView) findViewById(R.id.tv_search_back);
        LinearLayout searchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        this.searchInput = (EditText) findViewById(R.id.ed_search_input);
        this.cancelView = (TextView) findViewById(R.id.tv_search_cancel);
        this.historyPanel = (LinearLayout) findViewById(R.id.search_history_layout);
        this.resultList = (XRecyclerView) findViewById(R.id.ll_search_result_view);
        this.historyFlow = (FlexboxLayout) findViewById(R.id.search_history_flexboxLayout);
        bindListeners();

    }

    /**
     * Builds one history chip with a rounded, outlined background scaled by density. Its delete
     * icon removes the record; tapping its body re-saves the record and returns its game.
     */
    private View createHistoryItemView(SearchGameVo history) {
        View item = LayoutInflater.from(_mActivity).inflate(2131493190, null);
        LinearLayout layout = item.findViewById(R.id.ll_desc_view);
        TextView title = item.findViewById(R.id.tv_desc_title);
        ImageView remove = item.findViewById(R.id.iv_desc_delete);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(density * 4);
        shape.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        shape.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, 2131099812));
        layout.setBackground(shape);
        remove.setOnClickListener(v -> deleteHistory(history));
        layout.setOnClickListener(v -> {
            saveHistory(history);
            returnResult(history.getGameName(), String.valueOf(history.getGameId()));
        });
        title.setText(history.getGameName());
        float d = to.b(_mActivity);
        // 每行两个，扣除左右边距后平分屏幕宽度
        int width = (int) ((to.e(_mActivity) - 14 * d * 2) / 2);
        item.setLayoutParams(new FlexboxLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }


    /**
     * Deletes on a new thread, then reloads so the chip disappears.
     */
    private void deleteHistory(SearchGameVo history) {
        Runnable runnable = () -> {
            sr.d().c(history);
            loadHistory();
        };
        new Thread(runnable).start();
    }


    /**
     * Makes sure searchParams exists before doSearch clears it, and restarts at page 1.
     */
    private void resetPageAndSearch() {
        if (searchParams == null) searchParams = new TreeMap<>();
        page = 1;
        doSearch();
    }

    /**
     * Does nothing before the views are bound; otherwise it re-enables load-more and searches page
     * 1.
     */
    private void refreshSearch() {
        if (searchInput == null || resultList == null) return;
        resultList.setNoMore(false);
        resetPageAndSearch();
    }

    /**
     * An empty keyword shows the input's hint through vo.q and sends nothing.
     */
    private void doSearch() {
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            vo.q(searchInput.getHint());
            return;
        }
        // The params are rebuilt on each call, for example kw=abc, page=2, pagecount=12.
        searchParams.clear();
        if (searchParams == null) searchParams = new TreeMap<>();
        searchParams.put("kw", keyword);
        searchParams.put("page", String.valueOf(page));
        searchParams.put("pagecount", String.valueOf(pageCount));
        if (page == 1) resultList.setNoMore(false);

        if (viewModel != null) {
            ((TransactionViewModel) viewModel).requestTransactionPage(searchParams, new ao<GameListVo>() {
                @Override
                public void c(GameListVo data) {
                    resultList.setVisibility(View.VISIBLE);
                    handleSearchResult(data);
                }

                @Override
                public void d() {
                    // Stops the indicator that matches the page just requested, scrolls to the top
                    // after a first page, and hides the history panel once any search finishes.
                    super.d();
                    if (page == 1) {
                        resultList.refreshComplete();
                        resultList.scrollToPosition(0);
                    } else {
                        resultList.loadMoreComplete();
                    }
                    historyPanel.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setupRecycler() {
        // History loading starts first, on its own thread, while the results list and its adapter
        // are set up.
        loadHistory();
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        resultList.setLayoutManager(layoutManager);
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameInfoVo.class, new SearchGameItemHolder(_mActivity));
        adapter = builder.build();
        resultList.setAdapter(adapter);
        resultList.setRefreshProgressStyle(3);
        resultList.setArrowImageView(2131230930);
        // Picking a result calls ap.b with the input, stores the game in history and returns it.
        adapter.setOnItemClickListener((view, position, data) -> {
            if (data == null) return;
            if (!(data instanceof GameInfoVo)) return;
            ap.b(_mActivity, searchInput);
            GameInfoVo gameInfoVo = (GameInfoVo) data;
            this.saveGameHistory(gameInfoVo);
            returnResult(gameInfoVo.getGamename(), String.valueOf(gameInfoVo.getGameid()));
        });
        resultList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshSearch();
            }

            @Override
            public void onLoadMore() {
                // -1 means no more pages.
                if (page < 0) return;
                page = page + 1;
                doSearch();
            }
        });
    }

    /**
     * Reads records of historyType on a new thread, then rebuilds the chips on the UI thread.
     */
    private void loadHistory() {
        Runnable r = () -> {
            List<SearchGameVo> sHistory = sr.d().f(historyType);
            _mActivity.runOnUiThread(() -> {
                if (sHistory != null) {
                    historyFlow.removeAllViews();
                    for (int i = 0; i < sHistory.size(); i++) {
                        SearchGameVo alSdkSearchHistory = sHistory.get(i);
                        View viewSearchHis = this.createHistoryItemView(alSdkSearchHistory);
                        historyFlow.addView(viewSearchHis);
                    }
                    //历史记录为空隐藏
                    if (sHistory.size() == 0) {
                        historyPanel.setVisibility(View.GONE);
                    } else {
                        // When records exist, the panel is shown only while the input is empty, so
                        // a reload during a search keeps it hidden.
                        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                            historyPanel.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A null list hides the panel and leaves the old chips in place.
                    historyPanel.setVisibility(View.GONE);
                }
            });
        };
        new Thread(r).start();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initViews must run before setupRecycler, because both use the found views, and the
        // adapter must exist before any debounced search fires.
        super.initView(savedInstanceState);
        initTitleBar("");
        showSuccess();
        initViews();
        setupRecycler();
    }
}
