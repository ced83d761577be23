/*
 * Wraps a GameInfoVo as data, reusing the game model rather than a separate Q&A type; it is null
 * when absent.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

/**
 * A game's Q&A (问答) page: the game with its questions.
 */
public class QAListVo extends BaseVo {

    private GameInfoVo data;

    public GameInfoVo getData() {
        return data;
    }
}
