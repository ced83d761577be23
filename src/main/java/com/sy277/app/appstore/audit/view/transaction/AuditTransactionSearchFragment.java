/*
 * Lets the user find a game by keyword and hands the chosen game's name and id back to whoever
 * opened the screen. Typing is debounced: each edit cancels a pending searchRunnable and
 * reschedules it, and the runnable refreshes the list, whose onRefresh resets page to 1 and calls
 * doSearch; onLoadMore raises page and calls doSearch again. doSearch fills the kw, page and
 * pagecount parameters and asks the view model, and onSearchResult replaces or appends adapter
 * data depending on page. Picked games are written to a history that is read back on worker
 * threads and drawn as chips; tapping a chip or a result records it and calls returnResult.
 */
package com.sy277.app.appstore.audit.view.transaction;

import android.app.Activity;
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
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.appstore.audit.view.transaction.holder.AuditSearchGameItemHolder;
import com.sy277.app.appstore.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;

import java.util.List;
import java.util.TreeMap;

public class AuditTransactionSearchFragment extends BaseFragment<AuditTransactionViewModel> {
    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout layoutHistory;
    private XRecyclerView recyclerView;
    private FlexboxLayout flexHistory;

    /**
     * When true, the next afterTextChanged call skips scheduling a search and only resets this
     * flag, so one edit can pass without starting a query.
     */
    private boolean ignoreTextChange = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; searchRunnable is posted
     * here and delayed by searchDelay milliseconds.
     */
    private Handler handler = new Handler();
    long searchDelay = 500;
    /**
     * Reused request map, created by search() on first use, then cleared and refilled by each
     * doSearch().
     */
    private TreeMap<String, String> params;
    /**
     * Current page, starting at 1; onSearchResult sets it to -1 when a later page comes back with
     * no data, which stops onLoadMore from fetching more.
     */
    private int page = 1;
    private int pageSize = 12;
    private BaseRecyclerAdapter adapter;


    /**
     * Does not query directly: it refreshes the list, whose onRefresh listener resets the page to
     * 1 and clears the no-more state before searching.
     */
    Runnable searchRunnable = () -> {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    };

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audit_fragment_appstore_transaction_search;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Passed to the history read and stored as searchType on each entry this screen adds.
     */
    private int gameType = 2;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar("");
        showContent();
        initViews();
        initRecyclerView();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ai_game_list_back);
        LinearLayout ll_search = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (EditText) findViewById(R.id.mKeywordsInput);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        layoutHistory = (LinearLayout) findViewById(R.id.layoutHistory);
        recyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        flexHistory = (FlexboxLayout) findViewById(R.id.mJueseJlsCl);

        initListeners();
    }

    private void initListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!ignoreTextChange) {
                    // Cancels any pending search so only the last edit within searchDelay fires;
                    // typing three letters 200 ms apart gives one query 500 ms after the third.
                    handler.removeCallbacks(searchRunnable);
                    // A blank or whitespace-only box hides the results and shows history instead
                    // of searching.
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        recyclerView.setVisibility(View.GONE);
                        showHistory();
                        return;
                    }
                    handler.postDelayed(searchRunnable, searchDelay);
                } else {
                    ignoreTextChange = false;
                }
            }
        });

        // Returning false lets the list still handle the touch for scrolling and item clicks.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            ap.b(_mActivity, etSearch);
            return false;
        });


        // Search runs on the keyboard's send action or an Enter key event; false is returned so
        // the editor's default handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ap.b(_mActivity, etSearch);
                recyclerView.refresh();
            }
            return false;
        });

        tvSearch.setOnClickListener(v -> recyclerView.refresh());

        // Deferred by 200 ms after the listeners are set, then shows history and requests the
        // keyboard for etSearch.
        etSearch.postDelayed(() -> {
            showHistory();
            showSoftInput(etSearch);
        }, 200);
    }

    private void showHistory() {
        layoutHistory.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        // History loading starts first on its own thread; its result reaches the UI thread
        // independently of the adapter setup below.
        loadHistory();
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.bind(AuditGameInfoVo.class, new AuditSearchGameItemHolder(_mActivity));
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshProgressStyle(3);
        recyclerView.setArrowImageView(R.drawable.audit_recycler_view_arrow);

        // Picking a result records it in history on a worker thread, then returns its name and id
        // and closes the screen.
        adapter.setOnItemClickListener((view, pos, data) -> {
            if (data != null) {
                if (data instanceof AuditGameInfoVo) {
                    ap.b(_mActivity, etSearch);
                    AuditGameInfoVo item = (AuditGameInfoVo) data;
                    addGameHistory(item);
                    returnResult(item.getGamename(), String.valueOf(item.getGameid()));
                }
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshSearch();
            }

            @Override
            public void onLoadMore() {
                // A page of -1 means the last page was reached, so further load-more requests are
                // ignored.
                if (page < 0) {
                    return;
                }
                page++;
                doSearch();
            }
        });
    }

    private void loadHistory() {
        // The history read happens off the UI thread; the chips are rebuilt on the UI thread from
        // the returned list.
        Runnable runnable = () -> {
            List<SearchGameVo> list = sr.d().f(gameType);
            _mActivity.runOnUiThread(() -> {
                // Old chips are removed first so each reload replaces the set rather than
                // appending to it.
                flexHistory.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    View historyView = createHistoryView(list.get(i), i);
                    flexHistory.addView(historyView);
                }
                // Empty history hides the panel; non-empty history is shown only while the search
                // box is blank, so it does not cover active results.
                if (list.size() == 0) {
                    layoutHistory.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        layoutHistory.setVisibility(View.VISIBLE);
                    }
                }
            });
        };
        new Thread(runnable).start();
    }

    private View createHistoryView(SearchGameVo history, int position) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.audit_jueseuid_item_search_history, null);
        LinearLayout layout = view.findViewById(R.id.mHistoryWrapLl);
        TextView tvName = view.findViewById(R.id.mHistoryNameTv);
        ImageView ivDelete = view.findViewById(R.id.mHistoryCloseIv);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.ui_ffffffff));
        drawable.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, R.color.ui_cccccccc));
        layout.setBackground(drawable);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteHistory(history);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a chip saves that entry again with a fresh add time before returning it.
                saveHistory(history);
                returnResult(history.getGameName(), String.valueOf(history.getGameId()));
            }
        });

        tvName.setText(history.getGameName());
        float screenDensity = to.b(_mActivity);
        // Two chips per row: with 1080 from to.e and 3 from to.b, (1080 - 3 * 28) / 2 = 498 pixels
        // per chip.
        int width1 = (int) ((to.e(_mActivity) - screenDensity * 28) / 2);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width1, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Reloads history on the same worker thread after the delete, so the chips reflect the change.
     */
    private void deleteHistory(SearchGameVo searchHistory) {
        Runnable runnable = () -> {
            sr.d().c(searchHistory);
            loadHistory();
        };
        new Thread(runnable).start();
    }

    private void addGameHistory(AuditGameInfoVo item) {
        Runnable runnable = () -> {
            SearchGameVo searchHistory = new SearchGameVo();
            searchHistory.setGameId(item.getGameid());
            searchHistory.setGameType(item.getGame_type());
            searchHistory.setGameName(item.getGamename());
            searchHistory.setAddTime(System.currentTimeMillis());
            // Tagged with gameType, the same value loadHistory reads with.
            searchHistory.setSearchType(gameType);
            sr.d().a(searchHistory);
            loadHistory();
        };
        new Thread(runnable).start();
    }

    private void saveHistory(SearchGameVo history) {
        Runnable runnable = () -> {
            history.setAddTime(System.currentTimeMillis());
            sr.d().a(history);
            loadHistory();
        };
        new Thread(runnable).start();
    }

    /**
     * Always restarts from the first page before querying.
     */
    private void search() {
        if (params == null) params = new TreeMap<>();
        page = 1;
        doSearch();
    }

    private void refreshSearch() {
        if (null == etSearch || null == recyclerView) return;
        // Clears any earlier end-of-list flag so load-more works again for the new query.
        recyclerView.setNoMore(false);
        search();
    }

    private void doSearch() {
        String input = etSearch.getText().toString().trim();
        // An empty keyword passes the box's hint to vo.q and sends no request.
        if (TextUtils.isEmpty(input)) {
            vo.q(etSearch.getHint());
            return;
        }
        // The map is reused, so it is cleared before the three parameters go in; page 2 sends kw
        // as the trimmed input, page=2 and pagecount=12.
        params.clear();
        if (params == null)
            params = new TreeMap<>();
        params.put("kw", input);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageSize));

        if (page == 1)
            recyclerView.setNoMore(false);

        if (null != viewModel) {
            // c receives the response and shows the list; d, after its super call, ends the
            // pull-to-refresh spinner and scrolls to the top on page 1 or ends the load-more
            // footer otherwise, and hides history.
            viewModel.searchGameList(params, new ao<AuditGameListVo>() {
                @Override
                public void c(AuditGameListVo data) {
                    recyclerView.setVisibility(View.VISIBLE);
                    onSearchResult(data);
                }

                @Override
                public void d() {
                    super.d();
                    if (page == 1) {
                        recyclerView.refreshComplete();
                        recyclerView.scrollToPosition(0);
                    } else
                        recyclerView.loadMoreComplete();
                    layoutHistory.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Page 1 replaces the adapter contents and later pages append; a null payload means no results
     * on page 1 and the end of the list on later pages.
     */
    private void onSearchResult(AuditGameListVo data) {
        if (data.isStateOK()) {
            if (null != data.getData()) {
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addAllData(data.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    vo.q(getAppString(R.string.empty_txt_data));
                } else {
                    // -1 makes onLoadMore return early until the next refresh sets page back to 1.
                    page = -1;
                    recyclerView.setNoMore(true);
                }
            }
        } else {
            // A failed response passes its message to vo.b and leaves the list as it was.
            vo.b(data.getMsg());
        }
    }

    /**
     * Delivers the choice as strings under gamename and gameid: to the host activity when there is
     * no previous fragment, otherwise as a fragment result.
     */
    private void returnResult(String game_name, String game_id) {
        if (getPreFragment() == null) {
            Intent intent = new Intent();
            intent.putExtra("gamename", game_name);
            intent.putExtra("gameid", game_id);
            _mActivity.setResult(Activity.RESULT_OK, intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("gamename", game_name);
            bundle.putString("gameid", game_id);
            setFragmentResult(Activity.RESULT_OK, bundle);

        }
        // Runs in both branches, so the screen closes whether the result went to the activity or
        // to a fragment.
        pop();
    }

}
