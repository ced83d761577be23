package com.sy277.app.core.data.model.welfare;

/**
 * The header row of the favourite games list.
 */
public class FavouriteGameHeadVo {
}
