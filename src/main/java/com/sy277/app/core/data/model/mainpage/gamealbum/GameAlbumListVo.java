/*
 * Holds one parsed game album list: its title, title color, background and the games in it. Each
 * GameItem has the same game and discount fields as BoutiqueGameVo, minus label_name. It uses the
 * same showDiscount rule, so both row types pick their discount badge the same way.
 */
package com.sy277.app.core.data.model.mainpage.gamealbum;

import java.util.List;

/**
 * A game album list (专题合集) entry of a home page list.
 */
public class GameAlbumListVo {

    private String title;
    private String title_color;
    private String background;
    /**
     * Null when the answer leaves it out, so callers check it before iterating.
     */
    private List<GameItem> game_items;

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getBackground() {
        return background;
    }

    public List<GameItem> getGame_items() {
        return game_items;
    }

    /**
     * One game inside the album, filled only by parsing.
     */
    public static class GameItem {
        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;
        private String genre_str;
        private String game_label;
        private int discount;
        private int flash_discount;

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

        public String getGenre_str() {
            return genre_str;
        }

        public String getGame_label() {
            return game_label;
        }

        public int getDiscount() {
            return discount;
        }

        public int getFlash_discount() {
            return flash_discount;
        }

        /**
         * 0 no discount, 1 the normal discount, 2 the flash (闪充) discount; a discount counts when it
         * lies between 0 and 10 (折).
         */
        public int showDiscount() {
            // Flash is checked first: flash_discount 3 with discount 7 gives 2.
            if (flash_discount > 0 && flash_discount < 10) {
                return 2;
            }
            // Reached only when flash is 0 or at least 10: discount 7 gives 1, and discount 0 or
            // 10 gives 0.
            if (discount > 0 && discount < 10) {
                return 1;
            }
            return 0;
        }
    }
}
