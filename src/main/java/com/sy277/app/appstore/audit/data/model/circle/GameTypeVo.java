/*
 * Wraps the game type entries of ReGameCircleVo in their own object; the constructor keeps the
 * given list by reference, and nothing here changes it.
 */
package com.sy277.app.appstore.audit.data.model.circle;

import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleVo;

import java.util.List;

/**
 * The game types row on top of the game list.
 */
public class GameTypeVo {

    private List<ReGameCircleVo.GameTypeDataBean> data;

    public GameTypeVo(List<ReGameCircleVo.GameTypeDataBean> data) {
        this.data = data;
    }

    public List<ReGameCircleVo.GameTypeDataBean> getData() {
        return data;
    }
}
