/*
 * Pairs a genre's numeric id with its display name, and both fields have getters only.
 */
package com.sy277.app.core.data.model.game;

/**
 * A game genre (分类) tag.
 */
public class GameNavigationVo {

    private int genre_id;
    private String genre_name;

    public int getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }
}
