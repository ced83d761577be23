/*
 * Holds the buttons of the menu row as a list of DataBean, each with a name, an icon, an api
 * string and an int api_flag.
 */
package com.sy277.app.appstore.audit.data.model.recommended;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu row of the recommended list; api names the list a button opens.
 */
public class RecommendedMenuVo {

    /**
     * Empty from the start, so getData never returns null and addData can build the row one button
     * at a time.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void addData(DataBean dataBean) {
        data.add(dataBean);
    }

    public static class DataBean {

        private String name;
        private String icon;
        private String api;
        private int api_flag;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getApi() {
            return api;
        }

        public int getApi_flag() {
            return api_flag;
        }
    }
}
