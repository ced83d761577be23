/*
 * Pairs a banner list with a game_type. Both are set once through the constructor, and there are
 * no setters.
 */
package com.sy277.app.core.data.model.banner;

import java.util.List;

/**
 * The banner row of a home page list.
 */
public class BannerListVo {

    private List<BannerVo> data;
    private int game_type;

    public BannerListVo(List<BannerVo> data, int game_type) {
        this.data = data;
        this.game_type = game_type;
    }

    public List<BannerVo> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }
}
