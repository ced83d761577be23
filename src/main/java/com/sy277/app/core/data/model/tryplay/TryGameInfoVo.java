/*
 * Holds a trial game's detail under data: the game info, the trial itself, its tasks grouped by
 * kind, rankings by kind and a list of competition results. The task and ranking groups implement
 * Serializable, and CompetitionInfoVo implements Parcelable, so those parts can be placed in an
 * Android Bundle or Intent. The Parcelable side writes and reads its four fields in one fixed
 * order, and both sides must be changed together. Everything else is read-only data, null or 0
 * when absent.
 */
package com.sy277.app.core.data.model.tryplay;

import android.os.Parcel;
import android.os.Parcelable;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.io.Serializable;
import java.util.List;

/**
 * A trial (试玩) game's detail: the trial, its tasks, rankings and competition results.
 */
public class TryGameInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GameInfoVo gameinfo;
        private TrialInfoVo trial_info;
        private TaskListVo task_list;
        private RankingListVo ranking_list;
        /**
         * Null when absent; its entries can be passed on through a Parcel.
         */
        private List<CompetitionInfoVo> competition_list;

        public GameInfoVo getGameinfo() {
            return gameinfo;
        }

        public TrialInfoVo getTrial_info() {
            return trial_info;
        }

        public TaskListVo getTask_list() {
            return task_list;
        }

        public RankingListVo getRanking_list() {
            return ranking_list;
        }

        public List<CompetitionInfoVo> getCompetition_list() {
            return competition_list;
        }
    }

    /**
     * The trial; total is in hundredths, user_status 0 not joined, 1 joined.
     */
    public static class TrialInfoVo {

        private String title;
        /**
         * Kept as strings, unlike the long second counts elsewhere, so they are shown or parsed as
         * they arrive.
         */
        private String begintime;
        private String endtime;
        private String server_desc;
        /**
         * Hundredths, so 12345 means 123.45; divide by 100 before showing.
         */
        private int total;
        private int got_total;
        private int competition_type;
        /**
         * 0 when absent, which reads as not joined.
         */
        private int user_status;

        public String getTitle() {
            return title;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getServer_desc() {
            return server_desc;
        }

        public int getTotal() {
            return total;
        }

        public int getGot_total() {
            return got_total;
        }

        public int getCompetition_type() {
            return competition_type;
        }

        public int getUser_status() {
            return user_status;
        }
    }

    /**
     * The trial's tasks by kind: level, pay (充值) and attach (附加).
     */
    public static class TaskListVo implements Serializable {

        /**
         * The three kind lists share one nested DataBean type, and each list is null when absent.
         */
        private List<DataBean> level;
        private List<DataBean> pay;
        private List<DataBean> attach;

        public List<DataBean> getLevel() {
            return level;
        }

        public List<DataBean> getPay() {
            return pay;
        }

        public List<DataBean> getAttach() {
            return attach;
        }

        /**
         * Serializable so the whole TaskListVo can be written out; every object it holds must be
         * serializable too, or writing throws NotSerializableException.
         */
        public static class DataBean implements Serializable {

            private int tid;
            private int ttid;
            private int task_type;
            /**
             * Text, while task_val is an int, so the two are not directly comparable.
             */
            private String task_level;
            private int task_val;
            private int task_integral;
            /**
             * Both counts are ints, so they read as 0 when absent.
             */
            private int task_stock;
            private int task_got_num;
            private int status;

            public int getTid() {
                return tid;
            }

            public int getTtid() {
                return ttid;
            }

            public int getTask_type() {
                return task_type;
            }

            public String getTask_level() {
                return task_level;
            }

            public int getTask_val() {
                return task_val;
            }

            public int getTask_integral() {
                return task_integral;
            }

            public int getTask_stock() {
                return task_stock;
            }

            public int getTask_got_num() {
                return task_got_num;
            }

            public int getStatus() {
                return status;
            }
        }
    }

    /**
     * The rankings by kind.
     */
    public static class RankingListVo implements Serializable {

        private List<DataBean> level;
        private List<DataBean> attach;

        public List<DataBean> getLevel() {
            return level;
        }

        public List<DataBean> getAttach() {
            return attach;
        }

        /**
         * Serializable for the same reason as TaskListVo.DataBean.
         */
        public static class DataBean implements Serializable {

            private String servername;
            private String role_name;
            private String level_name;

            public String getServername() {
                return servername;
            }

            public String getRole_name() {
                return role_name;
            }

            public String getLevel_name() {
                return level_name;
            }
        }
    }

    /**
     * A competition result: the rank and the points it got.
     */
    public static class CompetitionInfoVo implements Parcelable {

        /**
         * Only these four fields take part in parcelling.
         */
        private int ranking;
        private String username;
        private String get_time;
        private int reward_integral;

        public int getRanking() {
            return ranking;
        }

        public String getUsername() {
            return username;
        }

        public String getGet_time() {
            return get_time;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        /**
         * Required by Parcelable: the platform calls createFromParcel to rebuild an entry and
         * newArray to size an array of them.
         */
        public static final Creator<CompetitionInfoVo> CREATOR = new Creator<CompetitionInfoVo>() {
            @Override
            public CompetitionInfoVo createFromParcel(Parcel in) {
                return new CompetitionInfoVo(in);
            }

            @Override
            public CompetitionInfoVo[] newArray(int size) {
                return new CompetitionInfoVo[size];
            }
        };

        /**
         * Reads in the order writeToParcel writes (int, string, string, int); changing either
         * order alone swaps or garbles fields.
         */
        protected CompetitionInfoVo(Parcel in) {
            ranking = in.readInt();
            username = in.readString();
            get_time = in.readString();
            reward_integral = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor exactly.
            dest.writeInt(ranking);
            dest.writeString(username);
            dest.writeString(get_time);
            dest.writeInt(reward_integral);
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }
    }
}
