/*
 * Wraps a collection answer: the outer data holds the title and description shown above the games,
 * and list holds the games as GameInfoVo entries.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A game collection (合集): its title, description and games.
 */
public class GameCollectionVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String description;
        /**
         * Nothing here replaces a null list with an empty one, so callers must check it.
         */
        private List<GameInfoVo> list;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<GameInfoVo> getList() {
            return list;
        }
    }
}
