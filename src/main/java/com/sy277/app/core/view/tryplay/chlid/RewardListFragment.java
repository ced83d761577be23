/*
 * Shows a try-play game's reward tasks as a list with up to three radio tabs (attach, level and
 * pay), built from a TaskListVo passed in the fragment arguments. initView reads that list and
 * builds the tab header, or shows the error state when the list is absent. Checking a tab calls
 * selectTab, which replaces the adapter data with that tab's tasks or with one empty-state item.
 * exchangeChecked and exchangeSingle send task ids through submitExchange to the view model. The
 * parent detail screen is then asked to refresh, and it pushes a new list back through
 * updateTaskList, which redraws the checked tab.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.holder.TryGameRewardItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment extends BaseListFragment<TryGameViewModel>{
    private RadioGroup radioGroup;
    private RadioButton attachButton;
    private RadioButton levelButton;
    private RadioButton payButton;
    /**
     * Set from the arguments in initView and replaced by updateTaskList; every tab reads its list
     * from here, and initView returns before initRewardView when it is null.
     */
    private TryGameInfoVo.TaskListVo taskList;

    /**
     * The header is inflated with no parent, so its layout params are set by hand before it is
     * added as the list header.
     */
    private void initRewardView(){
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.game_reward_tab,null);
        radioGroup = headerView.findViewById(R.id.radio_group);
        attachButton = headerView.findViewById(R.id.radio_button_1);
        levelButton = headerView.findViewById(R.id.radio_button_2);
        payButton = headerView.findViewById(R.id.radio_button_3);

        styleTabButton(attachButton);
        styleTabButton(levelButton);
        styleTabButton(payButton);

        // The listener is registered before the check calls below, so each of those calls runs
        // selectTab and loads that tab's list.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectTab(checkedId));

        headerView.setLayoutParams(new ViewGroup.LayoutParams(to.e(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);

        // The order of the checks decides the starting tab: pay, then attach, then level, with
        // each later non-empty list taking over. For example, if pay and attach have entries and
        // level is empty, attach ends up checked. If all three are empty, no tab is checked and
        // the list stays empty.
        if (taskList.getPay() != null && !taskList.getPay().isEmpty()) {
            payButton.setVisibility(View.VISIBLE);
            radioGroup.check(R.id.radio_button_3);
        } else {
            payButton.setVisibility(View.GONE);
        }

        if (taskList.getAttach() != null && !taskList.getAttach().isEmpty()) {
            attachButton.setVisibility(View.VISIBLE);
            radioGroup.check(R.id.radio_button_1);
        } else {
            attachButton.setVisibility(View.GONE);
        }

        if (taskList.getLevel() != null && !taskList.getLevel().isEmpty()) {
            levelButton.setVisibility(View.VISIBLE);
            radioGroup.check(R.id.radio_button_2);
        } else {
            levelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing first makes a tab switch replace the rows rather than append to them. A null or
     * empty list shows a single empty-data row instead.
     */
    private void showRewards(List<TryGameInfoVo.TaskListVo.DataBean> rewards) {
        clearData();
        if (rewards == null || rewards.isEmpty()) {
            addItemAndNotify(new EmptyDataVo(2131624336));
            return;
        }
        setData(rewards);
    }

    /**
     * No request is sent when viewModel is null. In c, a null result is ignored, a failed state
     * shows the server message, and success shows a toast and refreshes. The d override calls
     * super and also asks a TryGameDetailFragment parent to refresh.
     */
    private void submitExchange(int tid, List<Integer> ttids) {
        if (viewModel != null) {
            viewModel.claimTryGameRewards(tid, ttids, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(R.string.task_receiver_success));
                            // The rows change only once the parent hands the reloaded list back
                            // through updateTaskList.
                            refreshData();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    if (getParentFragment() instanceof TryGameDetailFragment) {
                        ((TryGameDetailFragment) getParentFragment()).refresh();
                    }
                }
            });
        }
    }

    /** The task list comes from the host detail screen: it loads again and hands it back through updateTaskList. */
    private void refreshData() {
        if (getParentFragment() instanceof TryGameDetailFragment) {
            ((TryGameDetailFragment) getParentFragment()).refresh();
        }
    }

    private void showRewardList(List<TryGameInfoVo.TaskListVo.DataBean> rewards) {
        showRewards(rewards);
    }

    /**
     * Builds per-state text colours and a rounded pill background, so that a checked tab differs
     * from an unchecked one in both text and fill.
     */
    private void styleTabButton(RadioButton radioButton) {
        // ColorStateList takes the first entry that matches, and the empty set matches every
        // state. It must therefore stay last, as the fallback for anything that is not both
        // checked and enabled.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, new int[]{}};
        int[] textColors = new int[]{ContextCompat.getColor(_mActivity, R.color.white), ContextCompat.getColor(_mActivity, R.color.color_2E65FF)};
        radioButton.setTextColor(new ColorStateList(states, textColors));

        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable unchecked = new GradientDrawable();
        // The radius is 24 scaled by density; for example, a density of 3.0 gives 72 px.
        unchecked.setCornerRadius(24 * density);
        unchecked.setColor(ContextCompat.getColor(_mActivity, R.color.color_eaeefe));

        GradientDrawable checked = new GradientDrawable();
        checked.setCornerRadius(24 * density);
        checked.setColor(ContextCompat.getColor(_mActivity, 2131099870));

        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{-android.R.attr.state_checked}, unchecked);

        radioButton.setBackground(drawable);
    }

    /**
     * An id with no case, such as -1 when no tab is checked, leaves the current rows unchanged.
     */
    private void selectTab(int checkedId) {
        switch (checkedId) {
            case R.id.radio_button_1:
                showRewardList(taskList.getAttach());
                break;
            case R.id.radio_button_2:
                showRewardList(taskList.getLevel());
                break;
            case R.id.radio_button_3:
                showRewardList(taskList.getPay());
                break;
        }
    }

    /**
     * Gathers the checked tab's tasks and sends every one with status 2 in a single request. If
     * none match, it shows a message and sends nothing.
     */
    public void exchangeChecked() {
        int tid = 0;
        List<Integer> ttids = new ArrayList<>();
        List<TryGameInfoVo.TaskListVo.DataBean> tasks = new ArrayList<>();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_button_1:
                if (taskList.getAttach() != null) tasks.addAll(taskList.getAttach());
                break;
            case R.id.radio_button_2:
                if (taskList.getLevel() != null) tasks.addAll(taskList.getLevel());
                break;
            case R.id.radio_button_3:
                if (taskList.getPay() != null) tasks.addAll(taskList.getPay());
                break;
        }
        for (TryGameInfoVo.TaskListVo.DataBean data : tasks) {
            if (data.getStatus() == 2) {
                // tid is overwritten on each match, so the last match's tid is sent. For example,
                // tasks (tid 5, ttid 11, status 2), (tid 5, ttid 12, status 1) and (tid 5, ttid
                // 13, status 2) send tid 5 with ttids [11, 13].
                tid = data.getTid();
                ttids.add(data.getTtid());
            }
        }
        if (ttids.isEmpty()) {
            vo.q(getResString(R.string.game_rebate_claim_rewards_empty_title));
            return;
        }
        submitExchange(tid, ttids);
    }

    /**
     * Sends one task without checking its status; reward must not be null.
     */
    public void exchangeSingle(TryGameInfoVo.TaskListVo.DataBean reward) {
        List<Integer> ttids = new ArrayList<>();
        ttids.add(reward.getTtid());
        submitExchange(reward.getTid(), ttids);
    }

    /**
     * Tab visibility is not recomputed here, so a tab hidden in initRewardView stays hidden even
     * if its new list has entries. radioGroup is only set by initRewardView, so this needs
     * initView to have found a task list.
     */
    public void updateTaskList(TryGameInfoVo.TaskListVo taskList) {
        this.taskList = taskList;
        selectTab(radioGroup.getCheckedRadioButtonId());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The same "task_list" key that newInstance writes.
            taskList = (TryGameInfoVo.TaskListVo) getArguments().getSerializable("task_list");
        }
        super.initView(savedInstanceState);
        // Without a task list, the header is never built and radioGroup stays null.
        if (taskList == null) {
            showErrorState();
            return;
        }
        showSuccessState();
        // The rows come whole from the task list rather than in pages, so pull-to-refresh and
        // load-more are turned off.
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setBackgroundColor2(ContextCompat.getColor(_mActivity, R.color.color_f6f7f9));
        initRewardView();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameInfoVo.TaskListVo.DataBean.class, new TryGameRewardItemHolder(_mActivity));
        final BaseRecyclerAdapter adapter = builder.build();
        // Holders can reach this fragment through tag_fragment, for example to claim a single
        // reward.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    /**
     * The task list travels as a Serializable in the arguments, which Android keeps when the
     * fragment is recreated.
     */
    public static RewardListFragment newInstance(TryGameInfoVo.TaskListVo taskList) {
        RewardListFragment fragment = new RewardListFragment();
        Bundle args = new Bundle();
        args.putSerializable("task_list", taskList);
        fragment.setArguments(args);
        return fragment;
    }
}
