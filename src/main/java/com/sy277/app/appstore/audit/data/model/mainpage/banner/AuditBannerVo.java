/*
 * Holds one banner picture with its jump data, game type and type codes, all read through getters.
 */
package com.sy277.app.appstore.audit.data.model.mainpage.banner;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * One banner (轮播图) picture and where it leads.
 */
public class AuditBannerVo {

    private String pic;
    private int game_type;
    private String jump_target;
    private int type;
    private String page_type;
    private AppBaseJumpInfoBean.ParamBean param;

    public String getPic() {
        return pic;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getJump_target() {
        return jump_target;
    }

    public int getType() {
        return type;
    }

    public String getPage_type() {
        return page_type;
    }

    public AppBaseJumpInfoBean.ParamBean getParam() {
        return param;
    }

    public AppBaseJumpInfoBean getJumpInfo() {
        // Builds a new jump bean on every call from page_type and param only; pic, type,
        // jump_target and game_type are not passed on.
        return new AppBaseJumpInfoBean(page_type, param);
    }
}
