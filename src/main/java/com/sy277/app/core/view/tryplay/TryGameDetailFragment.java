/*
 * Shows one trial game in detail: a collapsing header with the game icon, name, trial period,
 * reward amount and status tags; a bottom reward/download button; and tabs for rewards,
 * competitions and rankings. initView reads the trial id, builds the title bar and bottom button,
 * then requests info with isRefresh false. On that first response bindInfo fills the header and
 * builds the tab fragments and titles. Pull-to-refresh and lazyLoad request with isRefresh true,
 * and bindInfo then updates the existing tab fragments in place instead of rebuilding them. One
 * GameDownloadHelper, kept across responses, drives the download progress bar and its label.
 */
package com.sy277.app.core.view.tryplay;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.GameDownloadHelper;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.collapsing.BaseCollapsingViewPagerFragment;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.view.tryplay.chlid.ImpactListFragment;
import com.sy277.app.core.view.tryplay.chlid.RankingListFragment;
import com.sy277.app.core.view.tryplay.chlid.RewardListFragment;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TryGameDetailFragment extends BaseCollapsingViewPagerFragment<TryGameViewModel> {
    /**
     * Clickable area of the bottom button; it gets its download click listener only once game info
     * arrives in bindInfo.
     */
    private FrameLayout rewardButtonLayout;

    /**
     * Titles and fragments are rebuilt together on the first load and read by the view pager
     * through getTitles and getFragments; their counts and order must match.
     */
    private String[] tabTitles = new String[]{};
    private List<Fragment> fragments = new ArrayList<>();

    private int gameId;
    private TextView rewardButtonView;
    private LinearLayout gameInfoLayout;
    private ImageView gameIconView;
    private TextView gameNameView;
    private TextView trialTimeView;
    private TextView rewardView;
    private TextView gotTotalView;
    private RecyclerView tagRecyclerView;
    private InfoTagAdapter tagAdapter;
    private ProgressBar progressBar;
    private TextView progressTextView;
    /**
     * Null until the first response that carries game info, so download clicks before that do
     * nothing.
     */
    private GameDownloadHelper gameInfoHelper;

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Inflates the bottom bar into the collapse container and keeps its progress views for the
     * download helper. The reward text button starts hidden. Its click assumes the first tab is
     * the reward list; any exception there, including an empty tab list, is only printed.
     */
    private void addRewardButton() {
        if (collapseContainer != null) {
            collapseContainer.setVisibility(View.VISIBLE);

            View rewardButtonView = LayoutInflater.from(_mActivity).inflate(2131493347, null);

            rewardButtonLayout = rewardButtonView.findViewById(2131296678);
            progressBar = rewardButtonView.findViewById(R.id.pb_download_progress);
            ImageView ivDownload = rewardButtonView.findViewById(R.id.iv_download);
            progressTextView = rewardButtonView.findViewById(R.id.tv_action_text);
            this.rewardButtonView = rewardButtonView.findViewById(R.id.tv_reward_button);
            this.rewardButtonView.setVisibility(View.GONE);

            collapseContainer.addView(rewardButtonView);

            this.rewardButtonView.setOnClickListener(v -> {
                try {
                    RewardListFragment rewardListFragment = (RewardListFragment) fragments.get(0);
                    rewardListFragment.exchangeChecked();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Adds the back button and the detail button to the header. It then re-anchors the title to
     * the right of the back button, vertically centred, which works only because the title's
     * parent is a RelativeLayout.
     */
    private void addTitleBarButton() {
        if (headerContainer != null) {
            headerContainer.setVisibility(View.VISIBLE);

            View titleBarButtonView = LayoutInflater.from(_mActivity).inflate(2131493235, null);

            View backBtn = titleBarButtonView.findViewById(R.id.iv_back);
            FrameLayout btnLayout = titleBarButtonView.findViewById(R.id.fl_btn);
            TextView titleView = titleBarButtonView.findViewById(R.id.tv_title);

            View detailButton = createDetailButton();
            if (detailButton != null) {
                btnLayout.addView(detailButton);
            }

            backBtn.setVisibility(View.VISIBLE);

            headerContainer.addView(titleBarButtonView);

            // place the title next to the back button instead of centering it
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_back);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            titleView.setLayoutParams(lp);
        }
    }

    /**
     * The login check runs before the helper check, so a signed-out user gets the login prompt
     * even before info has loaded.
     */
    private void onDownloadClick() {
        if (!checkLogin()) {
            return;
        }

        if (gameInfoHelper == null) {
            return;
        }
        gameInfoHelper.onButtonClick();
    }

    private void loadInfo() {
        requestInfo(false);
    }

    /**
     * isRefresh is captured by the callback and decides in bindInfo whether tabs are built or
     * updated. onFinish clears the loading state and the refresh spinner whatever the outcome.
     */
    private void requestInfo(boolean isRefresh) {
        if (viewModel == null)
            return;

        viewModel.getTryGameInfo(gameId, new DataCallback<TryGameInfoVo>() {
            @Override
            public void onSuccess(TryGameInfoVo responseVo) {
                if (responseVo != null) {
                    if (responseVo.isStateOK()) {
                        bindInfo(isRefresh, responseVo.getData());
                    } else {
                        vo.e(_mActivity, responseVo.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showSuccess();
                setRefreshing(false);
            }
        });
    }

    private void initInfoData() {
        loadInfo();
    }

    /**
     * Puts the id under "tid"; initView reads the same key, so both must change together.
     */
    public static TryGameDetailFragment newInstance(int tryGameId) {
        TryGameDetailFragment fragment = new TryGameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tid", tryGameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * The tag adapter starts with an empty list and is filled on each bind; bindInfo skips the
     * tags while it is null.
     */
    private void initTagRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        tagRecyclerView.setLayoutManager(layoutManager);

        List<CharSequence> clist = new ArrayList<>();
        tagAdapter = new InfoTagAdapter(_mActivity, clist);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /**
     * The views used here are created in getTopView and addRewardButton, so both must run before
     * the first response arrives.
     */
    private void bindInfo(boolean isRefresh, TryGameInfoVo.DataBean data) {
        if (data == null) {
            showNoData();
            return;
        }
        if (data.getGameinfo() != null) {
            GameInfoVo gameinfo = data.getGameinfo();
            // The helper is created once and only receives the new game info afterwards, so it
            // keeps the same progress views across refreshes.
            if (gameInfoHelper == null) {
                gameInfoHelper = new GameDownloadHelper(_mActivity, progressBar, progressTextView, gameinfo);
            } else {
                gameInfoHelper.setGameInfo(gameinfo);
            }

            String gameIcon = data.getGameinfo().getGameicon();
            String gameName = data.getGameinfo().getGamename();
            int gameid = data.getGameinfo().getGameid();
            int openWay = data.getGameinfo().getGame_type();

            GlideLoader.loadRounded(_mActivity, gameIcon, gameIconView);
            gameNameView.setText(gameName);

            // Listeners are set again on every bind, replacing the earlier ones, so they always
            // use the latest game id and open way.
            rewardButtonLayout.setOnClickListener(v -> {
                onDownloadClick();
            });

            progressBar.setOnClickListener(v -> {
                onDownloadClick();
            });

            gameInfoLayout.setOnClickListener(v -> {
                goGameDetail(gameid, openWay);
            });

            gameInfoHelper.refresh();
        }

        // Stays 0 when trial info is missing, and then no competition tab is added on the first
        // load.
        int competitionType = 0;
        if (data.getTrial_info() != null) {
            TryGameInfoVo.TrialInfoVo trialInfo = data.getTrial_info();
            setTitle(trialInfo.getTitle());

            competitionType = trialInfo.getCompetition_type();

            String beginLabel = getStr(2131821614);
            String begintime = trialInfo.getBegintime();
            String endtime = trialInfo.getEndtime();
            String areaLabel = getStr(2131821613);
            String serverDesc = trialInfo.getServer_desc();
            // Produces two lines: the begin label followed by "begin--end", then the area label
            // followed by the server description.
            trialTimeView.setText(beginLabel + begintime + "--" + endtime + "\n" + areaLabel + serverDesc);

            StringBuilder amountBuilder = new StringBuilder();
            String tryGameAmountStr = String.valueOf(trialInfo.getTotal());
            // total is in hundredths: 150 gives "1.5", while 200 gives "2.0", which is trimmed to
            // "2"; the raw total is shown as well.
            String tryGameAmount = String.valueOf(trialInfo.getTotal() / 100f);
            if (tryGameAmount.endsWith(".0")) {
                tryGameAmount = tryGameAmount.substring(0, tryGameAmount.length() - 2);
            } else if (tryGameAmount.endsWith(".00")) {
                tryGameAmount = tryGameAmount.substring(0, tryGameAmount.length() - 3);
            }
            amountBuilder.append(getStr(2131822277)).append(tryGameAmountStr).append(getStr(2131821049))
                    .append(getStr(2131820796))
                    .append(tryGameAmount)
                    .append(getStr(2131822148));
            SpannableString spannableString = new SpannableString(amountBuilder);
            // The span starts at offset 2 and its end depends on the raw total's digit count: for
            // total 150 ("150", three digits) it ends at 3 + 3 + 5 = 11.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099870)), 2, 3 + tryGameAmountStr.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            rewardView.setText(spannableString);

            String gotTotal = TimeUtils.format(trialInfo.getGot_total());
            gotTotalView.setText(getStr(2131822042) + gotTotal + getStr(2131821047));

            if (tagAdapter != null) {
                List<CharSequence> strings = new ArrayList<>();
                strings.add(getStr(2131820791));
                strings.add(getStr(2131820789));

                // Two fixed tags are always shown; user_status 0 or 1 adds a third, and any other
                // value leaves two.
                if (trialInfo.getUser_status() == 0) {
                    SpannableString spannableString2 = new SpannableString(getStr(2131821908));
                    strings.add(spannableString2);
                } else if (trialInfo.getUser_status() == 1) {
                    SpannableString spannableString2 = new SpannableString(getStr(2131821907));
                    // Offsets 5 to 8 are fixed, so this string must be at least eight characters
                    // long or setSpan throws.
                    spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099844)), 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    strings.add(spannableString2);
                }
                tagAdapter.clear();
                tagAdapter.addAll(strings);
                tagAdapter.notifyDataSetChanged();
            }
        }

        // The first load builds the tabs in a fixed order: rewards (if there is a task list), then
        // competition (only for type 1 or 2), then ranking (if present).
        if (!isRefresh) {
            fragments.clear();

            List<String> titleList = new ArrayList<>();

            // Each value is the task_val of the last entry in its list, e.g. a level list ending
            // with task_val 30 gives 30; a missing or empty list leaves 0, which then appears in
            // the competition title.
            int levelMaxTaskId = 0, attachMaxTaskId = 0;
            if (data.getTask_list() != null) {
                RewardListFragment rewardListFragment = RewardListFragment.newInstance(data.getTask_list());
                fragments.add(rewardListFragment);
                titleList.add(getStr(2131821501));

                if (data.getTask_list().getLevel() != null) {
                    List<TryGameInfoVo.TaskListVo.DataBean> levelTaskList = data.getTask_list().getLevel();
                    if (!levelTaskList.isEmpty()) {
                        levelMaxTaskId = levelTaskList.get(levelTaskList.size() - 1).getTask_val();
                    }
                }

                if (data.getTask_list().getAttach() != null) {
                    List<TryGameInfoVo.TaskListVo.DataBean> attachTaskList = data.getTask_list().getAttach();
                    if (!attachTaskList.isEmpty()) {
                        attachMaxTaskId = attachTaskList.get(attachTaskList.size() - 1).getTask_val();
                    }
                }
            }

            if (data.getCompetition_list() != null) {
                ArrayList<TryGameInfoVo.CompetitionInfoVo> competitionInfoList = new ArrayList<>();
                competitionInfoList.addAll(data.getCompetition_list());

                StringBuilder title = new StringBuilder();
                // The number of competition entries, not an id; e.g. four entries put "4" into the
                // title.
                int maxCompetitionId = data.getCompetition_list().size();
                title.append(getStr(2131820990)).append(String.valueOf(maxCompetitionId)).append(getStr(2131821217));
                // Only types 1 and 2 add a tab title; for any other type the fragment is not
                // added, so titles and fragments keep the same count.
                if (competitionType == 1) {
                    titleList.add(getStr(2131820766));
                    title.append(String.valueOf(levelMaxTaskId)).append(getStr(2131821000));
                } else if (competitionType == 2) {
                    titleList.add(getStr(2131822202));
                    title.append(String.valueOf(attachMaxTaskId)).append(getStr(2131822201));
                }
                title.append(getStr(2131821610));
                if (competitionType == 1 || competitionType == 2) {
                    ImpactListFragment impactListFragment = ImpactListFragment.newInstance(title.toString(), competitionInfoList);
                    fragments.add(impactListFragment);
                }
            }

            if (data.getRanking_list() != null) {
                RankingListFragment rankingListFragment = RankingListFragment.newInstance(data.getRanking_list());
                fragments.add(rankingListFragment);
                titleList.add(getStr(2131821291));
            }

            // Copied in the same order the fragments were added, so tab i is titled by
            // titleList[i].
            tabTitles = new String[titleList.size()];
            for (int i = 0; i < titleList.size(); i++) {
                String title = titleList.get(i);
                tabTitles[i] = title;
            }
            // Called only after both getFragments and getTitles return the new lists.
            setupViewPager();
        } else {
            // Refresh assumes the reward tab is at index 0 and the competition tab at index 1; if
            // either lookup or cast throws, the exception is printed and the remaining updates are
            // skipped.
            try {
                RewardListFragment rewardListFragment = (RewardListFragment) fragments.get(0);
                rewardListFragment.updateTaskList(data.getTask_list());

                ArrayList<TryGameInfoVo.CompetitionInfoVo> competitionInfoList = new ArrayList<>();
                if (data.getCompetition_list() != null) {
                    competitionInfoList.addAll(data.getCompetition_list());
                }
                ImpactListFragment impactFragment = (ImpactListFragment) fragments.get(1);
                impactFragment.updateCompetitions(competitionInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first visible load calls refresh, with the tabs possibly not built yet; only the
        // load from initView builds them.
        refresh();
    }

    /**
     * Sizes are in dp times density: at density 3 the button is 72 px tall, with 24 px horizontal
     * padding and an 18 px right margin.
     */
    protected View createDetailButton() {
        TextView view = new TextView(_mActivity);

        String txt = getStr(2131821611);
        view.setText(txt);
        view.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        view.setTextSize(12);
        view.setTextColor(ContextCompat.getColor(_mActivity, 2131099773));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(24 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099803));

        view.setGravity(Gravity.CENTER);
        view.setBackground(gradientDrawable);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (24 * density));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, (int) (6 * density), 0);
        view.setLayoutParams(lp);

        view.setOnClickListener(v -> onDetailClick());
        return view;
    }

    public void refresh() {
        requestInfo(true);
    }

    /**
     * The title-bar button opens the trial game's detail page, the same as a tap on the game row
     * (nothing happens before the info has loaded).
     */
    private void onDetailClick() {
        if (gameInfoLayout != null) {
            gameInfoLayout.callOnClick();
        }
    }

    @NonNull
    @Override
    protected View getTopView() {
        // Binds the header view fields and creates the tag adapter; bindInfo relies on these being
        // set.
        View topView = LayoutInflater.from(_mActivity).inflate(2131493229, null);
        gameInfoLayout = topView.findViewById(R.id.ll_game_info);
        gameIconView = topView.findViewById(R.id.iv_game_icon);
        gameNameView = topView.findViewById(R.id.tv_game_name);
        trialTimeView = topView.findViewById(R.id.tv_trial_time);
        rewardView = topView.findViewById(R.id.tv_reward);
        gotTotalView = topView.findViewById(R.id.tv_got_total);

        tagRecyclerView = topView.findViewById(R.id.rv_tag);
        initTagRecycler();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topView.setLayoutParams(lp);
        return topView;
    }

    @NonNull
    @Override
    protected View getToolbarView() {
        // No toolbar view is supplied; initView also hides the toolbar.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // gameId must be read before super.initView, which may already trigger loading.
        if (getArguments() != null) {
            gameId = getArguments().getInt("tid");
        }
        super.initView(savedInstanceState);
        // The title bar and bottom button are added before the info request because bindInfo
        // writes into their views. The empty title is replaced by the trial title in bindInfo.
        setToolbarVisibility(View.GONE);
        setRefreshListener(() -> refresh());
        addTitleBarButton();
        addRewardButton();
        initInfoData();
        setTitle("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, the helper re-reads the download state so the
        // progress views are current.
        if (!hidden && gameInfoHelper != null) {
            gameInfoHelper.refresh();
        }
    }

    @Override
    protected List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return tabTitles;
    }

    /**
     * Each tag is drawn with connector lines above and below it, forming a vertical chain.
     */
    private class InfoTagAdapter extends AbsAdapter<CharSequence> {

        public InfoTagAdapter(Context context, List<CharSequence> list) {
            super(context, list);
        }

        @Override
        public AbsAdapter.AbsViewHolder createViewHolder(View view) {
            return new InfoTagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, CharSequence data, int position) {
            InfoTagViewHolder viewHolder = (InfoTagViewHolder) holder;

            // hide the connecting line above the first tag and below the last one
            if (position == 0) {
                viewHolder.lineTop.setVisibility(View.INVISIBLE);
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
            } else if (position == dataList.size() - 1) {
                viewHolder.lineTop.setVisibility(View.VISIBLE);
                viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.lineTop.setVisibility(View.VISIBLE);
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
            }

            viewHolder.tagText.setText(data);
        }

        @Override
        public int getItemLayoutId() {
            return 2131493198;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            InfoTagViewHolder viewHolder = (InfoTagViewHolder) holder;
            // Each time a holder is attached, both connector lines are switched to a software
            // layer.
            viewHolder.lineTop.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            viewHolder.lineBottom.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        private class InfoTagViewHolder extends AbsAdapter.AbsViewHolder {
            private View lineTop;
            private View lineBottom;
            private TextView tagText;

            public InfoTagViewHolder(View view) {
                super(view);
                findView(R.id.iv_top);
                lineTop = findView(R.id.line_top);
                lineBottom = findView(R.id.line_bottom);
                tagText = (TextView) findView(R.id.tv_tag);
            }
        }

    }
}
