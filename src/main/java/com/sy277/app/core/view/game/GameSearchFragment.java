/*
 * Runs the game search screen: a hot-search state with recommended entries, a banner image and
 * tag-style search history, and a result state with a paged list. Typing schedules a delayed
 * type-ahead search (searchMode 1) that shows simple rows, while the search button, a history tag
 * or a refresh runs an immediate full search (searchMode 2) that shows complex rows. Every search
 * goes through searchRunnable, then doSearch, then requestSearch, and the view model callback
 * fills resultAdapter. The shared fields pageIndex, searchMode and historyMode decide paging, row
 * type, keyboard handling and how history tags are built.
 */
package com.sy277.app.core.view.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.ap;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.ho;
import com.bytedance.bdtracker.sr;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.SearchGameVo;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.google.android.flexbox.FlexboxLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.game.search.GameSearchDataVo;
import com.sy277.app.core.data.model.game.search.GameSimpleInfoVo;
import com.sy277.app.core.view.game.holder.GameSearchComplexItemHolder;
import com.sy277.app.core.view.game.holder.GameSearchSimpleItemHolder;
import com.sy277.app.core.vm.game.SearchViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 游戏搜索Fragment
 * 支持热门搜索、搜索结果、历史搜索
 */
public class GameSearchFragment extends BaseFragment<SearchViewModel> {

    // ==================== 视图组件 ====================
    /** 搜索输入框 */
    private AppCompatEditText searchInput;
    /** 清除按钮 */
    private ImageView clearButton;
    /** 搜索按钮 */
    private TextView searchButton;
    /** 热门搜索布局 */
    private LinearLayout hotSearchLayout;
    /** 最佳搜索布局 */
    private LinearLayout bestSearchLayout;
    /** 最佳搜索列表 */
    private RecyclerView bestSearchRecycler;
    /** 最佳搜索图片 */
    private ImageView bestSearchImage;
    /** 历史搜索布局 */
    private LinearLayout historyLayout;
    /** 历史展开按钮 */
    private ImageView expandButton;
    /** 历史编辑操作布局（清除、收起） */
    private LinearLayout collapseLayout;
    /** 清除历史按钮 */
    private TextView clearHistoryView;
    /** 收起按钮 */
    private TextView collapseView;
    /** 历史标签布局 */
    private FlexboxLayout historyFlexLayout;
    /** 搜索结果容器 */
    private FrameLayout searchResultContainer;
    /** 搜索结果列表 */
    private XRecyclerView resultRecycler;
    /** 提示布局 */
    private LinearLayout hintLayout;

    // ==================== 工具类 ====================
    /** 键盘监听工具 */
    private ho keyboardHelper;

    // ==================== 适配器 ====================
    /** 最佳搜索适配器 */
    private BaseRecyclerAdapter bestSearchAdapter;
    /** 结果列表适配器 */
    private BaseRecyclerAdapter resultAdapter;

    // ==================== 状态变量 ====================
    /** 搜索模式：1-输入状态，2-搜索结果状态 */
    private int searchMode = 1;
    /** 历史模式：1-折叠，2-展开（显示删除按钮）*/
    private int historyMode = 1;
    /** 延迟处理器 */
    private Handler handler = new Handler();
    /** 最佳标题 */
    private String bestTitle = "";
    /** 最佳标题显示文本 */
    private String bestTitleShow = "";
    /** 延迟搜索时间 */
    private long searchDelay = 500;
    /** 搜索任务 */
    Runnable searchRunnable = () -> {
        // Every search posted through this runnable starts again from the first page. The caller
        // sets searchMode before posting, so the result callback later knows which row type to
        // build.
        pageIndex = 1;
        doSearch();
    };
    /** 页码 */
    private int pageIndex = 1;
    /** 每页数量 */
    private int pageSize = 24;

    /**
     * 保存游戏历史记录
     */
    private void saveGameHistory(GameInfoVo gameInfoVo) {
        // Game entries copy the id, type and name from the selected game. Search type 1 is the
        // same value that refreshHistoryView reads with f(1) and clearHistory passes to b(1), so
        // these entries appear in the history tags.
        SearchGameVo searchHistory = new SearchGameVo();
        searchHistory.setGameId(gameInfoVo.getGameid());
        searchHistory.setGameType(gameInfoVo.getGame_type());
        searchHistory.setGameName(gameInfoVo.getGamename());
        searchHistory.setAddTime(System.currentTimeMillis());
        searchHistory.setSearchType(1);
        sr.d().a(searchHistory);
        refreshHistoryView();
    }

    /**
     * 保存搜索关键词历史记录（点击搜索按钮时调用）
     */
    private void saveKeywordHistory(String keyword) {
        // Also catches the case where the search button is pressed with empty input and no
        // bestTitle, because startSearch then leaves the box empty.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchGameVo searchHistory = new SearchGameVo();
        // Keyword entries carry 0 for the id and type, unlike game entries. They still use search
        // type 1, so both kinds appear in the same tag list.
        searchHistory.setGameId(0);
        searchHistory.setGameType(0);
        searchHistory.setGameName(keyword);
        searchHistory.setAddTime(System.currentTimeMillis());
        searchHistory.setSearchType(1);
        sr.d().a(searchHistory);
        refreshHistoryView();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 返回按钮
        findView(R.id.iv_back).setOnClickListener(v -> pop());
        
        searchInput = (AppCompatEditText) findView(R.id.et_search_input);
        clearButton = (ImageView) findView(R.id.iv_clear);
        searchButton = (TextView) findView(R.id.tv_search);
        FrameLayout mContentLayout = (FrameLayout) findView(R.id.ll_content_layout);

        hotSearchLayout = (LinearLayout) findView(R.id.ll_hot_search);
        hintLayout = (LinearLayout) findView(R.id.ll_hint_layout);
        bestSearchLayout = (LinearLayout) findView(R.id.ll_best_search);
        bestSearchRecycler = (RecyclerView) findView(R.id.best_search_recycler);
        bestSearchImage = (ImageView) findView(R.id.best_search_image);
        historyLayout = (LinearLayout) findView(R.id.ll_history_layout);
        expandButton = (ImageView) findView(R.id.iv_expand);
        collapseLayout = (LinearLayout) findView(R.id.ll_collapse_layout);
        clearHistoryView = (TextView) findView(R.id.tv_clear_history);
        collapseView = (TextView) findView(R.id.tv_collapse);
        historyFlexLayout = (FlexboxLayout) findView(R.id.history_flex_layout);
        searchResultContainer = (FrameLayout) findView(R.id.ll_search_result_container);
        resultRecycler = (XRecyclerView) findView(R.id.search_result_recycler);

        // The screen starts in the hot-search state with the result container hidden, until a
        // search returns rows.
        hotSearchLayout.setVisibility(View.VISIBLE);
        searchResultContainer.setVisibility(View.GONE);

        // 监听输入框变化
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search, so only the last edit within searchDelay
                // actually searches. For example, typing "abc" quickly posts three times but runs
                // once, 500 ms after the "c".
                handler.removeCallbacks(searchRunnable);
                String keyword = searchInput.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty. It goes back
                // to the hot-search view and no request is sent.
                if (TextUtils.isEmpty(keyword)) {
                    // 输入为空，清除按钮隐藏，提示布局隐藏，切换到热门搜索视图
                    clearButton.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.GONE);
                    // The hint layout is hidden here because it only applies to a finished
                    // explicit search that found nothing.
                    switchSearchView(false);
                } else {
                    // 有输入，清除按钮显示
                    clearButton.setVisibility(View.VISIBLE);
                    // 切换到输入搜索模式，延迟执行搜索
                    searchMode = 1;
                    // Mode 1 makes requestSearch build simple rows and makes onSearchFinished
                    // leave the keyboard as it is.
                    handler.postDelayed(searchRunnable, searchDelay);
                }
            }
        });

        // 清除按钮点击
        clearButton.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with an empty keyword. That cancels any
            // pending search and switches back to the hot-search view.
            searchInput.getText().clear();
            ap.c(_mActivity, searchInput);
        });

        // The adapters must exist before loadHotSearch runs (it is called after initViews),
        // because its callback fills bestSearchAdapter.
        initRecyclerViews();

        // 搜索按钮点击
        searchButton.setOnClickListener(v -> {
            // startSearch runs first because, on empty input, it fills in bestTitle. The trimmed
            // text read on the next line is then the keyword that was actually searched, and that
            // is what gets saved. The search itself is only posted, so the request goes out after
            // this click handler returns.
            startSearch(true);
            // 保存关键词历史
            saveKeywordHistory(searchInput.getText().toString().trim());
        });

        // 自动弹出键盘
        searchInput.postDelayed(() -> ap.c(_mActivity, searchInput), 200);

        // 初始化历史记录
        initHistory();

        // 展开按钮点击 - 显示删除按钮
        expandButton.setOnClickListener(v -> {
            // Mode 2 makes createHistoryTag add a delete icon and use narrower padding, so every
            // tag is rebuilt.
            expandButton.setVisibility(View.GONE);
            collapseLayout.setVisibility(View.VISIBLE);
            historyMode = 2;
            refreshHistoryView(); // 刷新显示删除按钮
        });

        // 清除历史按钮点击
        clearHistoryView.setOnClickListener(v -> clearHistory());

        // 收起按钮点击 - 隐藏删除按钮
        collapseView.setOnClickListener(v -> {
            // Going back to mode 1 rebuilds the tags without delete icons and with the wider
            // padding.
            expandButton.setVisibility(View.VISIBLE);
            collapseLayout.setVisibility(View.GONE);
            historyMode = 1;
            refreshHistoryView(); // 刷新隐藏删除按钮
        });

        // 搜索结果列表滚动监听
        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Any scroll state change, including the start of a drag, calls hideSoftInput.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInput();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        initKeyboardListener();
    }

    /**
     * 创建历史记录标签
     * @param searchHistory 历史记录
     * @return 标签视图
     */
    private View createHistoryTag(SearchGameVo searchHistory) {
        // Builds one pill-shaped tag in code, with sizes in dp scaled by density. For example, at
        // density 3 the tag is 96 px high with a 30 px right margin.
        LinearLayout linearLayout = new LinearLayout(_mActivity);
        FlexboxLayout.LayoutParams baseParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) (32 * density));
        // 右边距
        baseParams.rightMargin = (int) (10 * density);
        baseParams.topMargin = (int) (5 * density);
        baseParams.bottomMargin = (int) (5 * density);
        linearLayout.setLayoutParams(baseParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 根据模式设置不同的 padding（收起模式 16，删除模式 10）
        if (historyMode == 1) {
            linearLayout.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        } else if (historyMode == 2) {
            linearLayout.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        }

        // 设置圆角背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(32 * density);
        gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099821));
        linearLayout.setBackground(gradientDrawable);

        TextView textView = new TextView(_mActivity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131099743));
        textView.setTextSize(13);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // Long names are cut to their first six characters. For example, a ten-character name
        // "ABCDEFGHIJ" shows as "ABCDEF...".
        String title = searchHistory.getGameName();
        if (searchHistory != null && searchHistory.getGameName().length() > 6) {
            title = title.substring(0, 6) + "...";
        }
        textView.setText(title);
        
        // 点击事件：填充输入框并触发搜索
        textView.setOnClickListener(v -> {
            // The full stored name goes into the input, not the shortened label. setText fires
            // afterTextChanged, which posts a delayed mode-1 search, but startSearch(false) then
            // cancels it and posts an immediate mode-2 search.
            searchInput.setText(searchHistory.getGameName());
            searchInput.setSelection(searchInput.getText().toString().trim().length());
            startSearch(false);
        });
        linearLayout.addView(textView);

        // 删除按钮（仅展开模式显示）
        if (historyMode == 2) {
            ImageView imageView = new ImageView(_mActivity);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setImageResource(2131624074);
            lp1.leftMargin = (int) (6 * density);
            int padding = (int) (0 * density);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(lp1);
            imageView.setVisibility(View.VISIBLE);
            // Removes this one record through removeHistory, which rebuilds every tag from what
            // sr.d().f(1) returns.
            imageView.setOnClickListener(v -> removeHistory(searchHistory, 0));
            linearLayout.addView(imageView);
        }
        return linearLayout;
    }

    /**
     * 清除所有搜索历史
     */
    private void clearHistory() {
        // Passes search type 1, the same type the tags are read with. The rebuild that follows
        // hides the whole history section once the list is empty.
        sr.d().b(1);
        refreshHistoryView();
    }

    /**
     * 删除单个历史记录
     */
    private void removeHistory(SearchGameVo searchHistory, int index) {
        sr.d().c(searchHistory);
        refreshHistoryView();
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // The keyword is read from the input at call time, so refresh and load-more search
        // whatever the box currently holds.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // No request is sent for empty input. vo.q is called with a resource string instead.
            vo.q(getResString(2131821355));
            return;
        }
        if (pageIndex == 1) {
            // Starting from page 1 clears the no-more flag, so load-more works again after an
            // earlier search reached its end.
            resultRecycler.setNoMore(false);
        }
        requestSearch(keyword, pageIndex, pageSize);
    }

    /**
     * 加载热门搜索词
     */
    private void loadHotSearch() {
        if (viewModel != null) {
            viewModel.loadHotSearchWords(new ao<GameSearchDataVo>() {
                @Override
                public void c(GameSearchDataVo data) {
                    // showSuccess is called for every response, before any check on the data.
                    showSuccess();
                    if (null != data) {
                        if (data.isStateOK()) {
                            if (null != data.getData()) {
                                // bestTitle is kept as the fallback keyword for startSearch(true).
                                // bestTitleShow is used only as the input hint.
                                bestTitle = data.getData().getS_best_title();
                                bestTitleShow = data.getData().getS_best_title_show();
                                // 设置输入框提示文本
                                searchInput.setHint(TextUtils.isEmpty(bestTitleShow) ? getResString(2131821361) : bestTitleShow);
                                // 显示跳转列表
                                showJumpList(data.getData().getS_best());
                                // 加载最佳搜索图片
                                loadBestSearchPic(data.getData().getS_best_pic());
                            }
                        } else {
                            // A response that is not OK passes its message to vo.a. A null
                            // response changes nothing.
                            vo.a(GameSearchFragment.this._mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerViews() {
        // 最佳搜索网格布局（两列）
        LinearLayoutManager bestSearchLayoutManager = new GridLayoutManager(_mActivity, 2);
        bestSearchLayoutManager.setSmoothScrollbarEnabled(true);
        bestSearchRecycler.setLayoutManager(bestSearchLayoutManager);
        bestSearchRecycler.setNestedScrollingEnabled(false);
        BaseRecyclerAdapter.Builder bestBuilder = new BaseRecyclerAdapter.Builder<>();
        // Each adapter picks a holder by the item's class. The fragment is stored under
        // R.id.tag_fragment in the adapter.
        bestBuilder.register(GameSearchDataVo.SearchJumpInfoVo.class, new SearchItemHolder(_mActivity));
        bestSearchAdapter = bestBuilder.build();
        bestSearchAdapter.putExtra(R.id.tag_fragment, this);
        bestSearchRecycler.setAdapter(bestSearchAdapter);

        // 搜索结果列表（纵向）
        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(_mActivity);
        resultRecycler.setLayoutManager(resultLayoutManager);
        BaseRecyclerAdapter.Builder resultBuilder = new BaseRecyclerAdapter.Builder<>();
        // The same adapter holds both row types. GameInfoVo items are drawn by the complex holder
        // (explicit searches) and GameSimpleInfoVo items by the simple holder (type-ahead).
        resultBuilder.register(GameInfoVo.class, new GameSearchComplexItemHolder(_mActivity));
        resultBuilder.register(GameSimpleInfoVo.class, new GameSearchSimpleItemHolder(_mActivity));
        resultAdapter = resultBuilder.build();
        resultAdapter.putExtra(R.id.tag_fragment, this);
        resultRecycler.setAdapter(resultAdapter);
        
        // 搜索结果列表下拉刷新和上拉加载监听
        resultRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1. This also clears the -1 marker that
                // stops load-more.
                pageIndex = 1;
                doSearch();
            }

            @Override
            public void onLoadMore() {
                // 页码小于0表示没有更多数据
                if (pageIndex < 0) {
                    return;
                }
                pageIndex++;
                doSearch();
            }
        });
    }

    /**
     * 刷新历史记录视图（FlexboxLayout 流式布局）
     */
    private void refreshHistoryView() {
        // Every tag is removed and rebuilt from the current list, so a change of historyMode
        // reaches tags that were already shown.
        List<SearchGameVo> list = sr.d().f(1);
        historyFlexLayout.removeAllViews();
        if (list == null || list.isEmpty()) {
            // With no records the whole history section, including the expand and collapse
            // controls, is hidden.
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            for (SearchGameVo history : list) {
                View tagView = createHistoryTag(history);
                historyFlexLayout.addView(tagView);
            }
        }
    }

    /**
     * 初始化历史记录
     */
    private void initHistory() {
        refreshHistoryView();
    }

    /**
     * 搜索完成后的处理
     */
    private void onSearchFinished() {
        // This reads the field pageIndex. Page 1 ends the refresh and scrolls to the top, and any
        // other page ends the load-more.
        if (pageIndex == 1) {
            resultRecycler.refreshComplete();
            resultRecycler.scrollToPosition(0);
        } else {
            resultRecycler.loadMoreComplete();
        }

        // A type-ahead search in mode 1 returns here. Only a mode-2 search goes on to call ap.b.
        if (searchMode == 1) {
            // 输入时的自动搜索不收起键盘
            return;
        }
        ap.b(_mActivity, searchInput);
    }

    /**
     * 更新搜索结果的显示状态
     */
    private void updateResultState(boolean hasResults) {
        // The result view is switched even in mode 1. The empty-result hint is only shown for an
        // explicit search, so a type-ahead with no match just returns to the hot-search view.
        switchSearchView(hasResults);
        if (searchMode == 2) {
            if (hasResults) {
                hintLayout.setVisibility(View.GONE);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 执行搜索
     * @param force 输入为空时是否使用推荐词搜索
     */
    private void startSearch(boolean force) {
        // Only the search button passes true. History tags pass false because they have already
        // put text in the box.
        if (force && TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            if (TextUtils.isEmpty(bestTitle)) {
                vo.q(getString(2131821354));
                return;
            } else {
                // setText fires afterTextChanged, which posts a delayed mode-1 search. The
                // removeCallbacks below cancels it, so only the explicit search runs.
                searchInput.setText(bestTitle);
                searchInput.setSelection(bestTitle.length());
            }
        }
        handler.removeCallbacks(searchRunnable);
        // The mode is set before posting, so the runnable's doSearch and the later result callback
        // both see mode 2.
        searchMode = 2;
        handler.post(searchRunnable);
    }

    /**
     * 启用输入
     */
    private void enableInput() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setCursorVisible(true);
        searchInput.requestFocus();
    }

    /**
     * 初始化键盘监听
     */
    private void initKeyboardListener() {
        keyboardHelper = new ho(_mActivity);
        // Callback a makes the input unfocusable and hides the cursor. Callback b makes it
        // focusable again and requests focus.
        keyboardHelper.e(new ho.b() {
            @Override
            public void a(int keyboardHeight) {
                disableInput();
            }

            @Override
            public void b(int keyboardHeight) {
                enableInput();
            }
        });
        // A tap on the input calls ap.c, the same call that follows clearing the text and the
        // delayed call after view setup.
        searchInput.setOnClickListener(v -> ap.c(_mActivity, searchInput));
    }

    /**
     * 禁用输入
     */
    private void disableInput() {
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setCursorVisible(false);
    }

    /**
     * 显示/隐藏最佳搜索列表
     */
    private void showJumpList(List<GameSearchDataVo.SearchJumpInfoVo> jumpInfoVoList) {
        // A null or empty list hides the recommended section. Otherwise the old items are
        // replaced, not appended to.
        if (jumpInfoVoList != null && !jumpInfoVoList.isEmpty()) {
            bestSearchLayout.setVisibility(View.VISIBLE);
            bestSearchAdapter.clearItems();
            bestSearchAdapter.addAll(jumpInfoVoList);
        } else {
            bestSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换搜索视图（热门搜索/搜索结果）
     */
    private void switchSearchView(boolean showResult) {
        if (showResult) {
            hotSearchLayout.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.VISIBLE);
        } else {
            hotSearchLayout.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载最佳搜索图片
     */
    private void loadBestSearchPic(GameSearchDataVo.SearchJumpInfoVo jumpInfoVo) {
        if (null != jumpInfoVo) {
            // The image is shown as soon as a picture entry exists, and the placeholder appears
            // while the bitmap loads.
            bestSearchImage.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(_mActivity)
                    .asBitmap()
                    .load(jumpInfoVo.getPic())
                    .placeholder(2131624354))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bestSearchImage.getLayoutParams();
                                // The width is the value from to.e minus the image's side margins,
                                // and the height keeps the bitmap's aspect ratio. For example, a
                                // width of 1000 and a 750x300 bitmap give a height of 1000*300/750
                                // = 400.
                                int width = to.e(_mActivity) - layoutParams.leftMargin - layoutParams.rightMargin;
                                int height = width * bitmap.getHeight() / bitmap.getWidth();
                                layoutParams.width = width;
                                layoutParams.height = height;
                                bestSearchImage.setLayoutParams(layoutParams);
                                bestSearchImage.setImageBitmap(bitmap);
                            }
                        }
                    });
            // A click on the image passes the same entry to appJump.
            bestSearchImage.setOnClickListener(v -> appJump(jumpInfoVo));
        } else {
            bestSearchImage.setVisibility(View.GONE);
        }
    }

    /**
     * 请求搜索
     * @param keyword 关键词
     * @param pageIndex 页码
     * @param pageSize 每页数量
     */
    public void requestSearch(String keyword, int pageIndex, int pageSize) {
        // TreeMap keeps the parameters sorted by key, in the order kw, list_type, more, page,
        // pagecount.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("kw", keyword);
        map.put("page", String.valueOf(pageIndex));
        map.put("pagecount", String.valueOf(pageSize));
        map.put("list_type", "search");
        map.put("more", "1");
        if (this.viewModel != null) {
            this.viewModel.searchGameList(map, new ao<GameListVo>() {
                @Override
                public void c(GameListVo data) {
                    // onSearchFinished runs for every response, including failed ones, so the
                    // refresh or load-more state always ends.
                    onSearchFinished();
                    if (data != null && data.isStateOK()) {
                        resultRecycler.setVisibility(View.VISIBLE);
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            // Inside the callback, pageIndex is the parameter captured when the
                            // request was made, not the field, which may have changed since.
                            if (pageIndex == 1) {
                                resultAdapter.clearItems();
                                updateResultState(true);
                            }

                            // searchMode is read from the field when the response arrives. Mode 2
                            // adds the full GameInfoVo rows, and mode 1 converts each one to its
                            // simple form tagged with the keyword.
                            if (searchMode == 2) {
                                resultAdapter.addAll(data.getData());
                            } else if (searchMode == 1) {
                                List<GameSimpleInfoVo> gameSimpleInfoVos = new ArrayList<>();
                                for (GameInfoVo gameInfoVo : data.getData()) {
                                    GameSimpleInfoVo gameSimpleInfoVo = gameInfoVo.getGameSimpleVo();
                                    gameSimpleInfoVo.setSearchValue(keyword);
                                    gameSimpleInfoVos.add(gameSimpleInfoVo);
                                }
                                resultAdapter.addAll(gameSimpleInfoVos);
                            }

                            resultAdapter.notifyDataSetChanged();
                            // A short page means the end of the results. With pageSize 24, a page
                            // of 24 rows keeps load-more on, and a page of 10 turns it off.
                            resultRecycler.setNoMore(data.getData().size() < pageSize);
                        } else {
                            if (pageIndex == 1) {
                                // An empty first page hides the list, calls vo.e with a resource
                                // string and switches back to the hot-search view, with the hint
                                // shown if this was an explicit search.
                                resultRecycler.setVisibility(View.GONE);
                                vo.e(GameSearchFragment.this._mActivity, getResString(2131821206));
                                updateResultState(false);
                            } else {
                                // This writes the field, not the parameter, so onLoadMore stops
                                // asking for further pages.
                                GameSearchFragment.this.pageIndex = -1;
                                resultRecycler.setNoMore(true);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492988;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The order matters: initViews creates the input and adapters that loadHotSearch's
        // callback writes to.
        initTitle("");
        initViews();
        loadHotSearch();
    }

    /**
     * 游戏选中回调
     * @param gameInfoVo 游戏信息
     */
    public void onGameSelected(GameInfoVo gameInfoVo) {
        // A null game is ignored. Otherwise the game is saved as a history entry and the tags are
        // rebuilt.
        if (gameInfoVo != null) {
            saveGameHistory(gameInfoVo);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // restoreWindowMode receives true when the fragment is hidden or its view is destroyed,
        // and false when it becomes visible or starts.
        this.restoreWindowMode(true);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        restoreWindowMode(false);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        restoreWindowMode(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        restoreWindowMode(false);
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // hideSoftInput is called before another fragment is started on top of this one.
        hideSoftInput();
        super.start(toFragment);
    }

    /**
     * 搜索结果Item Holder
     */
    private class SearchItemHolder extends JumpItemDelegate<GameSearchDataVo.SearchJumpInfoVo, SearchItemHolder.ViewHolder> {
        /**
         * Holds density, read once from to.c, for the corner radius and stroke that each
         * ViewHolder builds.
         */
        private float density;

        public SearchItemHolder(Context context) {
            super(context);
            density = to.c(context);
        }

        @Override
        public int getLayoutRes() {
            return 2131493129;
        }

        @Override
        public ViewHolder createItemHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindItem(@NonNull ViewHolder holder, @NonNull GameSearchDataVo.SearchJumpInfoVo item) {
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getTitle2());
            // The type label is made visible again on every bind, because a recycled view may have
            // been hidden by an earlier item with an unknown type.
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setTextColor(ContextCompat.getColor(context, 2131100137));
            
            // 根据类型设置不同的标签样式
            if (item.getT_type() == 1) {
                holder.typeView.setText(getStringById(2131821460));
                GradientDrawable gd = new GradientDrawable();
                // Type 1 uses a two-color gradient background. Types 2 and 3 use a single solid
                // color.
                gd.setColors(new int[]{ContextCompat.getColor(context, 2131099854), ContextCompat.getColor(context, 2131099845)});
                holder.typeView.setBackground(gd);
            } else if (item.getT_type() == 2) {
                holder.typeView.setText(getStringById(2131821986));
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(ContextCompat.getColor(context, 2131099753));
                holder.typeView.setBackground(gd);
            } else if (item.getT_type() == 3) {
                holder.typeView.setText(getStringById(2131821006));
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(ContextCompat.getColor(context, 2131099843));
                holder.typeView.setBackground(gd);
            } else {
                holder.typeView.setVisibility(View.GONE);
            }
            
            // 点击事件
            holder.tagLayout.setOnClickListener(v -> jumpTo(item));
        }

        /**
         * ViewHolder：搜索Item的ViewHolder
         */
        public class ViewHolder extends AbsHolder {
            private LinearLayout tagLayout;
            private TextView titleView;
            private TextView typeView;
            private TextView subtitleView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tagLayout = (LinearLayout) getView(R.id.ll_tag_layout);
                titleView = (TextView) getView(R.id.tv_title);
                typeView = (TextView) getView(R.id.tv_type);
                subtitleView = (TextView) getView(R.id.tv_title2);

                // 设置背景样式
                GradientDrawable tagBg = new GradientDrawable();
                tagBg.setCornerRadius(5 * density);
                tagBg.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099826));
                tagLayout.setBackground(tagBg);
            }
        }
    }
}
