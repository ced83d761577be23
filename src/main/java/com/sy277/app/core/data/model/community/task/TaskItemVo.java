/*
 * Wraps a list of DataBean tasks, each with an id, name, icon, description, reward integral, a
 * task_status and a finished_count and task_count pair.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A list of tasks; task_status -1 to do, 0 to claim, 1 done.
 */
public class TaskItemVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int tid;
        private String task_name;
        private String task_icon;
        private String description;
        private int reward_integral;
        private int task_status;
        /**
         * finished_count over task_count gives a ratio such as 2 of 5. task_count may be 0, so
         * guard any division, and nothing here ties the counts to task_status.
         */
        private int finished_count;
        private int task_count;

        public int getTid() {
            return tid;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getTask_icon() {
            return task_icon;
        }

        public String getDescription() {
            return description;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public int getTask_status() {
            return task_status;
        }

        public int getFinished_count() {
            return finished_count;
        }

        public int getTask_count() {
            return task_count;
        }
    }
}
