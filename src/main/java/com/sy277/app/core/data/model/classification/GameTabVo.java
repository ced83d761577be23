/*
 * Read-only genre tag that can test whether a game type appears in its comma-separated game_type
 * list.
 */
package com.sy277.app.core.data.model.classification;

import java.util.Arrays;

/**
 * A genre tag of the game type popup; type 0 a genre of the game types in game_type (comma separated).
 */
public class GameTabVo {

    private int type;
    private String genre_name;
    private String game_type;

    public int getType() {
        return type;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public boolean isContainsGameType(String gameType) {
        // Exact token match: "1,12" contains "12" but not "2". Spaces are not trimmed, so "1, 2"
        // does not contain "2", and a null list contains nothing.
        return game_type != null && Arrays.asList(game_type.split(",")).contains(gameType);
    }
}
