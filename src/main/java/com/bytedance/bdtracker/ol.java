/*
 * Forwards a news page request, page number and page size, unchanged to the inherited getNewsList.
 */
package com.bytedance.bdtracker;





/**
 * 资讯仓库 (InformationRepository market_game_news_qq)
 */
public class ol extends InformationRepository {

    public void y(int page, int pageCount, eo callback) {
        getNewsList(page, pageCount, callback);
    }
}
