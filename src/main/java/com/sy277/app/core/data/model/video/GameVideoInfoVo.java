/*
 * Game video list entry that pairs the game's id, type, two title lines, title colour and picture
 * with the jump information it inherits from AppBaseJumpInfoBean.
 */
package com.sy277.app.core.data.model.video;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * A game video entry of a home page list; param.video_param holds the video.
 */
public class GameVideoInfoVo extends AppBaseJumpInfoBean {

    private int gameid;
    private int game_type;
    private String title;
    private String title2;
    /**
     * Kept as the server's raw string and not parsed here.
     */
    private String title2_color;
    private String pic;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle2_color() {
        return title2_color;
    }

    public String getPic() {
        return pic;
    }
}
