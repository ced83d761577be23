/*
 * Wraps a single count under data, where data may be null and no getter here supplies a default
 * count.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The feedback page's count of the user's feedbacks.
 */
public class FeedBackTypeListVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
