/*
 * Server reply holding one page of favourite games as GameInfoVo rows, the same model the
 * classification list pages through.
 */
package com.sy277.app.core.data.model.welfare;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * A page of the user's favourite games.
 */
public class MyFavouriteGameListVo extends BaseVo {

    private List<GameInfoVo> data;

    public List<GameInfoVo> getData() {
        return data;
    }
}
