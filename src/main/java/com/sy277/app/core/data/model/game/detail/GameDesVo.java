/*
 * Groups the description text, screenshot URLs, video cover and video link for the detail page,
 * and stores all four exactly as GameInfoVo.getGameDesVo passes them.
 */
package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/**
 * The description part of the game detail page.
 */
public class GameDesVo {

    private String game_description;
    private List<String> screenshot;
    private String video_pic;
    private String video_url;

    /**
     * No argument is checked, so any of them may be null, and screenshot is the caller's own list
     * rather than a copy.
     */
    public GameDesVo(String game_description, List<String> screenshot, String video_pic, String video_url) {
        this.game_description = game_description;
        this.screenshot = screenshot;
        this.video_pic = video_pic;
        this.video_url = video_url;
    }

    public String getGame_description() {
        return game_description;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }
}
