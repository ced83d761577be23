/*
 * Reuses TryGameItemVo.DataBean for each entry, so a page can be passed straight to
 * addTryGameList.
 */
package com.sy277.app.core.data.model.tryplay;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of trial (试玩) games.
 */
public class TryGameListVo extends BaseVo {

    private List<TryGameItemVo.DataBean> data;

    public List<TryGameItemVo.DataBean> getData() {
        return data;
    }
}
