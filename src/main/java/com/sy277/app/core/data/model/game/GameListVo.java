/*
 * Wraps one page of games as a list of GameInfoVo under data, and that list may be null.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of games.
 */
public class GameListVo extends BaseVo {

    private List<GameInfoVo> data;

    public List<GameInfoVo> getData() {
        return data;
    }
}
