/*
 * Carries the parsed answer for one page of a home tab as one data bean that holds the header
 * section lists and the paged selected list. The hot list, the newest list and max_gameid match
 * the three arguments TabGameInfoVo takes. The recommend list matches the type BoutiqueGameListVo
 * takes, and the navigation list matches GameNavigationListVo. Nothing here is set after parsing.
 */
package com.sy277.app.core.data.model.mainpage;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameNavigationVo;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;

import java.util.List;

/**
 * One page of a home tab: the header sections (first page) and the paged selected games.
 */
public class HomeGameIndexVo extends BaseVo {

    /**
     * Null when the answer has no data object, so callers check it before reading any list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each list field is null, not empty, when the answer leaves it out, so every list getter
         * can return null.
         */
        private List<BannerVo> slider_list;
        private List<LunBoGongGao> luobogonggao;
        /**
         * Kept as the raw string from the answer and not converted to a boolean here.
         */
        private String user_today_signed;
        private List<TryGameItemVo.DataBean> trial_list;
        private List<GameInfoVo> play_list;
        private List<BoutiqueGameVo> recommend_list;
        private List<GameInfoVo> hot_list;
        private List<GameInfoVo> newest_list;
        /**
         * An int, so it reads 0 when the answer leaves it out.
         */
        private int max_gameid;
        private List<GameInfoVo> selected_list;
        private List<GameNavigationVo> navigation_list;

        public List<GameNavigationVo> getNavigation_list() {
            return navigation_list;
        }

        public List<BannerVo> getSlider_list() {
            return slider_list;
        }

        public List<LunBoGongGao> getLuobogonggao() {
            return luobogonggao;
        }

        public String getUser_today_signed() {
            return user_today_signed;
        }

        public List<TryGameItemVo.DataBean> getTrial_list() {
            return trial_list;
        }

        public List<GameInfoVo> getPlay_list() {
            return play_list;
        }

        public List<BoutiqueGameVo> getRecommend_list() {
            return recommend_list;
        }

        public List<GameInfoVo> getHot_list() {
            return hot_list;
        }

        public List<GameInfoVo> getNewest_list() {
            return newest_list;
        }

        public int getMax_gameid() {
            return max_gameid;
        }

        public List<GameInfoVo> getSelected_list() {
            return selected_list;
        }
    }
}
