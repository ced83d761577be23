/*
 * Collects trial games for one list row. tryGameList starts empty and addTryGameList appends to
 * it, so several pages can be joined in one row. Each DataBean is one game from the answer plus
 * endTime, which only client code sets.
 */
package com.sy277.app.core.data.model.tryplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The trial games (试玩) row of a home page list; DataBean is one trial game.
 */
public class TryGameItemVo {

    /**
     * Never null: it starts empty and is only appended to here. The getter hands out this same
     * list, so a caller's changes show here.
     */
    private List<DataBean> tryGameList = new ArrayList<>();

    public List<DataBean> getTryGameList() {
        return tryGameList;
    }

    public void addTryGameList(List<DataBean> list) {
        // A null page is skipped. Duplicates are not removed, so adding the same page twice lists
        // it twice.
        if (list != null) {
            tryGameList.addAll(list);
        }
    }

    public static class DataBean {
        private int tid;
        private int gameid;
        private String gamename;
        private String gameicon;
        private String genre_str;
        private String pic;
        private int total;
        private int got_total;
        private int status;
        /**
         * The raw count down; it is not converted here.
         */
        private int count_down;
        private String begintime;
        /**
         * endtime is a string from the answer and is a different field from the long endTime
         * below; keep the two apart.
         */
        private String endtime;
        /** When the count down ends, in ms; computed by the list from count_down. */
        private long endTime;

        public int getTid() {
            return tid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGenre_str() {
            return genre_str;
        }

        public String getPic() {
            return pic;
        }

        public int getTotal() {
            return total;
        }

        public int getGot_total() {
            return got_total;
        }

        public int getStatus() {
            return status;
        }

        public int getCount_down() {
            return count_down;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
