/*
 * Adds an album's picture, title, description and labels to the inherited jump info. The labels
 * stay one raw string here and are not split into parts.
 */
package com.sy277.app.core.data.model.mainpage.gamealbum;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * A game album (专题) entry of a home page list; labels are separated by commas.
 */
public class GameAlbumVo extends AppBaseJumpInfoBean {

    private String pic;
    private String title;
    private String description;
    private String labels;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLabels() {
        return labels;
    }
}
