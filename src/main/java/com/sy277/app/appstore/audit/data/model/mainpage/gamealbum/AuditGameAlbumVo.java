/*
 * Adds a picture, a title, a description and a labels string to the jump data inherited from
 * AppBaseJumpInfoBean.
 */
package com.sy277.app.appstore.audit.data.model.mainpage.gamealbum;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * A game album (专题) entry; labels are separated by commas.
 */
public class AuditGameAlbumVo extends AppBaseJumpInfoBean {

    private String pic;
    private String title;
    private String description;
    /**
     * Kept as one string; a caller must split it on commas itself.
     */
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
