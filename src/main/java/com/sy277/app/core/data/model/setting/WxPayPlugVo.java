/*
 * Holds the parsed answer that names the WeChat pay plug-in, with its name and URL as strings;
 * data is null when the answer leaves it out.
 */
package com.sy277.app.core.data.model.setting;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The WeChat pay plug-in to install.
 */
public class WxPayPlugVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wx_plug_name;
        private String wx_plug_url;

        public String getWx_plug_name() {
            return wx_plug_name;
        }

        public String getWx_plug_url() {
            return wx_plug_url;
        }
    }
}
