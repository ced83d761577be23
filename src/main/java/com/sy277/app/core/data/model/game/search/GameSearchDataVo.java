/*
 * Holds the search page's best-pick block under data: a title and its shown variant, a list of
 * jump entries and one picture entry. Each entry is an AppJumpInfoBean, so it carries a page type,
 * parameters and a picture, plus its own two titles and a tag type.
 */
package com.sy277.app.core.data.model.game.search;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;

import java.util.List;

/**
 * The search page's suggestions (game_s_best): the best title, the jump list and a picture.
 */
public class GameSearchDataVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String s_best_title;
        /**
         * s_best_title and s_best_title_show are kept apart, and nothing here decides which one is
         * displayed.
         */
        private String s_best_title_show;
        private List<SearchJumpInfoVo> s_best;
        private SearchJumpInfoVo s_best_pic;

        public String getS_best_title() {
            return s_best_title;
        }

        public String getS_best_title_show() {
            return s_best_title_show;
        }

        public List<SearchJumpInfoVo> getS_best() {
            return s_best;
        }

        public SearchJumpInfoVo getS_best_pic() {
            return s_best_pic;
        }
    }

    /** t_type 1, 2, 3 picks the tag shown beside the title. */
    public static class SearchJumpInfoVo extends AppJumpInfoBean {
        private String title;
        private String title2;
        /**
         * Only 1, 2 and 3 are named, so other values, including the default 0, are left to the
         * caller.
         */
        private int t_type;

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }

        public int getT_type() {
            return t_type;
        }
    }
}
