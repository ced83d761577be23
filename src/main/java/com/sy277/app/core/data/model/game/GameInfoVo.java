/*
 * Models one game entry in every list and in the detail answer, and derives small views from its
 * raw fields. Home page entries reuse the same class, so a reader picks the nested object by
 * tp_type. The detail page calls the get*Vo methods, and each call builds a new view object around
 * the same list references. As a result, a change to one of those lists shows through every view.
 * getGameDownloadTag and getGameExtraVo give the download manager a key and a Serializable record,
 * both based on gameid. The event list and position are filled through addEvent and
 * setEventPosition for tracking.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.game.search.GameSimpleInfoVo;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.data.model.video.GameVideoInfoVo;
import com.sy277.app.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A game as the server lists it (lists, home page, detail). On the home page tp_type says what the
 * entry shows: 1 gameFigurePushVo, 2 gameAlbumVo, 3 gameAlbumListVo, 4 gameVideo, else the game.
 * The detail page shows its parts through the get*Vo() views built from the game's fields.
 */
public class GameInfoVo {

    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    private String game_type_name;
    private String genre_str;
    private String game_summary;
    /**
     * Nothing here checks that the field matching tp_type is non-null, so a caller reading
     * gameAlbumVo for type 2, for example, must still handle null.
     */
    private int tp_type;
    /**
     * discount and flash_discount are read by showDiscount, which honours only values strictly
     * between 0 and 10, so 0, 10 or more means no discount.
     */
    private int discount;
    private int flash_discount;
    private int max_rate;
    private int play_count;
    private float client_size;
    private String client_package_name;
    private String client_version_name;
    private String game_download_url;
    private String game_download_error;
    private int need_split_apk;
    /**
     * isIOSGameOnly reads 2 here, and no other value of client_type is given a meaning.
     */
    private int client_type;
    /**
     * This is read only through isGameOnline, which treats 1 as online and any other value, 0
     * included, as not.
     */
    private int is_online;
    private int is_deny;
    /**
     * This is the only field from the game's data with a setter, so a caller can update the
     * favourite state in place after a request without reloading the game.
     */
    private int is_favorite;
    private int comment_count;
    private int answer_count;
    private int question_count;
    private int can_question;
    private int goods_count;
    private GameLabelsBean first_label;
    private List<GameLabelsBean> game_labels;
    private List<GameLabelsBean> top_labels;
    private String bottom_label;
    private String benefit_content;
    private String rebate_content;
    private String rebate_flash_content;
    private String game_description;
    /**
     * These four fields have no getters of their own and are read only through getGameDesVo, which
     * passes them on unchanged.
     */
    private List<String> screenshot;
    private String video_pic;
    private String video_url;
    /**
     * This has no getter of its own, so getGameCardListVo is the only way to reach it, and that
     * method hands over the same list.
     */
    private List<CardlistBean> cardlist;
    private List<GameInfoVo> like_game_list;
    private List<QuestionInfoVo> question_list;
    /**
     * Like activity below, this is reachable only through its detail view getter.
     */
    private List<ServerListVo.DataBean> serverlist;
    private List<ActivityInfoListVo.DataBean> activity;
    private TryGameInfoVo.TrialInfoVo trial_info;
    private GameFigurePushVo gameFigurePushVo;
    private GameAlbumVo gameAlbumVo;
    private GameAlbumListVo gameAlbumListVo;
    private GameVideoInfoVo gameVideo;

    /** Tracking: the event ids of the list this game is shown in, and its position there. */
    private List<Integer> eventList;
    private int eventPosition;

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

    public String getGame_type_name() {
        return game_type_name;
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

    public int getPlay_count() {
        return play_count;
    }

    public float getClient_size() {
        return client_size;
    }

    public String getClient_package_name() {
        return client_package_name;
    }

    public String getClient_version_name() {
        return client_version_name;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public int getNeed_split_apk() {
        return need_split_apk;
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

    public int getComment_count() {
        return comment_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getCan_question() {
        return can_question;
    }

    public int getGoods_count() {
        return goods_count;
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

    public String getBottom_label() {
        return bottom_label;
    }

    public String getBenefit_content() {
        return benefit_content;
    }

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }

    public List<GameInfoVo> getLike_game_list() {
        return like_game_list;
    }

    public List<QuestionInfoVo> getQuestion_list() {
        return question_list;
    }

    public TryGameInfoVo.TrialInfoVo getTrial_info() {
        return trial_info;
    }

    public GameFigurePushVo getGameFigurePushVo() {
        return gameFigurePushVo;
    }

    public GameAlbumVo getGameAlbumVo() {
        return gameAlbumVo;
    }

    public GameAlbumListVo getGameAlbumListVo() {
        return gameAlbumListVo;
    }

    public GameVideoInfoVo getGameVideo() {
        return gameVideo;
    }

    public List<Integer> getEventList() {
        return eventList;
    }

    /**
     * The list is created on the first call, so getEventList returns null until then, and ids are
     * appended in call order with duplicates kept.
     */
    public void addEvent(int eventId) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        eventList.add(eventId);
    }

    public int getEventPosition() {
        return eventPosition;
    }

    public void setEventPosition(int eventPosition) {
        this.eventPosition = eventPosition;
    }

    /**
     * 0 no discount, 1 the normal discount, 2 the flash (闪充) discount; a discount counts when it
     * lies between 0 and 10 (折).
     */
    public int showDiscount() {
        // The flash discount is tested first, so it wins when both qualify: flash_discount 5 with
        // discount 8 gives 2, flash_discount 0 with discount 8 gives 1, and discount 10 alone
        // gives 0.
        if (flash_discount > 0 && flash_discount < 10) {
            return 2;
        }
        if (discount > 0 && discount < 10) {
            return 1;
        }
        return 0;
    }

    /**
     * Any value other than 1, including the default 0, reads as offline.
     */
    public boolean isGameOnline() {
        return is_online == 1;
    }

    public boolean isIOSGameOnly() {
        return client_type == 2;
    }

    /**
     * This only passes the raw play_count on and leaves the formatting to TimeUtils.formatCount.
     */
    public String getPlayCountStr() {
        return TimeUtils.formatCount(play_count);
    }

    /** The key of this game's task in the download manager. */
    public String getGameDownloadTag() {
        // The tag is built only from gameid, so two GameInfoVo objects for the same game share one
        // task: gameid 123 gives game_123, and an unset id gives game_0.
        return "game_" + gameid;
    }

    public GameExtraVo getGameExtraVo() {
        // A fresh object is built on each call from three fields, so later changes to this game do
        // not reach a copy already handed out.
        GameExtraVo extraVo = new GameExtraVo();
        extraVo.setGameid(gameid);
        extraVo.setGamename(gamename);
        extraVo.setClient_package_name(client_package_name);
        return extraVo;
    }

    public GameSimpleInfoVo getGameSimpleVo() {
        // This gives only the id, name, icon and type, and leaves searchValue unset for the caller
        // to fill.
        return new GameSimpleInfoVo(gameid, gamename, gameicon, game_type);
    }

    public GameDesVo getGameDesVo() {
        // Each get*Vo call builds a new view, but lists such as screenshot are passed by
        // reference, so the view and this game share them.
        return new GameDesVo(game_description, screenshot, video_pic, video_url);
    }

    public GameWelfareVo getGameWelfareVo() {
        return new GameWelfareVo(benefit_content);
    }

    public GameRebateVo getGameRebateVo() {
        return new GameRebateVo(rebate_content, rebate_flash_content);
    }

    public GameActivityVo getGameActivityVo() {
        // activity may be null, and GameActivityVo.getItemCount then gives 0.
        return new GameActivityVo(activity);
    }

    public GameServerListVo getGameServerListVo() {
        // Unlike GameActivityVo, the server, card and similar-games views have no count helper, so
        // callers must check their lists for null.
        return new GameServerListVo(serverlist);
    }

    public GameCardListVo getGameCardListVo() {
        return new GameCardListVo(cardlist);
    }

    public GameLikeListVo getGameLikeListVo() {
        return new GameLikeListVo(like_game_list);
    }

    /**
     * Holds a label's text and its background colour as strings, and the colour format is not
     * checked here.
     */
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

    /**
     * This implements Serializable although GameInfoVo does not, so a card can be written out on
     * its own, apart from its game, and all its fields are read-only here.
     */
    public static class CardlistBean implements Serializable {
        private int cardid;
        private String cardname;
        private String cardcontent;
        private String cardusage;
        private String youxiaoqi;
        private int cardkucun;
        private int card_type;
        private String label;

        public int getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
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

        public int getCardkucun() {
            return cardkucun;
        }

        public int getCard_type() {
            return card_type;
        }

        public String getLabel() {
            return label;
        }
    }
}
