/*
 * Shows a paged list of trial-play games beneath a scrolling row of reward winners. initView
 * builds the winner row inside loadingContainer, asks for page 1 of games, loads the reward list
 * once, and opens the detail screen when a game row is clicked. pageNum is shared by refresh,
 * load-more and the response handler: refreshes reset it to 1, load-more raises it, and the
 * handler clears the list only for page 1. The banner scrolls only while the fragment is on
 * screen; it starts on resume and when shown, and stops on stop and when hidden.
 */
package com.sy277.app.core.view.tryplay;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.tryplay.TryGameListVo;
import com.sy277.app.core.data.model.tryplay.TryGameRewardListVo;
import com.sy277.app.core.view.tryplay.holder.TryAllGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;
import com.sy277.app.widget.textbanner.TextBannerView;

import java.util.ArrayList;
import java.util.List;

public class TryGamePlayListFragment extends BaseListFragment<TryGameViewModel> {
    /**
     * One-based page index. Page 1 replaces the list, and any higher page adds to it.
     */
    private int pageNum = 1;
    /**
     * Sent with every game request and also returned by getPageSize.
     */
    private int pageSize = 12;
    /**
     * Created in addTopBanner. It stays null when loadingContainer is null, which is why the
     * lifecycle methods check it first.
     */
    TextBannerView bannerView;

    /**
     * 添加顶部的中奖用户滚动条
     */
    private void addTopBanner() {
        // With no container to host the row, nothing is built and bannerView stays null.
        if (loadingContainer == null) return;

        LinearLayout container = new LinearLayout(_mActivity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the full width and is only
        // as tall as its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        container.setLayoutParams(lp);
        container.setPadding((int) (18 * scale), 0, 0, 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099867));

        ImageView broadcastImgView = new ImageView(_mActivity);
        broadcastImgView.setImageResource(2131624223);

        bannerView = new TextBannerView(_mActivity);
        bannerView.setTextSize(12);
        bannerView.setTextColor(ContextCompat.getColor(_mActivity, 2131099751));
        bannerView.setHasSetDirection(true);
        // The text banner fills the remaining width at a fixed height of 38 times scale.
        FrameLayout.LayoutParams bannerLp = new FrameLayout.LayoutParams(-1, (int) (38 * scale));
        bannerView.setLayoutParams(bannerLp);
        bannerView.setPadding((int) (5 * scale), 0, 0, 0);

        container.addView(broadcastImgView);
        container.addView(bannerView);

        loadingContainer.addView(container);
    }

    private void loadTryGames() {
        if (viewModel != null) {
            viewModel.submitTryGame(pageNum, pageSize, new ao<TryGameListVo>() {
                // Set only when the server answers with an OK state. d reads it to decide whether
                // to step pageNum back.
                private boolean loaded;
                @Override
                public void c(TryGameListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            loaded = true;
                            if (data.getData() != null) {
                                if (pageNum == 1) {
                                    clearData();
                                }
                                // The clock is read once, so every item on the page shares the
                                // same base. For example, count_down 90 read at time T gives an
                                // endTime of T + 90000 ms.
                                long currentTimeMills = System.currentTimeMillis();
                                for (TryGameItemVo.DataBean dataBean : data.getData()) {
                                    dataBean.setEndTime(dataBean.getCount_down() * 1000L + currentTimeMills);
                                }
                                setData(data.getData());
                            } else {
                                //加载 数据为空
                                if (pageNum == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(2131624336));
                                }
                                setNoMoreData(true);
                                setNoMoreData(true);
                            }
                        } else {
                            // A non-OK reply leaves the current rows untouched and loaded false,
                            // so a load-more page gets stepped back in d.
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // Page 1 is never lowered. For example, if page 3 fails, pageNum goes back to
                    // 2 and the next onLoadMore asks for page 3 again.
                    if (!loaded && pageNum > 1) {
                        pageNum--;
                    }
                    // Runs whatever the outcome, so the success state and the end of the refresh
                    // spinner do not depend on the data.
                    showSuccess();
                    stopRefreshing();
                }
            });
        }
    }

    private void loadRewardBanner() {
        if (viewModel != null) {
            // Independent of the game pages, and requested only from initView, so a pull refresh
            // does not reload the winners.
            viewModel.loadTryGameList(new ao<TryGameRewardListVo>() {
                @Override
                public void c(TryGameRewardListVo data) {
                    if (data != null && data.isStateOK()) {
                        // A non-empty list shows the container, and an empty one hides it. A null
                        // or non-OK reply changes nothing.
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            if (loadingContainer != null) {
                                loadingContainer.setVisibility(View.VISIBLE);
                            }
                            List<CharSequence> mListData = new ArrayList<>();
                            for (int i = 0; i < data.getData().size(); i++) {
                                TryGameRewardListVo.DataBean dataBean = data.getData().get(i);
                                String username = dataBean.getUsername();
                                // 用户名插入 HTML 前先转义
                                String safeUsername = username == null ? null : TextUtils.htmlEncode(username);
                                int rewardIntegral = dataBean.getReward_integral();
                                // The username and point count fill the format string as text. The
                                // result is then parsed as HTML so any markup in the resource
                                // renders as styling.
                                Spanned sp = Html.fromHtml(_mActivity.getResources().getString(2131821740, safeUsername, String.valueOf(rewardIntegral)));
                                mListData.add(sp);
                            }
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setDatas(mListData);
                        } else {
                            if (loadingContainer != null) {
                                loadingContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    private void refreshData() {
        // Starting again at page 1 makes the response handler clear the old rows before adding new
        // ones.
        pageNum = 1;
        loadTryGames();
    }

    public static TryGamePlayListFragment newInstance() {
        // The Bundle is empty; this screen reads no arguments.
        TryGamePlayListFragment fragment = new TryGamePlayListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The page number is increased before the request, and a failed load-more steps it back
        // when the request finishes.
        pageNum++;
        loadTryGames();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getAppString(2131821619));
        // addTopBanner must run before loadRewardBanner, whose handler writes into bannerView.
        addTopBanner();
        refreshData();
        loadRewardBanner();
        setItemClickListener((view, viewType, data) -> {
            // Only game rows open the detail screen; a click on the empty placeholder does
            // nothing.
            if (data != null && data instanceof TryGameItemVo.DataBean) {
                TryGameItemVo.DataBean dataBean = (TryGameItemVo.DataBean) data;
                start(TryGameDetailFragment.newInstance(dataBean.getTid()));
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refreshData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new TryAllGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected View createEmptyView() {
        TextView tv = new TextView(_mActivity);
        tv.setText(getAppString(2131821898));
        tv.setPadding((int) (8 * scale), 0, (int) (8 * scale), 0);
        tv.setTextSize(12);
        tv.setTextColor(ContextCompat.getColor(_mActivity, 2131099773));

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(24 * scale);
        gd.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        gd.setStroke((int) (1 * scale), ContextCompat.getColor(_mActivity, 2131099803));
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(gd);

        // The width wraps the text, the height is fixed at 24 times scale, and the label is
        // centred vertically with a right margin of 6 times scale.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, (int) (24 * scale));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, (int) (6 * scale), 0);
        tv.setLayoutParams(lp);

        tv.setOnClickListener(view -> {
            if (checkLogin()) {
                start(new MyTryGameListFragment());
            }
        });
        return tv;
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
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Scrolling pauses while the fragment is hidden and resumes when it is shown again.
        if (hidden) {
            if (bannerView != null) bannerView.stopScroll();
        } else {
            if (bannerView != null) bannerView.startScroll();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onStop, so the banner scrolls only between resume and stop.
        if (bannerView != null) bannerView.startScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) bannerView.stopScroll();
    }
}
