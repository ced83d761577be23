/*
 * Forwards a gift card page request, page and page size, to the inherited requestGiftCardList.
 */
package com.bytedance.bdtracker;





/**
 * 我的礼包仓库 (GiftCardApi user_card)
 */
public class qn extends GiftCardApi {

    public void x(int page, int pageCount, eo call) {
        requestGiftCardList(page, pageCount, call);
    }
}
