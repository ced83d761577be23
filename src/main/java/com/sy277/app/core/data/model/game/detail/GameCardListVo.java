/*
 * Wraps the game's gift card list for the detail page, holding the same list object that
 * GameInfoVo passed in, which may be null.
 */
package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * The gift cards (礼包) part of the game detail page.
 */
public class GameCardListVo {

    private List<GameInfoVo.CardlistBean> cardlist;

    public GameCardListVo(List<GameInfoVo.CardlistBean> cardlist) {
        this.cardlist = cardlist;
    }

    public List<GameInfoVo.CardlistBean> getCardlist() {
        return cardlist;
    }
}
