/*
 * Read-only holder for the init answer's data: a frame list, the is_cn_ip and wx_control flags,
 * and a theme that reuses the splash style data type.
 */
package com.sy277.app.core.data.model;

import java.util.List;
import com.sy277.app.core.data.model.splash.SplashVo;

public class InitDataVo extends BaseVo {
    /**
     * There are no setters, so this field and the DataBean fields are only filled from outside
     * these methods. Until then they hold Java defaults: null and 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Integer> frame;
        private int is_cn_ip;
        private SplashVo.AppStyleVo.DataBean theme;
        private int wx_control;

        public List<Integer> getFrame() {
            return frame;
        }

        public int getIs_cn_ip() {
            return is_cn_ip;
        }

        public SplashVo.AppStyleVo.DataBean getTheme() {
            return theme;
        }

        public int getWx_control() {
            return wx_control;
        }

    }

}
