/*
 * Holds one game as the server sends it, and also serves as a home page entry whose tp_type picks
 * which of the three nested push, album or album-list objects is shown. Besides the getters, the
 * class derives values: showDiscount picks which discount to show, and getGameDownloadTag builds a
 * key from gameid. getGameExtraVo and getGameDesVo copy some fields into new, smaller objects.
 * is_favorite is the only field with a setter, so it is the one value a caller can change in
 * place.
 */
package com.sy277.app.appstore.audit.data.model.mainpage;

import com.sy277.app.appstore.audit.data.model.game.AuditGameDesVo;
import com.sy277.app.appstore.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.core.data.model.game.GameExtraVo;

import java.util.List;

/**
 * A game as the server lists it. On the home page tp_type says what the entry shows: 1 gameFigurePushVo, 2 gameAlbumVo, 3 gameAlbumListVo, else the game.
 */
public class AuditGameInfoVo {

    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    private String genre_str;
    private String game_summary;
    /**
     * Only 1, 2 and 3 select a nested object; any other value, 0 included, means the entry is the
     * game itself.
     */
    private int tp_type;
    /**
     * Both discounts are read by showDiscount, which counts a value only when it is strictly
     * between 0 and 10.
     */
    private int discount;
    private int flash_discount;
    private int max_rate;
    /**
     * A float kept as sent; nothing here states or converts its unit.
     */
    private float client_size;
    private String client_package_name;
    private String game_download_url;
    private String game_download_error;
    private int is_deny;
    /**
     * The only field with a setter, so the favorite state can be changed on the held object
     * without a new parse.
     */
    private int is_favorite;
    private int play_user_count;
    private int comment_count;
    private int answer_count;
    private int question_count;
    /**
     * first_label, game_labels and top_labels all use GameLabelsBean, a name plus a bgcolor string
     * kept as sent.
     */
    private GameLabelsBean first_label;
    private List<GameLabelsBean> game_labels;
    private List<GameLabelsBean> top_labels;
    private String game_description;
    private List<String> screenshot;
    private AuditGameFigurePushVo gameFigurePushVo;
    private AuditGameAlbumVo gameAlbumVo;
    private AuditGameAlbumListVo gameAlbumListVo;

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

    public String getGame_summary() {
        return game_summary;
    }

    public int getTp_type() {
        return tp_type;
    }

    public int getDiscount() {
        return discount;
    }

    public int getFlash_discount() {
        return flash_discount;
    }

    public int getMax_rate() {
        return max_rate;
    }

    public float getClient_size() {
        return client_size;
    }

    public String getClient_package_name() {
        return client_package_name;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public int getIs_deny() {
        return is_deny;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getPlay_user_count() {
        return play_user_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public GameLabelsBean getFirst_label() {
        return first_label;
    }

    public List<GameLabelsBean> getGame_labels() {
        return game_labels;
    }

    public List<GameLabelsBean> getTop_labels() {
        return top_labels;
    }

    public String getGame_description() {
        return game_description;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public AuditGameFigurePushVo getGameFigurePushVo() {
        return gameFigurePushVo;
    }

    public AuditGameAlbumVo getGameAlbumVo() {
        return gameAlbumVo;
    }

    public AuditGameAlbumListVo getGameAlbumListVo() {
        return gameAlbumListVo;
    }

    /**
     * 0 no discount, 1 the normal discount, 2 the flash (闪充) discount; a discount counts when it
     * lies between 0 and 10 (折).
     */
    public int showDiscount() {
        // Flash is tested first, so it wins when both qualify. flash_discount 5 with discount 8
        // gives 2. flash_discount 0 or 10 with discount 8 gives 1. Both at 0 give 0.
        if (flash_discount > 0 && flash_discount < 10) {
            return 2;
        }
        if (discount > 0 && discount < 10) {
            return 1;
        }
        return 0;
    }

    /** The key of this game's task in the download manager. */
    public String getGameDownloadTag() {
        // gameid 123 gives "game_123"; the same id always gives the same key, and gameid 0 gives
        // "game_0".
        return "game_" + gameid;
    }

    public GameExtraVo getGameExtraVo() {
        // Builds a new object on each call with only id, name and package name set, so changes to
        // it do not reach this game.
        GameExtraVo extraVo = new GameExtraVo();
        extraVo.setGameid(gameid);
        extraVo.setGamename(gamename);
        extraVo.setClient_package_name(client_package_name);
        return extraVo;
    }

    public AuditGameDesVo getGameDesVo() {
        // The new AuditGameDesVo keeps the same screenshot list reference, so a change to that
        // list shows in both objects.
        return new AuditGameDesVo(game_description, screenshot);
    }

    public static class GameLabelsBean {

        private String label_name;
        private String bgcolor;

        public String getLabel_name() {
            return label_name;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }
}
