/*
 * Holds a parsed page of interaction messages as a list of DataBean entries; data is null when the
 * answer carries none.
 */
package com.sy277.app.core.data.model.message;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A page of interaction messages: type 1-3 comment, 4 question; add_time is in seconds.
 */
public class InteractiveMessageListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int code; each DataBean carries both cid and qid, and the type tells which kind of
         * message the row is.
         */
        private int type;
        private int cid;
        private int qid;
        private String content;
        /**
         * A long count of seconds, so it needs multiplying by 1000 for Java millisecond time; for
         * example, 60 becomes 60000.
         */
        private long add_time;
        private CommunityInfoVo community_info;

        public int getType() {
            return type;
        }

        public int getCid() {
            return cid;
        }

        public int getQid() {
            return qid;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }
    }
}
