/*
 * Holds only the URL of the video to play.
 */
package com.sy277.app.core.data.model.video;

/**
 * The video of a game video entry.
 */
public class VideoParamVo {

    private String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
