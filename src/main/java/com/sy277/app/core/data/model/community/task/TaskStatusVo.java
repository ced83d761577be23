/*
 * Models the task center screen. The outer object wraps a DataBean with int status fields, a
 * trial_count, a list of TryGameItemVo.DataBean trial games and a
 * TaskSignInfoVo.TaskAppJumpInfoBean picture. trial_count is separate from trial_list, so the list
 * can be shorter than the count.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;

import java.util.List;

/**
 * The task center: the tasks' status, the banner and the trial games.
 */
public class TaskStatusVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int sign_status;
        private int today_pay_status;
        private int newbie_task_status;
        private int trial_count;
        private List<TryGameItemVo.DataBean> trial_list;
        private TaskSignInfoVo.TaskAppJumpInfoBean center_illustration;

        public int getSign_status() {
            return sign_status;
        }

        public int getToday_pay_status() {
            return today_pay_status;
        }

        public int getNewbie_task_status() {
            return newbie_task_status;
        }

        public int getTrial_count() {
            return trial_count;
        }

        public List<TryGameItemVo.DataBean> getTrial_list() {
            return trial_list;
        }

        public TaskSignInfoVo.TaskAppJumpInfoBean getCenter_illustration() {
            return center_illustration;
        }
    }
}
