/*
 * Groups the home page lists under data: the slider, welfare and recommend rows, the hot and
 * newest lists with max_gameid, and the selected games. All of them are read through getters only.
 */
package com.sy277.app.appstore.audit.data.model.mainpage;

import com.sy277.app.appstore.audit.data.model.mainpage.banner.AuditBannerVo;
import com.sy277.app.appstore.audit.data.model.mainpage.boutique.AuditBoutiqueGameVo;
import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The home page: header sections and the selected games.
 */
public class AuditHomeGameIndexVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * slider_list has the type that AuditBannerListVo's constructor takes, and fuli_list and
         * recommend_list have the type that AuditBoutiqueGameListVo's constructor takes.
         */
        private List<AuditBannerVo> slider_list;
        private List<AuditBoutiqueGameVo> fuli_list;
        private List<AuditBoutiqueGameVo> recommend_list;
        /**
         * hot_list, newest_list and max_gameid match the three arguments of AuditTabGameInfoVo's
         * constructor.
         */
        private List<AuditGameInfoVo> hot_list;
        private List<AuditGameInfoVo> newest_list;
        private int max_gameid;
        private List<AuditGameInfoVo> selected_list;

        public List<AuditBannerVo> getSlider_list() {
            return slider_list;
        }

        public List<AuditBoutiqueGameVo> getFuli_list() {
            return fuli_list;
        }

        public List<AuditBoutiqueGameVo> getRecommend_list() {
            return recommend_list;
        }

        public List<AuditGameInfoVo> getHot_list() {
            return hot_list;
        }

        public List<AuditGameInfoVo> getNewest_list() {
            return newest_list;
        }

        public int getMax_gameid() {
            return max_gameid;
        }

        public List<AuditGameInfoVo> getSelected_list() {
            return selected_list;
        }
    }
}
