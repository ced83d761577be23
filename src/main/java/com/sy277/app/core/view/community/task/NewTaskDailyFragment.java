/*
 * Shows the daily task list and lets the user claim task rewards. initView creates the
 * RecyclerView and its NewTaskItemAdapter, then registers this fragment with the adapter so that
 * row buttons call back into claimReward and showRewardDialog. Every onResume calls loadTasks,
 * which asks TaskViewModel.loadTaskList for the tasks and replaces the adapter's rows with the
 * result. A successful claim reloads the list so task statuses refresh.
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
import com.sy277.app.core.dialog.HintDialog;
import com.sy277.app.core.vm.community.task.TaskViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class NewTaskDailyFragment extends BaseFragment<TaskViewModel> {
    /**
     * Emptied by clearViews when the view is destroyed.
     */
    private HashMap cache;

    @Nullable
    private NewTaskItemAdapter adapter;

    /**
     * Static reload hook, called from the claimReward response callback.
     */
    public static final void refreshTasks(NewTaskDailyFragment holder) {
        holder.loadTasks();
    }

    private final void loadTasks() {
        TaskViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // The result is used only when the response is non-null, its state is OK and the
            // adapter exists; otherwise the current rows stay as they are.
            viewModel.loadTaskList(new ao<TaskItemVo>() {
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
        this.setTitleText(this.getStr(2131821203));
        View view = this.getContentView();
        // Without a content view the adapter stays null, so loaded data is dropped and no host is
        // registered for row clicks.
        if (view != null) {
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
            // showRewardDialog here.
            taskAdapter.setDailyFragment(this);
        }

    }

    public final void claimReward(int tid) {
        TaskViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.completeTask(tid, new ao<BaseVo>() {
                @Override
                public void c(@Nullable BaseVo data) {
                    String msg;
                    // On success a success string goes to vo.n and the list reloads. Otherwise
                    // vo.b receives the response's message, or a fallback string when the response
                    // or its message is null.
                    if (data != null && data.isStateOK()) {
                        vo.n(NewTaskDailyFragment.this.getStr(2131821173));
                        refreshTasks(NewTaskDailyFragment.this);
                    } else {
                        vo.b(data != null && (msg = data.getMsg()) != null ? msg : NewTaskDailyFragment.this.getStr(2131821175));
                    }
                }
            }
            );
        }
    }

    public final void showRewardDialog(int tid) {
        // The dialog is built from the host activity and the clicked task's tid.
        FragmentActivity activity = this.activity;
        (new HintDialog(activity, tid)).show();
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
        return 2131493029;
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
