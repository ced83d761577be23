/*
 * One answer page of activities: BaseVo's state and msg plus a list of DataBean items. Each item
 * holds read-only strings for title, pictures, url and fabutime.
 */
package com.sy277.app.core.data.model.activity;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of activities (活动) that open their url.
 */
public class ActivityInfoListVo extends BaseVo {

    /**
     * The getter returns this list itself, not a copy, so changes made through it affect this
     * object. The value is null if it was never set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String pic;
        private String icon;
        private String url;
        private String fabutime;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getFabutime() {
            return fabutime;
        }
    }
}
