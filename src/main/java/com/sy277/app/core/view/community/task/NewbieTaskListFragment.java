/*
 * Shows the task list from TaskViewModel.signIn as a single list without paging, and lets the user
 * act on each task. The list reloads every time the page becomes visible and on pull refresh; each
 * successful response clears all rows and replaces them. Rows reach this fragment through the
 * adapter extras under tag_fragment and call onActionClick. That method either claims a reward
 * through completeTask and then reloads, or opens UserInfoFragment.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.view.community.task.holder.TaskListItemHolder;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;

/**
 * 新手任务列表（同 NewTaskRookieFragment）：未完成的任务点按钮去做，已完成的领取积分。
 */
public class NewbieTaskListFragment extends BaseListFragment<TaskViewModel> {

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setTitleText(getStr(2131821993));
        setPullRefreshEnabled(true);
        // The whole list arrives in one response, so load-more is turned off.
        setLoadMoreEnabled(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 从资料页等处回来时任务状态可能已变
        loadTasks();
    }

    private void loadTasks() {
        // A call made before the view model exists is dropped.
        if (viewModel == null) return;
        viewModel.signIn(new ao<TaskItemVo>() {
            @Override
            public void c(TaskItemVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    // Clearing before setting keeps tasks from appearing twice when the list
                    // reloads after a claim or on each visit.
                    clearData();
                    setData(data.getData());
                } else {
                    vo.a(_mActivity, data.getMsg());
                }
            }

            @Override
            public void d() {
                // After the inherited d, shows the content state and stops the refresh indicator,
                // whatever the outcome.
                super.d();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    /** 任务按钮：0 去完成，1 领取奖励，10 已领取 */
    public void onActionClick(TaskItemVo.DataBean bean) {
        // Status 1 claims the reward and status 0 opens the profile page. Any other value, such as
        // 10, is ignored.
        if (bean.getTask_status() == 1) {
            claimReward(bean.getTid());
        } else if (bean.getTask_status() == 0) {
            // 新手任务 1~3 是完善资料（头像、昵称、手机等）
            start(new UserInfoFragment());
        }
    }

    private void claimReward(int tid) {
        if (viewModel == null) return;
        viewModel.completeTask(tid, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data != null && data.isStateOK()) {
                    vo.n(getStr(2131821173));
                    // Reloading after a successful claim shows the task's new status.
                    loadTasks();
                } else {
                    // A null response also lands here. The server message is shown when present,
                    // otherwise a fallback string.
                    vo.b(data != null && data.getMsg() != null ? data.getMsg() : getStr(2131821175));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadTasks();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(TaskItemVo.DataBean.class, new TaskListItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // TaskListItemHolder rows find this fragment under tag_fragment to call onActionClick.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
