/*
 * Describes where a tap should lead: a page type string plus a ParamBean of arguments. It is
 * filled either by the no-argument constructor and the setters, or by the two-argument
 * constructor. Subclasses add display data such as a picture.
 */
package com.sy277.app.core.data.model.jump;

import com.sy277.app.core.data.model.video.VideoParamVo;

/**
 * A jump target sent by the server: page_type names the page, param holds its arguments.
 */
public class AppBaseJumpInfoBean {

    private String page_type;
    private ParamBean param;

    /**
     * The empty constructor leaves both fields null, so callers must check page_type and param.
     */
    public AppBaseJumpInfoBean() {
    }

    public AppBaseJumpInfoBean(String page_type, ParamBean param) {
        this.page_type = page_type;
        this.param = param;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * One bag holds the arguments for all page types, so unused numbers stay 0 and unused
     * references stay null.
     */
    public static class ParamBean {
        private int gameid;
        private int game_type;
        private String target_url;
        private VideoParamVo video_param;

        public int getGameid() {
            return gameid;
        }

        public int getGame_type() {
            return game_type;
        }

        public String getTarget_url() {
            return target_url;
        }

        public VideoParamVo getVideo_param() {
            return video_param;
        }
    }
}
