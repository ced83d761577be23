/*
 * Wraps the game-type list and the genre list in a DataBean, beside the BaseVo response state.
 */
package com.sy277.app.appstore.audit.data.model.recommended;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Answer of the game types and genres.
 */
public class ReGameCircleDataVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Reuses the nested types of ReGameCircleVo, so these lists hold the same element types as the
     * game circle row.
     */
    public static class DataBean {

        private List<ReGameCircleVo.GameTypeDataBean> game_type_data;
        private List<ReGameCircleVo.GenreDataBean> genre_data;

        public List<ReGameCircleVo.GameTypeDataBean> getGame_type_data() {
            return game_type_data;
        }

        public List<ReGameCircleVo.GenreDataBean> getGenre_data() {
            return genre_data;
        }
    }
}
