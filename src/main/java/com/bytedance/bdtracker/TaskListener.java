/*
 * Single-method callback that hands over the chosen task's data bean.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.community.task.TaskItemVo;

/**
 * Told which task the user chose to go to from the task countdown dialog.
 */
public interface TaskListener {

    void onTaskSelected(TaskItemVo.DataBean task);
}
