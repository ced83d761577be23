/*
 * Provides a keyword search screen that pages game results from the view model's
 * requestTransactionPage and hands the chosen game's name and id back to the caller before
 * popping. Typing is debounced: each edit cancels the pending searchRunnable and reposts it, and
 * its list refresh leads through onRefresh, onRefreshSearch and resetAndSearch to doSearch with
 * page 1, while load-more increments page and calls doSearch directly. Responses go to
 * handleSearchResult, which replaces or appends adapter items and ends paging by setting page to
 * -1. Picked games of searchType are stored through sr.d() on worker threads and rebuilt as tag
 * views on the UI thread.
 */
package com.sy277.app.core.view.transaction;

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

public class TransactionSearchFragment extends BaseFragment<TransactionViewModel> {

    // UI组件
    private ImageView backButton;
    private EditText searchInput;
    private TextView searchButton;
    private LinearLayout historyLayout;
    private XRecyclerView resultList;
    private FlexboxLayout historyTags;
    private BaseRecyclerAdapter adapter;

    //搜索数据传递
    private TreeMap<String, String> params;

    /**
     * When true, afterTextChanged skips one change without scheduling a search and clears the flag
     * again.
     */
    private boolean ignoreTextChange = false;
    private Handler handler = new Handler();
    /**
     * A search fires only once 500 ms pass with no further edit, because each edit removes and
     * reposts searchRunnable.
     */
    long debounceDelay = 500;
    /**
     * Set to 1 on each refresh and incremented by load-more; it becomes -1 once a later page
     * returns no data, which blocks further load-more.
     */
    private int page = 1;
    private int pageSize = 12;
    /**
     * Starts the list's refresh rather than calling doSearch, so the query runs through the
     * onRefresh path; the null check matters because it runs after a delay.
     */
    Runnable searchRunnable = () -> {
        if (resultList != null) {
            resultList.refresh();
        }
    };

    /**
     * Passed when loading history and stored on every game entry saved from a result click.
     */
    private int searchType = 3;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493043;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("");
        initToolbar();
        initViews();
        initAdapter();
    }


    /**
     * Builds one history tag with a rounded, bordered background; the delete icon removes the
     * entry, and tapping the tag saves it again with a new add time and returns its name and id.
     */
    private View createHistoryItemView(SearchGameVo history) {
        View view = LayoutInflater.from(_mActivity).inflate(2131493190, null);
        LinearLayout layoutView = view.findViewById(R.id.layout_search_history_item);
        TextView titleView = view.findViewById(R.id.tv_search_history_item);
        ImageView icoView = view.findViewById(R.id.iv_search_history_item_del);
        GradientDrawable shape = new GradientDrawable();
        // This density is the inherited field; the local density declared further down is only in
        // scope from its own declaration onward.
        shape.setCornerRadius(4 * density);
        shape.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        shape.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099812));
        layoutView.setBackground(shape);
        icoView.setOnClickListener(v -> deleteHistory(history));
        layoutView.setOnClickListener(v -> {
            saveHistory(history);
            finishWithResult(history.getGameName(), String.valueOf(history.getGameId()));
        });

        titleView.setText(history.getGameName());

        float density = to.b(_mActivity);
        // 每行显示2个，减去左右边距
        int itemWidth = (int) ((to.e(_mActivity) - density * 28.0F) / 2.0F);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth
                , -2);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Removes the entry on a worker thread, then reloads; loadHistory switches back to the UI
     * thread itself before touching views.
     */
    private void deleteHistory(SearchGameVo history) {
        Runnable myRun = () -> {
            sr.d().c(history);
            loadHistory();
        };
        new Thread(myRun).start();
    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.toolbar_back_iv);
        LinearLayout historyContainer = (LinearLayout) findViewById(R.id.ll_history_container);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchButton = (TextView) findViewById(R.id.tv_btn_search);
        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        resultList = (XRecyclerView) findViewById(R.id.rv_result_list);
        historyTags = (FlexboxLayout) findViewById(R.id.ft_history_tags);
        setListeners();
    }

    private void setListeners() {
        // 返回按钮点击事件
        backButton.setOnClickListener(v -> pop());

        // 搜索框文本变化监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                } else {
                    // Cancels any pending search first, so several edits within the delay window
                    // produce a single search.
                    handler.removeCallbacks(searchRunnable);
                    String keywords = searchInput.getText().toString().trim();
                    // An emptied box hides results and shows history at once, with nothing
                    // scheduled.
                    if (TextUtils.isEmpty(keywords)) {
                        resultList.setVisibility(View.GONE);
                        showHistoryLayout();
                    } else {
                        handler.postDelayed(searchRunnable, debounceDelay);
                    }
                }
            }
        });
        // Returning false leaves the touch unconsumed so the list still scrolls; ap.b is called
        // with the input on every touch.
        resultList.setOnTouchListener((v, event) -> {
            ap.b(_mActivity, searchInput);
            return false;
        });
        // 键盘搜索按钮事件
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // For an IME action that is not a key press the event is null, hence the null check
            // before reading the Enter key code.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ap.b(_mActivity, searchInput);
                resultList.refresh();
            }
            // Returning false reports the action as not handled here, so the editor's default
            // handling still runs.
            return false;
        });

        // 搜索按钮点击事件
        searchButton.setOnClickListener(v -> resultList.refresh());

        // 显示键盘并聚焦
        searchInput.postDelayed(() -> showSoftInput(searchInput), 200);

    }

    private void initAdapter() {
        // History loads on a worker thread while the adapter is still being set up.
        loadHistory();
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        resultList.setLayoutManager(layoutManager);
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        SearchGameItemHolder searchGameItemHolder = new SearchGameItemHolder(_mActivity);
        builder.register(GameInfoVo.class, searchGameItemHolder);
        adapter = builder.build();
        resultList.setAdapter(adapter);
        resultList.setRefreshProgressStyle(3);
        resultList.setArrowImageView(2131230930);
        // Choosing a result stores it as history and returns its name and id to the caller.
        adapter.setOnItemClickListener((view, position, o1) -> {
            if (o1 != null && o1 instanceof GameInfoVo) {
                ap.b(_mActivity, searchInput);
                GameInfoVo gameInfoVo = ((GameInfoVo) o1);
                saveGameHistory(gameInfoVo);
                finishWithResult(gameInfoVo.getGamename(), String.valueOf(gameInfoVo.getGameid()));
            }
        });
        resultList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onRefreshSearch();
            }

            @Override
            public void onLoadMore() {
                // A page of -1 means a later page came back empty; load-more then does nothing
                // until a refresh resets page to 1.
                if (page < 0) return;
                page++;
                doSearch();
            }
        });
    }

    /**
     * Reads the entries for searchType off the UI thread, then rebuilds the tags on the UI thread.
     * A null or empty list hides the history block; a non-empty one shows it only while the search
     * box is empty and otherwise leaves its visibility unchanged.
     */
    private void loadHistory() {
        Runnable myRun = () -> {
            List<SearchGameVo> gameHistories = sr.d().f(searchType);
            _mActivity.runOnUiThread(() -> {
                if (gameHistories != null) {
                    // Existing tags are cleared first so that reloads after a save or delete do
                    // not duplicate views.
                    historyTags.removeAllViews();
                    for (int i = 0; i < gameHistories.size(); i++) {
                        SearchGameVo item = gameHistories.get(i);
                        View viewItem = createHistoryItemView(item);
                        historyTags.addView(viewItem);
                    }
                    if (gameHistories.size() == 0) {
                        historyLayout.setVisibility(View.GONE);
                    } else {
                        String keywords = searchInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(keywords)) {
                            return;
                        }
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            });
        };
        new Thread(myRun).start();
    }

    private void showHistoryLayout() {
        historyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates params on first use, then restarts paging at page 1.
     */
    private void resetAndSearch() {
        if (params == null) {
            params = new TreeMap<>();
        }
        page = 1;
        doSearch();
    }

    /**
     * setNoMore(false) re-enables load-more that an earlier final page had disabled.
     */
    private void onRefreshSearch() {
        if (searchInput == null) return;
        if (resultList == null) return;
        resultList.setNoMore(false);
        resetAndSearch();
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // With empty keywords no request is sent; the input's hint is passed to vo.q instead.
        String keywords = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            vo.q(searchInput.getHint());
            return;
        }
        // Refilled on each call; for example, keyword "abc" on page 2 sends kw=abc, page=2,
        // pagecount=12.
        params.clear();
        if (params == null) {
            params = new TreeMap<>();
        }
        params.put("kw", keywords);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageSize));
        // A first page also resets the no-more state, matching what a refresh does.
        if (page == 1) {
            resultList.setNoMore(false);
        }

        if (viewModel != null) {
            viewModel.requestTransactionPage(params, new ao<GameListVo>() {
                @Override
                public void c(GameListVo data) {
                    resultList.setVisibility(View.VISIBLE);
                    handleSearchResult(data);
                }

                @Override
                public void d() {
                    super.d();
                    if (page == 1) {
                        resultList.refreshComplete();
                        resultList.scrollToPosition(0);
                    } else {
                        resultList.loadMoreComplete();
                    }
                    historyLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Stamps the current time on an existing entry, passes it to sr.d().a on a worker thread, and
     * reloads the tags.
     */
    private void saveHistory(SearchGameVo item) {
        Runnable myRun = () -> {
            item.setAddTime(System.currentTimeMillis());
            sr.d().a(item);
            loadHistory();
        };
        new Thread(myRun).start();
    }

    private void handleSearchResult(GameListVo data) {
        // A failed state only passes the message to vo.b; the items and page stay as they were.
        if (data.isStateOK()) {
            if (data.getData() != null) {
                // Page 1 replaces the list, while later pages append to it.
                if (page == 1) {
                    adapter.clearItems();
                }
                adapter.addAll(data.getData());
                adapter.notifyDataSetChanged();
            } else {
                // Null data on page 1 empties and hides the list and passes a string resource to
                // vo.q; on a later page it sets page to -1 and calls setNoMore(true).
                if (page == 1) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    resultList.setVisibility(View.GONE);
                    vo.q(getAppString(2131821206));
                } else {
                    page = -1;
                    resultList.setNoMore(true);
                }

            }
        } else {
            vo.b(data.getMsg());
        }
    }

    /**
     * Converts a chosen result into a SearchGameVo carrying searchType and the current time,
     * stores it off the UI thread, and reloads the tags.
     */
    private void saveGameHistory(GameInfoVo gameInfoVo) {
        Runnable myRun = () -> {
            SearchGameVo history = new SearchGameVo();
            history.setGameId(gameInfoVo.getGameid());
            history.setGameType(gameInfoVo.getGame_type());
            history.setGameName(gameInfoVo.getGamename());
            history.setAddTime(System.currentTimeMillis());
            history.setSearchType(searchType);
            sr.d().a(history);
            loadHistory();
        };
        new Thread(myRun).start();
    }

    /**
     * Without a previous fragment the result goes to the host activity as an Intent with RESULT_OK
     * (-1); otherwise it goes to the previous fragment as a Bundle. Both use the keys gamename and
     * gameid, with the id as a string, and the screen is then popped.
     */
    private void finishWithResult(String gamename, String gameid) {
        if (getPreFragment() == null) {
            final Intent intent = new Intent();
            intent.putExtra("gamename", gamename);
            intent.putExtra("gameid", gameid);
            _mActivity.setResult(-1, intent);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putString("gamename", gamename);
            bundle.putString("gameid", gameid);
            setFragmentResult(-1, bundle);
        }
        pop();
    }

}
