/*
 * Wraps a game's activity list for the detail page, and getItemCount returns 0 for a null list
 * instead of failing, while a list of 3 entries gives 3.
 */
package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.activity.ActivityInfoListVo;

import java.util.List;

/**
 * The activities part of the game detail page.
 */
public class GameActivityVo {

    private List<ActivityInfoListVo.DataBean> activity;

    public GameActivityVo(List<ActivityInfoListVo.DataBean> activity) {
        this.activity = activity;
    }

    public List<ActivityInfoListVo.DataBean> getActivity() {
        return activity;
    }

    public int getItemCount() {
        return activity == null ? 0 : activity.size();
    }
}
