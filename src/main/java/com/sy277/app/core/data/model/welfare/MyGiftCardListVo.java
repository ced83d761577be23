/*
 * Server reply listing the user's gift cards. Each DataBean row joins the game's id, name, icon
 * and type with the card's id, name, card text, content, usage and validity text.
 */
package com.sy277.app.core.data.model.welfare;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of the user's gift cards (礼包).
 */
public class MyGiftCardListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Has no setters or constructor, so rows are only read through getters. Object fields stay
     * null unless the reply filled them.
     */
    public static class DataBean {

        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;
        private int cardid;
        private String cardname;
        private String card;
        private String cardcontent;
        private String cardusage;
        private String youxiaoqi;

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getGame_type() {
            return game_type;
        }

        public int getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCard() {
            return card;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public String getCardusage() {
            return cardusage;
        }

        public String getYouxiaoqi() {
            return youxiaoqi;
        }
    }
}
