/*
 * Server reply describing the latest app version. UpdateDialog reads the nested DataBean to decide
 * whether to prompt an update and how.
 */
package com.sy277.app.core.data.model.version;

import com.sy277.app.core.data.model.BaseVo;

public class VersionVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compared against the installed version code. The update dialog appears only when this
         * value is strictly greater.
         */
        private int versioncode;
        private String versionname;
        private String update_content;
        private String url;
        /**
         * UpdateDialog treats exactly 1 as a forced update. Any other value, including 0 when the
         * field is absent, counts as optional.
         */
        private int isforce;

        public int getVersioncode() {
            return versioncode;
        }

        public String getVersionname() {
            return versionname;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getUrl() {
            return url;
        }

        public int getIsforce() {
            return isforce;
        }
    }
}
