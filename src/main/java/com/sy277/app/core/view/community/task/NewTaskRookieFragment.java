/*
 * Shows the rookie (new-user) task list, built the same way as the daily screen and driven by the
 * same NewTaskItemAdapter. loadTasks gets its rows from TaskViewModel.signIn and runs on every
 * resume. Row buttons call claimReward, which goes through the view model's completeTask, and
 * handleTaskAction, which navigates or calls completeTask here depending on the task id. Both
 * reward paths report the outcome through vo and reload the list on success.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.dialog.CloseDialog;
import com.sy277.app.core.dialog.CloseDialog2;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class NewTaskRookieFragment extends BaseFragment<TaskViewModel> {
    /**
     * Emptied by clearViews when the view is destroyed.
     */
    private HashMap cache;

    @Nullable
    private NewTaskItemAdapter adapter;

    /**
     * Static reload hook, called from the completeTask and claimReward response callbacks.
     */
    public static final void refreshTasks(NewTaskRookieFragment holder) {
        holder.loadTasks();
    }

    private final void loadTasks() {
        TaskViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // The rows come from signIn, not loadTaskList as on the daily screen. They are used
            // only when the response is OK and the adapter exists.
            viewModel.signIn(new ao<TaskItemVo>() {
                @Override
                public void c(@Nullable TaskItemVo it) {
                    if (it != null && it.isStateOK()) {
                        List<TaskItemVo.DataBean> list = it.getData();
                        BaseQuickAdapter adapter = getAdapter();
                        if (adapter != null) {
                            adapter.setNewData(list);
                            return;
                        }
                    }
                }
            }
            );
        }
    }

    @Nullable
    public final NewTaskItemAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.stopLoadingMore();
        this.setTitleText(this.getStr(2131821993));
        View contentView = this.getContentView();
        // Without a content view the adapter stays null, so loaded data is dropped and no host is
        // registered for row clicks.
        if (contentView != null) {
            View view = contentView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rlv);
            recyclerView.setLayoutManager(new LinearLayoutManager(this._mActivity));
            ArrayList<TaskItemVo.DataBean> list = new ArrayList<>();
            this.adapter = new NewTaskItemAdapter(2131493196, list);
            recyclerView = (RecyclerView) view.findViewById(R.id.rlv);
            recyclerView.setAdapter(this.adapter);
        }

        NewTaskItemAdapter taskAdapter = this.adapter;
        if (taskAdapter != null) {
            // After this, the adapter's btnGet and qmuiRB1 clicks reach claimReward and
            // handleTaskAction here.
            taskAdapter.setRookieFragment(this);
        }

    }

    /**
     * The names cross over: this method calls the view model's claimTaskReward, while claimReward
     * calls its completeTask. Both handle the response the same way.
     */
    public final void completeTask(int tid) {
        TaskViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.claimTaskReward(tid, new ao<BaseVo>() {
                @Override
                public void c(@Nullable BaseVo data) {
                    String msg;
                    // On success a success string goes to vo.n and the list reloads. Otherwise
                    // vo.b receives the response's message, or a fallback string when the response
                    // or its message is null.
                    if (data != null && data.isStateOK()) {
                        vo.n(NewTaskRookieFragment.this.getStr(2131821173));
                        refreshTasks(NewTaskRookieFragment.this);
                    } else {
                        vo.b(data != null && (msg = data.getMsg()) != null ? msg : NewTaskRookieFragment.this.getStr(2131821175));
                    }

                }
            }
            );
        }

    }

    public final void claimReward(int tid) {
        TaskViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.completeTask(tid, new ao<BaseVo>() {
                @Override
                public void c(@Nullable BaseVo data) {
                    String msg;
                    // Same outcome handling as completeTask, but sent through the view model's
                    // completeTask.
                    if (data != null && data.isStateOK()) {
                        vo.n(NewTaskRookieFragment.this.getStr(2131821173));
                        refreshTasks(NewTaskRookieFragment.this);
                    } else {
                        vo.b(data != null && (msg = data.getMsg()) != null ? msg : NewTaskRookieFragment.this.getStr(2131821175));
                    }

                }
            }
            );
        }

    }

    public final void handleTaskAction(int tid) {
        // Task ids 1 to 3 open UserInfoFragment. Ids 4 and 5 submit completeTask and then show
        // CloseDialog or CloseDialog2. Any other id does nothing.
        switch(tid) {
            case 1:
                this.startFragment(new UserInfoFragment());
                break;
            case 2:
                startFragment(new UserInfoFragment());
                break;
            case 3:
                startFragment(new UserInfoFragment());
                break;
            case 4:
                // completeTask only passes the request to the view model, so the dialog is shown
                // straight away without waiting for its result.
                completeTask(tid);
                FragmentActivity activity = this.activity;
                (new CloseDialog(activity)).show();
                break;
            case 5:
                completeTask(tid);
                FragmentActivity hostActivity = this.activity;
                (new CloseDialog2(hostActivity)).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, not in initView.
        this.loadTasks();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493030;
    }

    public void clearViews() {
        if (this.cache != null) {
            this.cache.clear();
        }

    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base class has torn down the view.
        this.clearViews();
    }
}
