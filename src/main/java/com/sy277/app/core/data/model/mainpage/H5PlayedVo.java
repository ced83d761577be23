/*
 * Wraps a list of games as one row object, so a home page list can show it as a single item; the
 * list is stored as given.
 */
package com.sy277.app.core.data.model.mainpage;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * The "played games" row of a home page list.
 */
public class H5PlayedVo {

    private List<GameInfoVo> data;

    public H5PlayedVo(List<GameInfoVo> data) {
        this.data = data;
    }

    public List<GameInfoVo> getData() {
        return data;
    }
}
