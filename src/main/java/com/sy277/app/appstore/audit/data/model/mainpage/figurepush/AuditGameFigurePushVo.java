/*
 * Adds a picture, a title, and a second title with its color string to the jump data inherited
 * from AppBaseJumpInfoBean; all four are read-only here.
 */
package com.sy277.app.appstore.audit.data.model.mainpage.figurepush;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * A picture push (图推) entry, with where it leads.
 */
public class AuditGameFigurePushVo extends AppBaseJumpInfoBean {

    private String pic;
    private String title;
    private String title2;
    private String title2_color;

    public String getPic() {
        return pic;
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
}
