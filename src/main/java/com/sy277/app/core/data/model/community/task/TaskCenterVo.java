/*
 * Wraps two int status fields in a DataBean; both default to 0 when absent, which is distinct from
 * the done value 1.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The task center's status: 1 when the newbie / daily tasks are all done.
 */
public class TaskCenterVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int newbie_task_status;
        private int daily_task_status;

        public int getNewbie_task_status() {
            return newbie_task_status;
        }

        public int getDaily_task_status() {
            return daily_task_status;
        }
    }
}
