package com.sy277.app.core.data.model.welfare;

/**
 * The footer row of the gift cards list.
 */
public class GiftCardFootVo {
}
