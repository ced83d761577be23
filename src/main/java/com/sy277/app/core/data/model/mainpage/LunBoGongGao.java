/*
 * Adds a notice's title, intro and picture to the fields inherited from AppBaseJumpInfoBean; all
 * three are only filled by parsing and read through getters.
 */
package com.sy277.app.core.data.model.mainpage;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * One notice (公告) of the scrolling notice row, with where it leads.
 */
public class LunBoGongGao extends AppBaseJumpInfoBean {

    private String title;
    private String intro;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }
}
